/*
 * Feeds a grid one text cell per child of the given Category. It reads category.getList() on every
 * call, so the grid follows that list's current contents. Cells are inflated once and then reused,
 * with a ViewHolder kept in each view's tag.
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

/**
 * The grid cells of GoodsListFragment: the labels of one category's children.
 */
public class GoodsListContentAdapter extends BaseAdapter {
	private Context context;
	private Category category;

	public GoodsListContentAdapter(Context context, Category category) {
		this.context = context;
		this.category = category;
	}

	@Override
	public int getCount() {
		return category.getList().size();
	}

	@Override
	public Object getItem(int position) {
		return category.getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled cell already carries its holder in the tag. Only new cells are inflated and
		// have their views looked up.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_category_gridview_content, null);
			holder = new ViewHolder();
			holder.tvGoodsCategoryContent = (TextView) convertView.findViewById(R.id.tvGoodsCategoryContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The label is set on every call, because a reused cell still shows the text of its
		// previous position.
		holder.tvGoodsCategoryContent.setText(category.getList().get(position).getLabel());
		return convertView;
	}

	public class ViewHolder {
		public TextView tvGoodsCategoryContent;
	}
}
