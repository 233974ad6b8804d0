package com.almevel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.almevel.model.Category;

import java.util.List;

/**
 * Pages of the category tab: one GoodsCategoryFragment per first-level category, in the order of
 * the labels in the left column, so a label's index is its page.
 */
public class GoodCategoryAdapter extends FragmentPagerAdapter {

	private List<Category> list;

	public GoodCategoryAdapter(FragmentManager fm, List<Category> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return new GoodsCategoryFragment(list.get(position));
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
