/*
 * Binds shopping-cart goods to list rows showing image, name, shop, price and a quantity field,
 * with buttons to change the quantity, remove the item or open the shop. Quantity changes and
 * removals run a ShopcartDao call on a new thread, store its result map in a field and post a
 * message to userHandler. userHandler then checks the result with MessgeUtil.DataIsOk and updates
 * goodlist, the row's EditText and the total TextView on the handler's thread. The fields index,
 * numNew and upET are set before each request starts and are read back by the handler to find the
 * row the result belongs to.
 */
package com.almevel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.almevel.activity.R;
import com.almevel.activity.ShopGoodsActivity;
import com.almevel.dao.ShopcartDao;
import com.almevel.model.Products;
import com.almevel.utils.Encoder;
import com.almevel.utils.MessgeUtil;

import come.setbuy.view.MyDialog;

import java.util.List;
import java.util.Map;

public class ShopcartAdbter extends BaseAdapter {
	private Context context;
	private List<Products> goodlist;
	private LayoutInflater mInflater;
	private TextView showManey, shopName;
	private EditText upET;
	private DisplayImageOptions options;
	private ImageLoader loader;
	/**
	 * Overwritten on every getView call, so both hold the values of the row rendered last, not of
	 * any particular row.
	 */
	String key,Lowest_buy_num;
	/**
	 * Position of the row whose delete or update request is pending; -1 until the first request.
	 */
	private int index = -1;
	private int numNew = 0;
	String tt;
	private boolean canBuy = true;
	private boolean buy = true;
	/**
	 * Results of the remove and update calls, written by the worker threads just before they post
	 * to userHandler.
	 */
	Map<String, String> resMap, upNumMap;
	/**
	 * Non-null while a request dialog is showing; a second request that starts before the first
	 * result arrives reuses it instead of opening another.
	 */
	private ProgressDialog pd;
	private List<String> name = null;
	private deleteListener listener;

