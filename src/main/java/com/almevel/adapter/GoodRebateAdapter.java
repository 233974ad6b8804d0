/*
 * Lists rebate goods with thumbnail, name, price, rebate amount, rebate count and shop name, and
 * opens GoodDetailsActivity with the tapped item's goods_id. It keeps the caller's list by
 * reference; AddData appends to it and notifies the view. Each getView call inflates
 * good_rebate_item anew, attaches a click listener for that position and fills the views from the
 * Data at that position. The thumbnail goes through the shared image loader with the constructor's
 * options.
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
import com.almevel.model.Data;
import com.almevel.utils.Encoder;

import java.util.List;

public class GoodRebateAdapter extends BaseAdapter {

	private List<Data> listDatas;
	private Context context;
	private ImageLoader loader;
	private DisplayImageOptions options;

	/**
	 * Takes the list first and the context second, the reverse of the other adapters here.
	 */
	public GoodRebateAdapter(List<Data> list, Context context) {
		this.listDatas = list;
		this.context = context;
		// Shared image loader singleton; it must already be configured with init before
		// displayImage runs.
		loader = ImageLoader.getInstance();
		// The default shop logo covers loading, an empty URI and a failed load; caching is in
		// memory and on disk, and RGB_565 halves bitmap memory compared with ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shop_logo_default)
				.showImageForEmptyUri(R.drawable.shop_logo_default).showImageOnFail(R.drawable.shop_logo_default)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		return listDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return listDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * New items go at the end, so existing positions and their click targets keep the same items.
	 */
	public void AddData(List<Data> list) {
		listDatas.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = null;
		ViewHolder holder = null;
		// holder is null just above, so this branch runs every time and convertView is not reused.
		if (holder == null) {
			view = LayoutInflater.from(context).inflate(R.layout.good_rebate_item, null);
			holder = new ViewHolder();
			holder.ivGoodsRebate = (ImageView) view.findViewById(R.id.ivGoodsRebate);
			holder.tvRebateName = (TextView) view.findViewById(R.id.tvRebateName);
			holder.tvRebatePrice = (TextView) view.findViewById(R.id.tvRebatePrice);
			holder.tvRebateMoney = (TextView) view.findViewById(R.id.tvRebateMoney);
			holder.tvRebateNum = (TextView) view.findViewById(R.id.tvRebateNum);
			holder.tvshopName = (TextView) view.findViewById(R.id.tvshopName);
			holder.listRebateLayout = (LinearLayout) view.findViewById(R.id.listRebateLayout);
			// The captured final position picks the goods_id at click time. FLAG_ACTIVITY_NEW_TASK
			// allows starting the activity from a context that is not an Activity.
			holder.listRebateLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, GoodDetailsActivity.class);
					String goodidString = listDatas.get(position).getGoods_id();
					intent.putExtra("goods_id", goodidString);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			view.setTag(holder);
		}

		String[] temp = listDatas.get(position).getThumbnail_pic().split("| ");
		if (temp.length > 0) {
			// The full thumbnail string, after Encoder.encode, is the URI handed to the loader.
			loader.displayImage(Encoder.encode(listDatas.get(position).getThumbnail_pic()), holder.ivGoodsRebate, options);
		}
		holder.tvRebateName.setText(listDatas.get(position).getName());
		holder.tvRebatePrice.setText("￥" + listDatas.get(position).getPrice());
		// The rate field is shown as a money amount with the ￥ prefix, so a rate of 5 shows as ￥5.
		holder.tvRebateMoney.setText("￥" + listDatas.get(position).getRate());
		// The count gets the 件 unit suffix, so 3 shows as 3件.
		holder.tvRebateNum.setText(listDatas.get(position).getRebate_count() + "件");
		holder.tvshopName.setText(listDatas.get(position).getShopName());
		return view;
	}

	public class ViewHolder {
		public LinearLayout listRebateLayout;
		public ImageView ivGoodsRebate;
		public TextView tvRebateName;
		public TextView tvshopName;
		public TextView tvRebatePrice;
		public TextView tvRebateMoney;
		public TextView tvRebateNum;
	}
}
