/*
 * Feeds a ListView with refund rows the same way as the account record adapter. It creates one row
 * per map, inflates list_item_refund only when no view is recycled, caches the child views in a
 * ViewHolder tag and rebinds every field on each call. Unlike the record rows, refund rows have no
 * order-status field, and the icon id is read through SetParamDao like the text fields.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.activity.R;
import com.almevel.dao.SetParamDao;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountRefundAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> mList;
	private Context mContext;

	public AccountRefundAdapter(ArrayList<HashMap<String, Object>> mList,
			Context mContext) {
		super();
		this.mList = mList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is not asked for any position in that case.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HashMap<String, Object> h = mList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_refund, null, false);
			holder.img = (ImageView) convertView
					.findViewById(R.id.item_refund_img);
			holder.mounth = (TextView) convertView
					.findViewById(R.id.item_refund_mounth);
			holder.timees = (TextView) convertView
					.findViewById(R.id.item_refund_hours);
			holder.tmany = (TextView) convertView
					.findViewById(R.id.item_refund_many);
			holder.names = (TextView) convertView
					.findViewById(R.id.item_refund_names);
			holder.danmany = (TextView) convertView
					.findViewById(R.id.item_refund_danmany);
			holder.ornum = (TextView) convertView
					.findViewById(R.id.item_refund_ordernum);
			holder.orsum = (TextView) convertView
					.findViewById(R.id.item_refund_ordersum);
			holder.ormany = (TextView) convertView
					.findViewById(R.id.item_refund_ordermany);
			// The container is looked up by item_excord_linear, the same id the record layout
			// uses, but here it is found inside list_item_refund.
			holder.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.item_excord_linear);
			// Registering a listener makes the container clickable, so taps on it are consumed
			// here with no action instead of reaching the list's item click.
			holder.linearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon text is parsed as an int drawable resource id; parseInt throws if the string it
		// gets back is not a plain integer.
		holder.img.setImageResource(Integer.parseInt(SetParamDao
				.mapObjectGetByKey(h, "icon")));
		holder.mounth.setText(SetParamDao.mapObjectGetByKey(h, "mounth"));
		holder.tmany.setText(SetParamDao.mapObjectGetByKey(h, "tmany"));
		holder.timees.setText(SetParamDao.mapObjectGetByKey(h, "timees"));
		holder.names.setText(SetParamDao.mapObjectGetByKey(h, "names"));
		holder.danmany.setText(SetParamDao.mapObjectGetByKey(h, "danmany"));
		holder.ornum.setText(SetParamDao.mapObjectGetByKey(h, "ornum"));
		holder.orsum.setText(SetParamDao.mapObjectGetByKey(h, "orsum"));
		holder.ormany.setText(SetParamDao.mapObjectGetByKey(h, "ormany"));
		return convertView;
	}

	/**
	 * Caches the nine views of one refund row; unlike the record adapter's holder, it has no
	 * order-status view.
	 */
	private class ViewHolder {
		ImageView img;// 账号图标
		TextView mounth;// 月
		TextView timees;// 时间
		TextView tmany;// 金额
		TextView names;// 名称
		TextView danmany;// 单金额
		TextView ornum;// 订单号
		TextView orsum;// 件数
		TextView ormany;// 总金额
		LinearLayout linearLayout;
	}
}
