/*
 * Lists goods with thumbnail, name, shop name, price and stock count, and opens
 * GoodDetailsActivity for the tapped item. It shares the goods_list_item layout with
 * BarCodeAdapter but fills the stock value and leaves the distance views as the layout defines
 * them. The caller's list is held by reference and grown by AddData. Every getView inflates and
 * binds a fresh row.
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
import com.almevel.model.Goods;
import com.almevel.utils.Encoder;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {

	private List<Goods> goodlist;
	private Context context;
	private LayoutInflater mInflater;
	private ImageLoader loader;
	private DisplayImageOptions options;

	public GoodsAdapter(Context context, List<Goods> goodlist) {
		this.context = context;
		this.goodlist = goodlist;
		// Shared image loader singleton, which must be configured with init before displayImage is
		// called.
		loader = ImageLoader.getInstance();
		// Placeholder logo for loading, empty URI and failure; memory and disk caching; RGB_565
		// uses 2 bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shop_logo_default)
				.showImageForEmptyUri(R.drawable.shop_logo_default).showImageOnFail(R.drawable.shop_logo_default)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		return goodlist.size();
	}

	@Override
	public Object getItem(int position) {
		return goodlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends at the end so current positions stay valid, then triggers a redraw.
	 */
	public void AddData(List<Goods> list) {
		goodlist.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = null;
		ViewHolder holder = null;
		// holder is null just above, so every call inflates a new row instead of reusing
		// convertView.
		if (holder == null) {
			view = LayoutInflater.from(context).inflate(R.layout.goods_list_item, null);
			holder = new ViewHolder();
			holder.ivGoodsList = (ImageView) view.findViewById(R.id.ivGoodsList);
			holder.goodsName = (TextView) view.findViewById(R.id.goodsName);
			holder.tvshopName = (TextView) view.findViewById(R.id.tvshopName);
			holder.tvPriceValue = (TextView) view.findViewById(R.id.tvPriceValue);
			holder.tvNumValue = (TextView) view.findViewById(R.id.tvNumValue);
			holder.listLayout = (LinearLayout) view.findViewById(R.id.listLayout);
			// The tap reads goods_id from the list at the captured position when clicked. The
			// new-task flag lets a non-Activity context start the activity.
			holder.listLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, GoodDetailsActivity.class);
					String goodidString = goodlist.get(position).getGoods_id();
					intent.putExtra("goods_id", goodidString);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			view.setTag(holder);
		}

		String[] temp = goodlist.get(position).getThumbnail_pic().split("| ");

		if (temp.length > 0) {
			// The image URI is the whole thumbnail string run through Encoder.encode.
			loader.displayImage(Encoder.encode(goodlist.get(position).getThumbnail_pic()), holder.ivGoodsList, options);
		}
		holder.tvshopName.setText(goodlist.get(position).getShopName());
		holder.goodsName.setText(goodlist.get(position).getName());
		holder.tvPriceValue.setText("￥" + goodlist.get(position).getPrice());
		// getStore's value is joined with the 件 suffix as is, so 12 shows as 12件.
		holder.tvNumValue.setText(goodlist.get(position).getStore() + "件");
		return view;
	}

	public class ViewHolder {
		public TextView tvshopName;
		public TextView goodsName;
		public TextView tvPriceValue;
		public TextView tvNumValue;
		public ImageView ivGoodsList;
		public LinearLayout listLayout;
	}
}
