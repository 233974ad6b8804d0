/*
 * Feeds a list view with goods rows that show a thumbnail, shop name, goods name, price and
 * distance. Tapping a row opens GoodDetailsActivity with that row's goods_id. The adapter keeps
 * the caller's list by reference, so AddData appends to that same list and then asks the view to
 * redraw. Each getView call builds a new row and binds it from the item at the given position. The
 * thumbnail goes to the shared image loader with display options built once in the constructor.
 */
package com.almevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.almevel.activity.GoodDetailsActivity;
import com.almevel.activity.R;
import com.almevel.model.CodeGoods;
import com.almevel.utils.Encoder;

import java.util.List;

public class BarCodeAdapter extends BaseAdapter {

	/**
	 * Backing rows: the caller's list itself, not a copy, so changes made outside show after the
	 * next notifyDataSetChanged.
	 */
	private List<CodeGoods> codeGoods;
	private Context context;
	private LayoutInflater mInflater;
	private ImageLoader loader;
	private DisplayImageOptions options;

	public BarCodeAdapter(Context context, List<CodeGoods> codeGoods) {
		this.context = context;
		this.codeGoods = codeGoods;
		// Shared Universal Image Loader singleton; it has to be configured with init before
		// displayImage is first called, or that call throws.
		loader = ImageLoader.getInstance();
		// The default shop logo covers loading, an empty URI and a failed load. Images are cached
		// in memory and on disk, and RGB_565 stores 2 bytes per pixel instead of the 4 of
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shop_logo_default)
				.showImageForEmptyUri(R.drawable.shop_logo_default).showImageOnFail(R.drawable.shop_logo_default)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		return codeGoods.size();
	}

	@Override
	public Object getItem(int position) {
		return codeGoods.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it names a slot rather than a particular goods item.
		return position;
	}

	/**
	 * Appends the next items at the end, so existing rows keep their positions, then makes the
	 * list call getView again.
	 */
	public void AddData(List<CodeGoods> list) {
		codeGoods.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// holder was set to null just above, so this branch runs on every call: a fresh row is
		// inflated and the convertView passed in is not used.
		if (holder == null) {
			view = LayoutInflater.from(context).inflate(R.layout.goods_list_item, null);
			holder = new ViewHolder();
			holder.ivGoodsList = (ImageView) view.findViewById(R.id.ivGoodsList);
			holder.goodsName = (TextView) view.findViewById(R.id.goodsName);
			holder.tvshopName = (TextView) view.findViewById(R.id.tvshopName);
			holder.tvPriceValue = (TextView) view.findViewById(R.id.tvPriceValue);
			holder.tvNumValue = (TextView) view.findViewById(R.id.tvNumValue);
			holder.tvNum = (TextView) view.findViewById(R.id.tvNum);
			holder.tvPriceName = (TextView) view.findViewById(R.id.tvPriceName);
			holder.distance = (TextView) view.findViewById(R.id.distance);
			holder.tvDistance = (TextView) view.findViewById(R.id.tvDistance);
			holder.listLayout = (LinearLayout) view.findViewById(R.id.listLayout);
			// The listener captures the final position, so a tap opens details for the item at
			// that position when it is clicked. FLAG_ACTIVITY_NEW_TASK lets startActivity work
			// when context is not an Activity.
			holder.listLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, GoodDetailsActivity.class);
					intent.putExtra("goods_id", codeGoods.get(position).getGoods_id());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			view.setTag(holder);
		}

		String[] temp = codeGoods.get(position).getThumbnail_pic().split("| ");

		if (temp.length > 0) {
			// The whole thumbnail string, passed through Encoder.encode, is used as the image URI.
			loader.displayImage(Encoder.encode(codeGoods.get(position).getThumbnail_pic()), holder.ivGoodsList, options);
		}
		holder.tvshopName.setText(codeGoods.get(position).getShop_name());
		holder.goodsName.setText(codeGoods.get(position).getGoods_name());
		holder.tvPriceValue.setText("￥" + codeGoods.get(position).getPrice());
		// This layout is shared with GoodsAdapter; here the stock count views are hidden and the
		// distance label and value are shown instead.
		holder.tvNumValue.setVisibility(View.GONE);
		holder.tvNum.setVisibility(View.GONE);
		holder.distance.setVisibility(View.VISIBLE);
		holder.tvDistance.setVisibility(View.VISIBLE);
		holder.tvDistance.setText(codeGoods.get(position).getDistance());
		return view;
	}

	public class ViewHolder {
		public TextView tvshopName;
		public TextView goodsName;
		public TextView tvPriceName;
		public TextView tvPriceValue;
		public TextView tvNum;
		public TextView tvNumValue;
		public TextView distance;
		public TextView tvDistance;
		public ImageView ivGoodsList;
		public LinearLayout listLayout;
	}
}
