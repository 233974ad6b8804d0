/*
 * Shows a two-level category page: for each child of its Category it adds a titled grid whose
 * cells are that child's own children. Tapping any cell opens GoodListActivity for the tapped
 * category. onCreateView builds all sections at once from the Category kept in the arguments.
 * onItemClick relies on GoodsCategoryContentAdapter having stored each cell's Category in its tag.
 */
package com.almevel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.activity.GoodListActivity;
import com.almevel.activity.R;
import com.almevel.model.Category;

import come.setbuy.view.MyGridView;

/**
 * ValidFragment is suppressed because of the Category constructor. The constructor also keeps the
 * category in the arguments, which the system hands back to the no-arg constructor when it makes
 * the fragment again, and onCreateView reads it from there.
 */
@SuppressLint("ValidFragment")
public class GoodsCategoryFragment extends Fragment implements AdapterView.OnItemClickListener {
	private Context context;
	private Category category;
	private LayoutInflater inflater;
	public static String strArgument;
	public static String strArgument2;

	public GoodsCategoryFragment() {
	}

	public GoodsCategoryFragment(Category category) {
		this.category = category;
		Bundle args = new Bundle();
		args.putSerializable("category", category);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reading from the arguments rather than the field lets a fragment recreated through the
		// no-arg constructor still get its Category. getArguments must hold one under "category",
		// or this line throws.
		category = (Category) getArguments().getSerializable("category");
		View view = inflater.inflate(R.layout.goods_category_index, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.show_category);
		// Each child becomes one section, with its label as the heading and a grid listing its own
		// children.
		for (int i = 0; i < category.getList().size(); i++) {
			View showGrid = inflater.inflate(R.layout.goods_category_gridview, null);
			MyGridView gridView = (MyGridView) showGrid.findViewById(R.id.gridView1);
			TextView textView = (TextView) showGrid.findViewById(R.id.tv1);
			textView.setText(category.getList().get(i).getLabel());
			GoodsCategoryContentAdapter adapter = new GoodsCategoryContentAdapter(getActivity(), category.getList().get(
					i));
			gridView.setAdapter(adapter);
			// All grids share this fragment as listener. Because they are inflated from one
			// layout, they also share the id gridView1 that onItemClick switches on.
			gridView.setOnItemClickListener(this);
			layout.addView(showGrid);
		}
		return view;
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.gridView1:
			Intent intent = new Intent(getActivity(), GoodListActivity.class);
			// cat_id and label come from the Category stored as the tapped cell's tag, not from
			// position.
			intent.putExtra("cat_id", ((Category) view.getTag()).getCat_id());
			intent.putExtra("label", ((Category) view.getTag()).getLabel());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
