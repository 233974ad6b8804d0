/*
 * Shows one text row per map, writing the map's "value" entry through
 * SetParamDao.mapObjectGetByKey and reusing inflated rows via the ViewHolder in each tag. The
 * constructor takes the list first and the context second, the reverse order of the other
 * adapters. getItem returns the whole map, so a caller can read any other entry of the tapped row.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.activity.R;
import com.almevel.dao.SetParamDao;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The business types of the sign-up popup. Each row is a {key, value} map from
 * SetParamDao.listKeyMaps and shows its value; RegisterActivity reads the key on a tap.
 */
public class ShopAdbter extends BaseAdapter {
	/**
	 * Values are Objects, which is why mapObjectGetByKey, not mapGetByKey, reads them.
	 */
	private ArrayList<HashMap<String, Object>> list;
	private Context context;

	public ShopAdbter(ArrayList<HashMap<String, Object>> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_items, null);
			holder = new ViewHolder();
			holder.shop_textView = (TextView) convertView.findViewById(R.id.shop_textView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.shop_textView.setText(SetParamDao.mapObjectGetByKey(list.get(position), "value"));
		return convertView;
	}

	public class ViewHolder {
		public TextView shop_textView;
	}
}
