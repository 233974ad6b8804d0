package com.almevel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.activity.R;
import com.almevel.model.Category;

import java.util.List;

/**
 * The left list of GoodListActivity's category popup: the first-level labels, with the row set
 * by setSelectedPosition drawn white with blue text, as the category tab marks its label.
 */
public class MyAdapter extends BaseAdapter {
	private Context context;
	private List<Category> list;
	private int selectedPosition = -1;

	public MyAdapter(Context context, List<Category> list) {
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

	/**
	 * Marks the row; the caller redraws the list afterwards.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mylist_item, null);
			holder = new ViewHolder();
			holder.textview = (TextView) convertView.findViewById(R.id.textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textview.setText(list.get(position).getLabel());
		if (position == selectedPosition) {
			holder.textview.setBackgroundResource(android.R.color.white);
			holder.textview.setTextColor(context.getResources().getColor(R.color.text_blue));
		} else {
			holder.textview.setBackgroundResource(android.R.color.transparent);
			holder.textview.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView textview;
	}
}
