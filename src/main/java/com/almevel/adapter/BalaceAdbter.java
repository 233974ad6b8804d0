/*
 * Shows a list of money entries in one of two layouts, picked by the click value given to the
 * constructor. With 0 it binds pmt_time_end, pmt_describe and money with a ￥ prefix; with 1 it
 * binds mtime, memo and a signed money value. A row is inflated anew on every getView call.
 * AddData appends to the stored list and refreshes the view.
 */
package com.almevel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.activity.R;

import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class BalaceAdbter extends BaseAdapter {

	private List<Map<String, String>> list;
	private Context context = null;
	/**
	 * Chooses which key set getView binds; any value other than 0 or 1 leaves the row's text as
	 * inflated.
	 */
	private int click;

	public BalaceAdbter(Context context, List<Map<String, String>> list,
			int click) {
		super();
		this.list = list;
		this.context = context;
		this.click = click;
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

	/**
	 * Adds to the list that was passed to the constructor, since that reference is stored, and
	 * asks the ListView to rebind its rows.
	 */
	public void AddData(List<Map<String, String>> baList) {
		list.addAll(baList);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		try {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_logging, null);
			holder = new ViewHolder();
			holder.times = (TextView) convertView
					.findViewById(R.id.item_logging_year);
			holder.menos = (TextView) convertView
					.findViewById(R.id.item_logging_molo);
			holder.moneys = (TextView) convertView
					.findViewById(R.id.item_logging_mounty);
			convertView.setTag(holder);
			if (click == 0) {
				holder.times.setText(list.get(position).get("pmt_time_end"));
				holder.menos.setText(list.get(position).get("pmt_describe"));
				holder.moneys.setText("￥" + list.get(position).get("money"));
			} else if (click == 1) {
				holder.times.setText(list.get(position).get("mtime"));
				holder.menos.setText(list.get(position).get("memo"));
				// Money must parse as an int here. A negative value keeps its minus sign, so "-20"
				// stays "-20", while any other value gets a leading space, so "20" becomes " 20".
				// A decimal such as "12.50" makes parseInt throw; the catch then leaves time and
				// memo set and the money view as inflated.
				if (Integer.parseInt(list.get(position).get("money")) < 0) {
					holder.moneys.setText(list.get(position).get("money"));
				} else {
					holder.moneys.setText(" " + list.get(position).get("money"));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public class ViewHolder {
		public TextView times;
		public TextView menos;
		public TextView moneys;
	}
}
