/*
 * Builds a category page whose view is assembled once in onCreate: a container layout receives,
 * for each sub-entry of the category, a block holding a title and a GridView backed by
 * GoodsListContentAdapter for that sub-entry. onCreateView only hands back that prebuilt view, so
 * it relies on onCreate having run first, which the fragment lifecycle ensures.
 */
package com.almevel.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.activity.R;
import com.almevel.model.Category;

/**
 * The one-argument constructor also keeps category in the arguments, which the system hands back
 * to the empty constructor when it makes the fragment again; onCreate reads it from there.
 */
@SuppressLint("ValidFragment")
public class GoodsListFragment extends Fragment {

	private Category category;

	public static String strArgument;
	public static String strArgument2;

	public GoodsListFragment() {
	}

	public GoodsListFragment(Category category) {
		this.category = category;
		Bundle args = new Bundle();
		args.putSerializable("category", category);
		setArguments(args);
	}

	private LayoutInflater inflater2;
	private View v;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the arguments lack a "category" entry, category is null and category.getList() below
		// throws a NullPointerException.
		category = (Category) getArguments().getSerializable("category");

		inflater2 = LayoutInflater.from(getActivity());
		v = inflater2.inflate(R.layout.goods_category_index, null);
		LinearLayout li = (LinearLayout) v.findViewById(R.id.show_category);
		for (int i = 0; i < category.getList().size(); i++) {
			LayoutInflater inflater3 = LayoutInflater.from(getActivity());
			// Each sub-entry gets its own freshly inflated block, so a category with three
			// sub-entries adds three title-and-grid blocks in list order.
			View v2 = inflater3.inflate(R.layout.goods_category_gridview, null);// 显示GridView的小布局
			GridView gv = (GridView) v2.findViewById(R.id.gridView1);
			TextView tv = (TextView) v2.findViewById(R.id.tv1);
			tv.setText(category.getList().get(i).getLabel());// 二级标题
			gv.setAdapter(new GoodsListContentAdapter(getActivity(), category
					.getList().get(i)));
			li.addView(v2);
			System.out.println("kkkk" + li);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return v;
	}
}
