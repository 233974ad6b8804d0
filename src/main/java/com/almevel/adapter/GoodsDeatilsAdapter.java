/*
 * Lists the name and value pairs of a goods item's attributes, one row per Prototype, with the
 * name wrapped in 【】 brackets. Each getView inflates a fresh gooddetailsto row and binds it. The
 * list is held by reference and never changed here.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.activity.R;
import com.almevel.model.Prototype;

import java.util.List;

public class GoodsDeatilsAdapter extends BaseAdapter {

	/**
	 * The caller's list, only read by this adapter; package-private like context.
	 */
	List<Prototype> listPrototype;
	Context context;

	public GoodsDeatilsAdapter(Context context, List<Prototype> listPrototype) {
		this.context = context;
		this.listPrototype = listPrototype;
	}

	@Override
	public int getCount() {
		return listPrototype.size();
	}

	@Override
	public Object getItem(int position) {
		return listPrototype.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// holder is null just above, so every call inflates a new row.
		if (holder == null) {
			view = LayoutInflater.from(context).inflate(R.layout.gooddetailsto, null);
			holder = new ViewHolder();
			holder.tvDeatilsName = (TextView) view.findViewById(R.id.tvDeatilsName);
			holder.tvDeatilsValue = (TextView) view.findViewById(R.id.tvDeatilsValue);
			view.setTag(holder);
		}
		
		// A name of Color becomes 【Color】; the value is set in its own text view.
		holder.tvDeatilsName.setText("【" + listPrototype.get(position).getName() + "】");
		holder.tvDeatilsValue.setText(listPrototype.get(position).getValue());
		return view;
	}

	public class ViewHolder {
		public TextView tvDeatilsName;
		public TextView tvDeatilsValue;
	}

}
