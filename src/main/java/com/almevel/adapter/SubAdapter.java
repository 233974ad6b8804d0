/*
 * Gives one row per subcategory of a Category. Each row inflates a container and adds a grid whose
 * GoodsCategoryContentAdapter lists that subcategory, headed by its label. Tapping a grid cell
 * does something only while GoodListActivity's static popup exists. In that case it starts a new
 * GoodListActivity for the tapped category's cat_id, finishes the current instance held in
 * GoodListActivity.activity and dismisses the popup.
 */
package com.almevel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.activity.GoodListActivity;
import com.almevel.activity.R;
import com.almevel.model.Category;

public class SubAdapter extends BaseAdapter {

	private Context context;
	private Category category;
	private LayoutInflater layoutInflater;
	public int categoryPosition;

	/**
	 * categoryPosition is stored in a public field and is not read by the code below.
	 */
	public SubAdapter(Context context, Category category, int categoryPosition) {
		super();
		this.context = context;
		this.category = category;

		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.categoryPosition = categoryPosition;
	}

	public int getCount() {
		return category.getList().size();
	}

	public Object getItem(int position) {
		return category.getList().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Both layouts are inflated fresh on each call, so the container receives exactly one grid;
	 * reusing convertView would stack another grid into it with each addView.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = layoutInflater.inflate(
				R.layout.goods_category_index, null);
		LinearLayout layout = (LinearLayout) convertView
				.findViewById(R.id.show_category);
		View view = layoutInflater.inflate(
				R.layout.goods_category_gridview, null);

		GridView grid_view = (GridView) view.findViewById(R.id.gridView1);
		grid_view.setAdapter(new GoodsCategoryContentAdapter(context, category
				.getList().get(position)));
		grid_view
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@SuppressLint("ShowToast")
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// GoodListActivity.activity is dereferenced below, so it must be set
						// whenever the popup is non-null.
						if (GoodListActivity.mPopupWindow != null) {
							Intent intent = new Intent();
							intent.setClass(context, GoodListActivity.class);
							// The cell's tag is its Category (GoodsCategoryContentAdapter).
							intent.putExtra("cat_id",
									((Category) arg1.getTag()).getCat_id());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							GoodListActivity.activity.overridePendingTransition(
									R.anim.dialog_enter, R.anim.dialog_enter);
							context.startActivity(intent);
							// The old list screen is finished, so the new one takes its place
							// rather than stacking above it.
							GoodListActivity.activity.finish();
							if (GoodListActivity.mPopupWindow != null) {
								GoodListActivity.mPopupWindow.dismiss();
							}
						}
					}
				});
		TextView tv = (TextView) view.findViewById(R.id.tv1);
		tv.setText(category.getList().get(position).getLabel());
		// The label and grid are attached to the container before the row is returned.
		layout.addView(view);
		return convertView;
	}

	public static class ViewHolder {
		public TextView textView;
	}
}
