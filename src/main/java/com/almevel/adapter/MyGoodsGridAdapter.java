/*
 * Feeds a grid from a list of string maps, one cell per map, reusing inflated cells through a
 * ViewHolder stored in each view's tag. getView passes the thumbnail URL through Encoder.encode to
 * the shared ImageLoader, using the placeholder options built once in the constructor. It reads
 * name and price the same way through SetParamDao.mapGetByKey. The adapter holds the caller's list
 * by reference, so changes the caller makes to it appear after notifyDataSetChanged.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.almevel.activity.GoodDetailsActivity;
import com.almevel.activity.R;
import com.almevel.dao.SetParamDao;
import com.almevel.utils.Encoder;

import java.util.List;
import java.util.Map;

/**
 * The goods grids of the home page, over app/home "goods". Each cell shows thumbnail_pic, name and
 * price, and a tap opens GoodDetailsActivity with the cell's goods_id.
 */
public class MyGoodsGridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * getCount, getView and the click handler all index this list directly. If it shrinks without
	 * notifyDataSetChanged, a later bind or tap can ask for a position past its end.
	 */
	private List<Map<String, String>> goodslist;
	private ImageLoader loader;
	private DisplayImageOptions options;

	public MyGoodsGridAdapter(Context context, List<Map<String, String>> goodslist) {
		this.context = context;
		this.goodslist = goodslist;
		loader = ImageLoader.getInstance();
		// One placeholder drawable covers loading, an empty URI and a failed load. RGB_565 stores
		// no alpha and uses half the memory per pixel of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shop_logo_default)
				.showImageForEmptyUri(R.drawable.shop_logo_default).showImageOnFail(R.drawable.shop_logo_default)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		return goodslist.size();
	}

	@Override
	public Object getItem(int position) {
		return goodslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null root means the layout root's own layout params are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_goods_item, null);
			holder = new ViewHolder();
			holder.goodimage = (ImageView) convertView.findViewById(R.id.main_tab_home_products_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.main_tab_home_products_item_name);
			holder.price = (TextView) convertView.findViewById(R.id.main_tab_home_products_item_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> goods = goodslist.get(position);
		loader.displayImage(Encoder.encode(SetParamDao.mapGetByKey(goods, "thumbnail_pic")), holder.goodimage, options);
		holder.name.setText(SetParamDao.mapGetByKey(goods, "name"));
		// The price text is shown raw after the currency sign with no number formatting, so "12.5"
		// shows as ￥12.5.
		holder.price.setText("￥" + SetParamDao.mapGetByKey(goods, "price"));
		// A recycled cell gets the listener of the position it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GoodDetailsActivity.class);
				// goods_id is read from goodslist at tap time using the captured position, not
				// from the map bound at draw time. A list changed in between gives another item's
				// id or an out-of-range error.
				intent.putExtra("goods_id", SetParamDao.mapGetByKey(goodslist.get(position), "goods_id"));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public ImageView goodimage;
		public TextView name;
		public TextView price;
	}
}