	/**
	 * mytv is the view that receives the cart total after each successful change. context is cast
	 * to Activity here and in the handler, so it must be an Activity or the cast throws.
	 */
	public ShopcartAdbter(Context context, List<Products> goodlist,
			TextView mytv) {
		this.context = context;
		this.goodlist = goodlist;
		showManey = mytv;

		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shop_logo_default)
				.showImageForEmptyUri(R.drawable.shop_logo_default)
				.showImageOnFail(R.drawable.shop_logo_default).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		((Activity) context).getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public interface deleteListener {
		public void sendOddsName(List<String> name);

		public void sendTag(boolean aa);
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
	 * Keeps the caller's list itself; the adapter later removes items from it and calls setNums on
	 * its entries.
	 */
	public void setData(List<Products> goodlis) {
		this.goodlist = goodlis;
		notifyDataSetChanged();
	}

	public class ViewHolder {
		public ImageView ivGoodsList;
		public TextView goodsName;
		public TextView tvPriceValue;
		public EditText et;
		public RelativeLayout linearLayout;
		public TextView slut;
		public ImageView imgSub;
		public ImageView imgAdd;
		public ImageView imgDeleteGoods;
		public TextView shopName;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder and row view are built on each call and convertView is not reused, so every
		// listener below captures the holder and position of this exact row.
		ViewHolder holder = new ViewHolder();
		View view = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.shoppingcart_items_goods, null);
			holder.ivGoodsList = (ImageView) view.findViewById(R.id.imageView1);

			holder.goodsName = (TextView) view.findViewById(R.id.textView1);
			holder.tvPriceValue = (TextView) view.findViewById(R.id.textView2);
			holder.et = (EditText) view.findViewById(R.id.edt);
			key = goodlist.get(position).getKey();
			holder.shopName = (TextView) view.findViewById(R.id.shopName);
			holder.imgSub = (ImageView) view.findViewById(R.id.imgSub);
			holder.imgAdd = (ImageView) view.findViewById(R.id.imgAdd);
			holder.linearLayout=(RelativeLayout) view.findViewById(R.id.detailsLayout);
			holder.slut=(TextView) view.findViewById(R.id.tv_lowest_amount);
			holder.linearLayout.setOnClickListener(new OnClickListener() {
              
	
				@Override
				public void onClick(View arg0) {
					 Intent shopIntent=new Intent(context,ShopGoodsActivity.class);
					 String shopId=goodlist.get(position).getCompany_id();
					 shopIntent.putExtra("shopid", shopId);
					 shopIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					 context.startActivity(shopIntent);
				}
			});
			holder.imgDeleteGoods = (ImageView) view
					.findViewById(R.id.imgDeleteGoods);
			// The cart key travels in the tag so the delete click can read it back from the
			// clicked view.
			holder.imgDeleteGoods.setTag(goodlist.get(position).getKey());
			holder.imgDeleteGoods.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final String mykey = v.getTag().toString();
					final MyDialog mydialog = new MyDialog(context);
					mydialog.setTitle("确定移除商品吗？");
					mydialog.show();
					// Deletion starts only on the confirm button; the cancel button just closes
					// the dialog.
					mydialog.setOnclickYes(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mydialog.dismiss();
							doDeleteGoods(mykey, position);
							notifyDataSetChanged();
						}
					});
					mydialog.setOnclickNo(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mydialog.dismiss();
						}
					});

				}
			});

			view.setTag(holder);
		}
		String[] proInfo = goodlist.get(position).getThumbnail_pic().split("| ");
		if(proInfo.length>0){
			// 起订金额为空或0时隐藏店铺栏
			if("0".equals(goodlist.get(position).getOrder_lowest_amount())||"".equals(goodlist.get(position).getOrder_lowest_amount())){
				holder.linearLayout.setVisibility(View.GONE);
			}else{
				// A non-empty, non-zero minimum order amount is shown in the shop strip instead of
				// hiding it.
				holder.slut.setText(goodlist.get(position).getOrder_lowest_amount());
			}
		}
				
		// The thumbnail URL goes through Encoder.encode first; the default shop logo is shown
		// while loading, for an empty URI and on failure.
		loader.displayImage(Encoder.encode(goodlist.get(position)
				.getThumbnail_pic()), holder.ivGoodsList, options);
		holder.goodsName.setText(goodlist.get(position).getName());
		holder.shopName.setText(goodlist.get(position).getShopName());
		holder.tvPriceValue.setText("￥" + goodlist.get(position).getPrice());
		holder.et.setText(goodlist.get(position).getNums());
		key = goodlist.get(position).getKey();

		Lowest_buy_num = goodlist.get(position).getLowest_buy_num();
		System.out.println("kkkkkkkkkkk" + Lowest_buy_num);
		holder.et.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Builder bulider = new AlertDialog.Builder(context);
				bulider.setTitle("修改数量");

				final EditText et = new EditText(context);
				et.setInputType(InputType.TYPE_CLASS_NUMBER);
				bulider.setView(et);
				bulider.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String temp = et.getText().toString().trim();

								// Empty input, a leading '0' or 10 digits and more (past an int) is
								// ignored, so zero and values like "05" never reach updateNum.
								if ("".equals(temp) || '0' == temp.charAt(0) || temp.length() >= 10) {
									return;
								}
								int num = Integer.parseInt(temp);

								// Points upET at this row's field so the handler writes the
								// confirmed number into it.
								upET = holder.et;
								updateNum(num, position);
							}
						});
				bulider.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String temp = et.getText().toString().trim();

								if ("".equals(temp) || '0' == temp.charAt(0)
										|| temp.length()>=10) {
									return;
								}
								int num = Integer.parseInt(temp);
								upET = holder.et;
							}
						});
				bulider.show();
			}
		});

		holder.imgSub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// An empty field counts as 1, which falls into the toast branch and sends no
				// request. Otherwise the value is lowered by one, so 3 becomes a request for 2,
				// and at 1 nothing is sent.
				upET = holder.et;
				if ("".equals(holder.et.getText().toString())) {
					holder.et.setText("1");
				}
				int num = Integer.parseInt(holder.et.getText().toString());
				if (num > 1) {
					num--;
					updateNum(num, position);
				} else {
					Toast.makeText(context, "最少购买数量不能低于1件", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		holder.imgAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new count comes from the model's getNums, not from the field, so "4" gives a
				// request for 5. The "0" written into an empty field only fills the display, and a
				// negative model count is sent unchanged.
				upET = holder.et;
				if ("".equals(holder.et.getText().toString())) {
					holder.et.setText("0");
				}

				int num = Integer.parseInt(goodlist.get(position).getNums());
				if (num >= 0) {
					num++;
				}

				updateNum(num, position);
			}
		});

		return view;

	}

	/**
	 * 后台删除购物车商品，结果交给 userHandler 处理
	 */
	private void doDeleteGoods(final String id, int position) {
		// Saved so the handler removes the same position once the server answers.
		this.index = position;

		if (pd == null) {
			pd = ProgressDialog.show(context, "", "正在删除...");
		}
		new Thread(new Runnable() {
			public void run() {
				Message msg = userHandler.obtainMessage();
				msg.what = 1;
				// The network call runs off the main thread, and the message is sent only after
				// resMap is assigned, so the handler reads this call's result.
				resMap = ShopcartDao.removeFromCart(id);
				userHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * A Handler made with no Looper argument is bound to the thread that builds the adapter, so
	 * handleMessage runs there and may touch views.
	 */
	Handler userHandler = new Handler() {
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is closed before the result is checked, so it also goes away when
			// DataIsOk rejects the result.
			if (pd != null) {
				pd.cancel();
				pd = null;
			}
			switch (msg.what) {
			case 1:
				if (MessgeUtil.DataIsOk(resMap, (Activity) context)) {

					// Removes by the stored position, not by key.
					goodlist.remove(index);

					// The server's totalPrice is shown while goods remain; once the list is empty
					// the total is set to "0".
					String totalPrice = resMap.get("totalPrice");
					Toast.makeText(context, "移除成功", Toast.LENGTH_LONG).show();
					if (goodlist != null && goodlist.size() > 0)
						showManey.setText(totalPrice);
					else
						showManey.setText("0");
					notifyDataSetChanged();
				}

				break;
			case 2:
				if (MessgeUtil.DataIsOk(upNumMap, (Activity) context)) {
					// numNew and index come from the updateNum call that started this request.
					upET.setText(numNew + "");
					goodlist.get(index).setNums(numNew + "");
					showManey.setText(upNumMap.get("total_amount"));
					notifyDataSetChanged();
				}
				break;
			}

		}
	};

	/**
	 * 后台修改商品数量，结果交给 userHandler 处理
	 */

	public void updateNum(int num, int position) {
		// Stored before the thread starts so case 2 of the handler can apply the new count to the
		// right row.
		this.index = position;
		this.numNew = num;

		if (pd == null) {
			pd = ProgressDialog.show(context, "", "正在修改数量...");
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = userHandler.obtainMessage();
				msg.what = 2;
				// Sends the row's cart key and the requested count; the key is read from goodlist
				// on the worker thread.
				upNumMap = ShopcartDao.ShopCartUpNum(goodlist.get(position)
						.getKey(), num);
				userHandler.sendMessage(msg);
			}
		}).start();
	}

}
