/*
 * Shows a guide of three inflated pages in a ViewPager, whose GuidePagerAdapter adds and removes
 * those same view objects as the user swipes. onCreate writes isFirstIn=false to the "first_pref"
 * preferences at once, so the guide counts as seen even if the user leaves before the last page.
 * The button on the last page opens RecruitAgentActivity and finishes the guide.
 */
package com.almevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 首次启动引导页：三页左右滑动，最后一页按钮进入招募页
 */
public class GuideActivity extends Activity implements View.OnClickListener {
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private ViewPager vp;
	private List<View> views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		initViews();
		setGuided();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		views = new ArrayList<View>();
		views.add(inflater.inflate(R.layout.guide_new_one, null));
		views.add(inflater.inflate(R.layout.guide_new_two, null));
		views.add(inflater.inflate(R.layout.guide_new_three, null));
		// 最后一页的"立即体验"
		views.get(views.size() - 1).findViewById(R.id.imgIntent)
				.setOnClickListener(this);

		vp = (ViewPager) findViewById(R.id.guideViewPager);
		vp.setAdapter(new GuidePagerAdapter(views));
	}

	/**
	 * @Description: 记录引导页已看过，AppStartActivity 下次直接进入招募页
	 */
	private void setGuided() {
		SharedPreferences preferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFirstIn", false);
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgIntent) {
			goRecruit();
		}
	}

	private void goRecruit() {
		Intent intent = new Intent(this, RecruitAgentActivity.class);
		startActivity(intent);
		// Finishing removes the guide from the back stack, so Back does not return to it.
		finish();
	}

	/**
	 * @Description: 引导页适配器
	 */
	private static class GuidePagerAdapter extends PagerAdapter {
		private List<View> views;

		public GuidePagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A position always maps to the same view object. That is why destroyItem can remove
			// the page by position and ignore the object it is given.
			container.addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}
	}
}
