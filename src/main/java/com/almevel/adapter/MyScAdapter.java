/*
 * Lists entries as either goods rows (type 1: image, name, shop name, price) or shop rows (any
 * other type: shop name only), each with a checkbox bound to the map's "check" entry. Tapping a
 * row records its id and position in updateid and updatePosition and opens the goods detail or
 * shop screen; delUpdateId later removes the row at that recorded position. getData returns the
 * live list, so callers read the "check" flags from it.
 */
package com.almevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.almevel.activity.GoodDetailsActivity;
import com.almevel.activity.R;
import com.almevel.activity.ShopGoodsActivity;
import com.almevel.dao.SetParamDao;
import com.almevel.utils.Encoder;

import java.util.List;
import java.util.Map;

/**
 * 收藏商品的的适配器
 */
public class MyScAdapter extends BaseAdapter {
	private Context context;// 应用上下文
	private List<Map<String, String>> goodlist;
	private int type;// 1:商品 其他:店铺
	private LayoutInflater mInflater;

	private ImageLoader loader;
	private DisplayImageOptions options;

	public MyScAdapter(Context context,
			List<Map<String, String>> goodlist, int type) {
		this.context = context;
		this.goodlist = goodlist;
		this.type = type;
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
		initData();
	}

	// 当前操作的id
	private String updateid;

	public String getUpdateid() {
		return updateid;
	}

	public void setUpdateid(String updateid) {
		this.updateid = updateid;
	}

	// 当前操作的位置
	private int updatePosition = -1;

	/**
	 * Overwrites every entry's "check" with "0", so flags present in the incoming list are
	 * discarded; the constructor calls it, so all rows start unchecked.
	 */
	public void initData() {
		for (int i = 0; i < goodlist.size(); i++) {
			goodlist.get(i).put("check", "0");
		}
	}

	public List<Map<String, String>> getData() {
		return goodlist;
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
	 * Appended maps are not passed through initData, so they carry no "check" key until toggled;
	 * "1".equals(null) is false, so they show unchecked.
	 */
	public void AddData(List<Map<String, String>> list) {
		this.goodlist.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Removes the row at updatePosition, the position last clicked; updatePosition stays -1 until
	 * a click, and then nothing is removed. updatePosition is not reset, so a second call removes
	 * the item that has moved into that index.
	 */
	public void delUpdateId() {
		if (updatePosition >= 0) {
			goodlist.remove(updatePosition);
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so the holder only
		// groups the lookups for this one binding.
		ViewHolder holder = new ViewHolder();
		// 商品集合
		if (type == 1) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sc_goods_list_item, null);
			holder.ivGoodsList = (ImageView) convertView
					.findViewById(R.id.ivGoodsList);// 显示图片
			holder.name = (TextView) convertView.findViewById(R.id.goodsName);// 显示商品名称
			holder.shopname = (TextView) convertView.findViewById(R.id.shopname);// 显示店铺名称
			holder.price = (TextView) convertView.findViewById(R.id.price);// 显示商品价格
			holder.name.setText(SetParamDao.mapGetByKey(goodlist.get(position),
					"name"));// 商品名称
			holder.price.setText("￥"
					+ SetParamDao.mapGetByKey(goodlist.get(position), "price"));// 显示商品价格
			holder.shopname.setText(SetParamDao.mapGetByKey(goodlist.get(position), "shopname"));// 显示商品所属商店
			loader.displayImage(Encoder.encode(SetParamDao.mapGetByKey(goodlist.get(position), "image")),
					holder.ivGoodsList, options);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For goods the id is read from the "goosid" key and sent as the "goods_id"
					// extra; the position is kept so delUpdateId can drop this row.
					setUpdateid(SetParamDao.mapGetByKey(goodlist.get(position), "goosid"));
					updatePosition = position;
					Intent intent = new Intent(context, GoodDetailsActivity.class);
					intent.putExtra("goods_id", SetParamDao.mapGetByKey(goodlist.get(position), "goosid"));
					context.startActivity(intent);
				}
			});

			// 店铺集合
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sc_shop_list_item, null);
			holder.shopname = (TextView) convertView.findViewById(R.id.shopname);// 显示店铺名称
			holder.shopname.setText(SetParamDao.mapGetByKey(goodlist.get(position),
					"shopname"));// 店铺名称
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For shops the "shopid" and "shopdetails" values go out as the "shopid" and
					// "shopactivity" extras.
					setUpdateid(goodlist.get(position).get("shopid"));
					updatePosition = position;
					Intent intent = new Intent(context, ShopGoodsActivity.class);
					intent.putExtra("shopid", SetParamDao.mapGetByKey(goodlist.get(position), "shopid"));
					intent.putExtra("shopactivity", SetParamDao.mapGetByKey(goodlist.get(position), "shopdetails"));
					context.startActivity(intent);
				}
			});
		}
		// Both row layouts must contain a view with id mysccb, since this lookup runs for either
		// type.
		holder.mycb = (CheckBox) convertView.findViewById(R.id.mysccb);
		/**
		 * 判断是否选中
		 */
		if ("1".equals(goodlist.get(position).get("check"))) {
			holder.mycb.setChecked(true);
		} else {
			holder.mycb.setChecked(false);
		}
		// The state is set above before this listener is attached, so binding does not write back
		// into the map; only user toggles change "check".
		holder.mycb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					goodlist.get(position).put("check", "1");
				} else {
					goodlist.get(position).put("check", "0");
				}
			}
		});
		return convertView;
	}

	public class ViewHolder {// 定义内部类
		public CheckBox mycb;
		public ImageView ivGoodsList;// 商品图片
		public TextView name;// 商品名称
		public TextView price;// 商品价格
		public TextView shopname;// 店铺名称
	}
}
