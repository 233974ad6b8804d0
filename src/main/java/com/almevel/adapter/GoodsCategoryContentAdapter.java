/*
 * Supplies the cells of one category grid. Each cell shows the label of one child of the given
 * Category and carries that child as its view tag for GoodsCategoryFragment's click handler. A new
 * cell is inflated on every getView.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.activity.R;
import com.almevel.model.Category;

public class GoodsCategoryContentAdapter extends BaseAdapter {
	private Category category;
	private Context context;
	private LayoutInflater mInflater;

	public GoodsCategoryContentAdapter(Context context, Category category) {
		this.context = context;
		this.category = category;
	}

	/**
	 * Returns the number of child categories; an empty list gives 0.
	 */
	@Override
	public int getCount() {
		int size = 0;
		if (category.getList().size() > 0) {
			size = category.getList().size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the child Category; the click handler reads the
		// Category from the cell's tag instead.
		return position;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// holder is null just above, so every call inflates a new cell.
		if (holder == null) {
			view = LayoutInflater.from(context).inflate(R.layout.goods_category_content, null);
			holder = new ViewHolder();
			holder.tvGoodsCategoryContent = (TextView) view.findViewById(R.id.tvGoodsCategoryContent);
			view.setTag(holder);
		}
		holder.tvGoodsCategoryContent.setText(category.getList().get(position).getLabel());
		// the item's Category replaces the holder as tag; the fragment reads it on click
		view.setTag(category.getList().get(position));
		return view;
	}

	public class ViewHolder {
		public TextView tvGoodsCategoryContent;
	}
}
