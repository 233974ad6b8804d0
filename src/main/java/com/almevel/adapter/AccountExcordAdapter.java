/*
 * Feeds a ListView with account record rows, one per map in the list passed to the constructor.
 * getView inflates list_item_excord only when no row is being recycled and caches the row's child
 * views in a ViewHolder stored as the row's tag. It then fills every view from the map's string
 * keys on each call, so a recycled row shows no text left over from its last position.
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

public class AccountExcordAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> mList;
	private Context mContext;

	public AccountExcordAdapter(ArrayList<HashMap<String, Object>> mList,
			Context mContext) {
		super();
		this.mList = mList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView never asks getView for a position when
		// mList is null.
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
					R.layout.list_item_excord, null, false);
			holder.img = (ImageView) convertView
					.findViewById(R.id.item_excord_img);
			holder.mounth = (TextView) convertView
					.findViewById(R.id.item_excord_mounth);
			holder.timees = (TextView) convertView
					.findViewById(R.id.item_excord_hours);
			holder.tmany = (TextView) convertView
					.findViewById(R.id.item_excord_many);
			holder.names = (TextView) convertView
					.findViewById(R.id.item_excord_names);
			holder.danmany = (TextView) convertView
					.findViewById(R.id.item_excord_danmany);
			holder.ornum = (TextView) convertView
					.findViewById(R.id.item_excord_ordernum);
			holder.orsum = (TextView) convertView
					.findViewById(R.id.item_excord_ordersum);
			holder.ormany = (TextView) convertView
					.findViewById(R.id.item_excord_ordermany);
			holder.orzt = (TextView) convertView
					.findViewById(R.id.item_excord_orderzhangtai);
			holder.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.item_excord_linear);
			// Setting a listener makes this container clickable, so taps on it are consumed here
			// with no action rather than being passed on as the list's item click.
			holder.linearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			// Storing the holder as the tag is what lets the else branch skip the findViewById
			// lookups when the ListView hands back a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon value holds a drawable resource id; toString and then parseInt turn it into the
		// int that setImageResource needs, and a missing "icon" key throws a NullPointerException.
		holder.img.setImageResource(Integer.parseInt(h.get("icon").toString()));
		holder.mounth.setText(SetParamDao.mapObjectGetByKey(h, "mounth"));
		holder.tmany.setText(SetParamDao.mapObjectGetByKey(h, "tmany"));
		holder.timees.setText(SetParamDao.mapObjectGetByKey(h, "timees"));
		holder.names.setText(SetParamDao.mapObjectGetByKey(h, "names"));
		holder.danmany.setText(SetParamDao.mapObjectGetByKey(h, "danmany"));
		holder.ornum.setText(SetParamDao.mapObjectGetByKey(h, "ornum"));
		holder.orsum.setText(SetParamDao.mapObjectGetByKey(h, "orsum"));
		holder.ormany.setText(SetParamDao.mapObjectGetByKey(h, "ormany"));
		holder.orzt.setText(SetParamDao.mapObjectGetByKey(h, "orzt"));
		return convertView;
	}

	/**
	 * Holds one row's child views, so findViewById runs once per inflated row instead of on every
	 * bind.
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
		TextView orzt;// 订单状态
		LinearLayout linearLayout;
	}
}
