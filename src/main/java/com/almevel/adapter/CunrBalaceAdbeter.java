/*
 * Shows account log rows with a date, a memo and a ￥-prefixed amount, inflating a fresh row on
 * each getView. AddData appends to the caller's list and redraws. Any exception while building a
 * row is caught and printed, so a bad entry gives a partly filled row instead of a crash.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.activity.R;
import com.almevel.model.Advlogs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CunrBalaceAdbeter extends BaseAdapter {

	private List<Advlogs> list;
	private Context context;


	public CunrBalaceAdbeter(Context context, List<Advlogs> list) {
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

	public void AddData(List<Advlogs> baList) {
		list.addAll(baList);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_logging, null);
			View view = convertView;
			ViewHolder holder = new ViewHolder();
			holder.times = (TextView) view.findViewById(R.id.item_logging_year);
			holder.menos = (TextView) view.findViewById(R.id.item_logging_molo);
			holder.moneys = (TextView) view.findViewById(R.id.item_logging_mounty);
			view.setTag(holder);
						
			SimpleDateFormat ad = new SimpleDateFormat("yyyy-MM-dd");
			

			String strTimeString = list.get(position).getMtime();
			// mtime is Unix seconds; multiplying by 1000 gives the milliseconds Date expects
			// (86400 becomes 86400000), formatted as yyyy-MM-dd in the default time zone. A null
			// or non-numeric value throws here, leaving date, memo and amount unset.
			long lTime = Long.valueOf(strTimeString);
			String strTime = ad.format(new Date(lTime * 1000));
			holder.times.setText(strTime);
			holder.menos.setText(list.get(position).getMemo());
			holder.moneys.setText("￥" + list.get(position).getMoney());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If inflation itself failed, the convertView passed in is returned unchanged.
		return convertView;
	}

	public class ViewHolder {
		public TextView times;
		public TextView menos;
		public TextView moneys;
	}

}
