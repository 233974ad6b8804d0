/*
 * Builds the rows of an order list. Each row shows the order's time, status, id, shop, item count
 * and total, plus one nested view per product with its name, unit price, quantity, image and
 * rebate. Images load through Universal Image Loader using one options object built in the
 * constructor. Tapping the order block opens OrderDetailsActivity with that order's id. AddData
 * appends more orders to the same list and refreshes the ListView.
 */
package com.almevel.adapter;

import android.annotation.SuppressLint;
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
import com.almevel.activity.OrderDetailsActivity;
import com.almevel.activity.R;
import com.almevel.model.Orders;
import com.almevel.model.OrdersProducts;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class AllOrdersAdapter extends BaseAdapter {

	private List<Orders> listOrder;
	private Context context = null;
	private ImageLoader loader = null;
	private DisplayImageOptions options = null;
	private LinearLayout showgoods;
	String strNameString;
	String strPicString;
	String strPriceString;

	public AllOrdersAdapter(Context context, List<Orders> list) {
		super();
		this.listOrder = list;
		this.context = context;
		loader = ImageLoader.getInstance(); // 创建图片加载对象
		// The default shop logo is shown while an image loads, for a null or empty URL and when
		// loading fails. Images are cached in memory and on disk, and RGB_565 uses two bytes per
		// pixel instead of four, with no alpha channel.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shop_logo_default)
				.showImageForEmptyUri(R.drawable.shop_logo_default)
				.showImageOnFail(R.drawable.shop_logo_default)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return listOrder.size();
	}

	@Override
	public Object getItem(int position) {
		return listOrder.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends to the list passed to the constructor, since that reference is the one stored, so
	 * the caller's list grows too; notifyDataSetChanged makes the ListView call getView again.
	 */
	public void AddData(List<Orders> list) {
		listOrder.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Any exception while binding, such as a non-numeric time or rebate amount, is printed,
		// and the row is returned with whatever was filled in before the failure.
		try {
			// A new row is inflated on every call and convertView is not reused, so the product
			// views added to showgoods below go into the freshly inflated layout rather than onto
			// a recycled row.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.all_orders_item, null);
			holder = new ViewHolder();
			holder.tvOrderTime = (TextView) convertView
					.findViewById(R.id.tvAllOrderTime);
			holder.tvOrderStatus = (TextView) convertView
					.findViewById(R.id.tvAllOrderStatus);
			holder.tvAllOrderID = (TextView) convertView
					.findViewById(R.id.tvAllOrderID);
			holder.tvOrderCountValue = (TextView) convertView
					.findViewById(R.id.tvAllOrderCountValue);
			holder.tvOrderMoneyValue = (TextView) convertView
					.findViewById(R.id.tvAllOrderMoneyValue);
			holder.tvAllshopName = (TextView) convertView
					.findViewById(R.id.tvAllshopName);
			// Although showgoods is a field, it is used only within this call, as the current
			// row's product container.
			showgoods = (LinearLayout) convertView
					.findViewById(R.id.showgoods_item);
			holder.allOrderLayout = (LinearLayout) convertView
					.findViewById(R.id.allOrderLayout);

			holder.allOrderLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// position is final and captured by the listener, so the order id is read from
					// the list at tap time. FLAG_ACTIVITY_NEW_TASK is added because the stored
					// context is a plain Context and may not be an Activity.
					Intent intent = new Intent(context,
							OrderDetailsActivity.class);
					String strOrderIdString = listOrder.get(position)
							.getOrder_id();
					intent.putExtra("order_id", strOrderIdString);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);

				}
			});

			// One my_order_item view is built per product. The holder's product fields are
			// overwritten on each pass, so after the loop they point at the last product's views.
			for (int i = 0; i < listOrder.get(position).getList().size(); i++) {

				View goodview = LayoutInflater.from(context).inflate(
						R.layout.my_order_item, null);
				holder.tvSureOrderName = (TextView) goodview
						.findViewById(R.id.tvAllOrderName);
				holder.tvSureOrderName.setText(listOrder.get(position)
						.getList().get(i).getName());

				// 单价
				holder.tvSureOrderPrice = (TextView) goodview
						.findViewById(R.id.tvAllOrderPrice);
				holder.tvSureOrderPrice.setText("￥"
						+ listOrder.get(position).getList().get(i).getPrice());

				// 件数
				holder.GoodNum = (TextView) goodview
						.findViewById(R.id.tvOrderNum);
				holder.GoodNum.setText(listOrder.get(position).getList()
						.get(i).getNums()
						+ "件");

				holder.imgSureOrder = (ImageView) goodview
						.findViewById(R.id.imgAllOrder);
				loader.displayImage(listOrder.get(position).getList().get(i)
						.getThumbnail_pic(), holder.imgSureOrder, options);

				// The rebate views are left as the layout declares them unless the rebate map
				// exists and has entries. In that case status "1" shows 已返 and any other status
				// shows 待返, both followed by the amount in 猫币.
				if (listOrder.get(position).getList().get(i).getRebate() != null
						&& listOrder.get(position).getList().get(i)
								.getRebate().size() > 0) {
					holder.tvOrderRebate = (TextView) goodview
							.findViewById(R.id.tvOrderRebate);
					holder.tvOrderRebate_num = (TextView) goodview
							.findViewById(R.id.tvOrderRebate_num);
					holder.tvOrderRebate.setVisibility(View.VISIBLE);
					holder.tvOrderRebate_num.setVisibility(View.VISIBLE);

					if (listOrder.get(position).getList().get(i).getRebate()
							.get("status").equals("1")) {

						holder.tvOrderRebate.setText("已返");
						// The money text is multiplied by 100 and rounded, so "1.5" becomes 150猫币
						// and "0.29" 29猫币.
						holder.tvOrderRebate_num.setText(
								Math.round(Double.parseDouble(listOrder
										.get(position).getList().get(i)
										.getRebate().get("money")) * 100) + "猫币");

					} else {

						holder.tvOrderRebate.setText("待返");
						holder.tvOrderRebate_num.setText(Math.round(Double
								.parseDouble(listOrder.get(position)
										.getList().get(i).getRebate()
										.get("money")) * 100)
								+ "猫币");
					}

				}

				showgoods.addView(goodview);
			}

			String strTimeString = listOrder.get(position).getCreatetime();

			// 下单时间以秒为单位
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Long.valueOf throws on an empty or non-numeric time, and the catch absorbs that. The
			// seconds are scaled by 1000 because Date takes milliseconds, and the pattern formats
			// to the minute in the device's default time zone.
			long lTime = Long.valueOf(strTimeString);
			String strTime = sdFormat.format(new Date(lTime * 1000));
			holder.tvOrderTime.setText(strTime + "");

			holder.tvOrderStatus
					.setText(listOrder.get(position).getStatus_desc());
			holder.tvAllOrderID.setText(listOrder.get(position).getOrder_id());
			holder.tvAllshopName.setText(listOrder.get(position).getShopName());
			holder.tvOrderCountValue.setText(listOrder.get(position)
					.getItemnum());
			holder.tvOrderMoneyValue.setText("￥"
					+ listOrder.get(position).getTotal_amount());
			convertView.setTag(holder);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Holds the views of one order row and, by the end of getView, the views of that row's last
	 * product.
	 */
	public class ViewHolder {
		public TextView GoodNum;
		public ImageView imgOrderPic;// 商品图片
		public ImageView imgSureOrder;// 所有商品图片
		public TextView tvOrderTitle; // 商品标题
		public TextView tvOrderTime; // 下单时间
		public TextView tvAllOrderID; // 订单号
		public TextView tvOrderStatus; // 订单状态
		public TextView tvRebateStatus; // 返利状态
		public TextView tvOrderCountValue; // 订单总价数量
		public TextView tvOrderMoneyValue; // 订单总额
		public TextView tvOrderRebate;
		public TextView tvOrderRebate_num;
		public TextView tvOrderPrice; // 商品单价
		public TextView tvSureOrderPrice;
		public TextView tvSureOrderName;
		public LinearLayout allOrderLayout;
		public TextView tvAllshopName;// 商店信息
	}

}
