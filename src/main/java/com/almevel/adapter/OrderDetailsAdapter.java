/*
 * Shows all items of an order inside a single list row: getCount reports one row for a non-empty
 * list, and getView fills that row's container with one inflated view per item showing its
 * thumbnail, name, price, count and, when present, a rebate note. Images load through the shared
 * ImageLoader with a default shop logo for the loading, empty and failed cases.
 */
package com.almevel.adapter;

import android.content.Context;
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
import com.almevel.activity.R;
import com.almevel.model.Items;
import com.almevel.utils.Encoder;

import java.util.List;

/**
 * One row renders the whole list. getView appends one item view per entry into the row's
 * orderDetailsLayout.
 */
public class OrderDetailsAdapter extends BaseAdapter {

	private Context context;
	private List<Items> list;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Shared field that is pointed at the row view being filled. The loop always adds into it.
	 */
	private LinearLayout orderDetailsLayout;

	public OrderDetailsAdapter(Context context, List<Items> list) {
		this.context = context;
		this.list = list;
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shop_logo_default)// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.shop_logo_default)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.shop_logo_default)// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型...RGB_565防止OOM
				.build();// 创建配置过得DisplayImageOption对象
	}

	/**
	 * For example, three items give a count of 1 and an empty list gives 0, so the list shows no
	 * row at all.
	 */
	@Override
	public int getCount() {
		// 一行显示全部商品
		return list.isEmpty() ? 0 : 1;
	}

	@Override
	public Object getItem(int position) {
		// Since the count is at most 1, only position 0 is requested, which returns the first item
		// rather than the whole list.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder = null;
			// A recycled row view is emptied and filled again.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.order_details_layout, null);
				holder = new ViewHolder();
				orderDetailsLayout = (LinearLayout) convertView
						.findViewById(R.id.orderDetailsLayout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				orderDetailsLayout = (LinearLayout) convertView
						.findViewById(R.id.orderDetailsLayout);
				// Without clearing, every re-bind would append another copy of each item to the
				// container.
				orderDetailsLayout.removeAllViews();
			}
			for (int i = 0; i < list.size(); i++) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.order_details_item, null);
				// The holder fields are reassigned for each item view, so after the loop they
				// point at the last item's views; nothing reads them back later.
				holder.imgOrderPic = (ImageView) view
						.findViewById(R.id.imgOrderDetails);
				loader.displayImage(
						Encoder.encode(list.get(i).getThumbnail_pic()),
						holder.imgOrderPic, options);
				holder.tvOrderTitle = (TextView) view
						.findViewById(R.id.orderTitle);
				holder.tvOrderTitle.setText(list.get(i).getName());
				holder.tvOrderPrice = (TextView) view
						.findViewById(R.id.orderprice);
				holder.tvOrderPrice.setText("￥" + list.get(i).getPrice());
				holder.tvOrderNumValue = (TextView) view
						.findViewById(R.id.OrderCount);
				holder.tvOrderNumValue.setText(list.get(i).getNums() + "件");
				// The rebate note is filled only when both rebate_money and rebate_status are
				// non-null and non-empty; otherwise the view keeps its layout visibility. For
				// example, money "5" with status "2" gives the pending text with ￥5.
				if (list.get(i).getRebate_money() != null
						&& !list.get(i).getRebate_money().equals("")) {
					if (list.get(i).getRebate_status() != null
							&& !list.get(i).getRebate_status().equals("")) {
						holder.tvOrderRebate = (TextView) view
								.findViewById(R.id.orderrebate);
						holder.tvOrderRebate.setVisibility(View.VISIBLE);
						// 1为已返利，其他为待返利
						if(list.get(i).getRebate_status().equals("1")){
							holder.tvOrderRebate.setText("(已返利：￥"+ list.get(i).getRebate_money() + ")");
						}else{
							holder.tvOrderRebate.setText("(待返利：￥"+ list.get(i).getRebate_money() + ")");
						}
					}
				}
				orderDetailsLayout.addView(view);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView imgOrderPic;
		public TextView tvOrderTitle, tvOrderPrice, tvOrderRebate,
				tvOrderNumValue;
	}
}
