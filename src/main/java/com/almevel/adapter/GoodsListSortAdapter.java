/*
 * Backs a list with one text row per string, in list order. Rows reuse recycled views through a
 * ViewHolder stored in the tag, and a null convertView always inflates a new row.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.activity.R;

import java.util.List;

/**
 * The rows of the goods list's sort popup, one label each. GoodListActivity measures every row
 * through getView(i, null, list) to size the popup.
 */
public class GoodsListSortAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public GoodsListSortAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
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
		// The row is inflated with a null parent. Its layout params therefore come from the list
		// when the row is attached.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sort_item_layout, null);
			holder = new ViewHolder();
			holder.sort_textView = (TextView) convertView.findViewById(R.id.sort_textView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every call, because a reused row still shows its old label.
		holder.sort_textView.setText(list.get(position));
		return convertView;
	}

	public class ViewHolder {
		public TextView sort_textView;
	}
}
