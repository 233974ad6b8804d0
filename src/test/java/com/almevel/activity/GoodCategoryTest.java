/*
 * Tests the category tab of the main screen and the goods-list fragment it pages through, against
 * a backend started and stopped around each test. The first test opens NewMainActivity at page
 * index 2 and waits for three level-1 labels and for the pager's pages. Their texts are collected
 * by texts, and pages are found by page through the tag FragmentPagerAdapter gives them. The test
 * then taps a label and a grid cell, selects a home topic and recreates the screen. The second
 * test hosts a GoodsListFragment in a plain FragmentActivity and expects its view to show the same
 * label before and after recreation.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.adapter.GoodsListFragment;
import com.almevel.model.Category;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendStub;

/**
 * @Description: 分类页: 一级分类列、每页的二级标题和三级格子，点格子进入商品列表，首页专题预选分类
 */
@RunWith(RobolectricTestRunner.class)
public class GoodCategoryTest {
	private BackendStub backend;

	@Before
	public void setUp() throws Exception {
		backend = StandIn.start();
		StandIn.logIn("shop01", "123456");
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** The texts of the TextViews under view, in layout order. */
	static List<String> texts(View view) {
		List<String> found = new ArrayList<String>();
		// Depth-first: a TextView adds its own text and is not searched further, a ViewGroup adds
		// its children's texts in child order, and any other view adds nothing.
		if (view instanceof TextView) {
			found.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return found;
	}

	@Test
	public void categoryTabToGoodsList() throws Exception {
		ActivityController<NewMainActivity> screen = Robolectric.buildActivity(NewMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class).putExtra("pageIndex", 2))
				.setup();
		final NewMainActivity main = screen.get();
		final LinearLayout labels = (LinearLayout) main.findViewById(R.id.categorylinearlayout);
		StandIn.until(() -> labels.getChildCount() == 3);
		assertEquals("[食品饮料, 粮油调味, 日用百货]", texts(labels).toString());
		final ViewPager pager = (ViewPager) main.findViewById(R.id.ViewPager1);
		StandIn.until(() -> page(main, 0) != null);
		// A page lists each level-2 title followed by its level-3 cells, so 饮料 heads 矿泉水 and 果汁,
		// and 休闲零食 heads 饼干 and 糖果.
		assertEquals("[饮料, 矿泉水, 果汁, 休闲零食, 饼干, 糖果]", texts(page(main, 0)).toString());

		// tapping a label turns the page and marks the label
		labels.getChildAt(1).performClick();
		StandIn.until(() -> page(main, 1) != null);
		// Tapping label 1 moves the pager to item 1, colours that label text_blue and leaves label
		// 0 black.
		assertEquals(1, pager.getCurrentItem());
		TextView label = (TextView) labels.getChildAt(1).findViewById(R.id.tvCategoryItem);
		assertEquals(main.getResources().getColor(R.color.text_blue), label.getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) labels.getChildAt(0).findViewById(R.id.tvCategoryItem))
				.getCurrentTextColor());
		assertEquals("[食用油, 花生油, 调和油, 调味品, 酱油, 醋]", texts(page(main, 1)).toString());

		// a level-3 cell opens its goods list
		GridView grid = (GridView) page(main, 1).findViewById(R.id.gridView1);
		// The first cell of page 1 is 花生油; it opens GoodListActivity with category id 211 and its
		// label.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent list = StandIn.next(main);
		assertEquals(GoodListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("211", list.getStringExtra("cat_id"));
		assertEquals("花生油", list.getStringExtra("label"));

		// a topic of the home page selects its category on the open tab
		main.setTabSelection(2, 3, 1);
		StandIn.until(() -> pager.getCurrentItem() == 2);

		// turned (the screen is made again), the open page keeps its category
		final NewMainActivity turned = screen.recreate().get();
		StandIn.until(() -> page(turned, 2) != null);
		assertEquals(2, ((ViewPager) turned.findViewById(R.id.ViewPager1)).getCurrentItem());
		// Page 2 of the recreated screen must show 清洁用品 in tv1, the category selected before the
		// turn.
		assertEquals("清洁用品", ((TextView) page(turned, 2).findViewById(R.id.tv1)).getText().toString());
	}

	@Test
	public void goodsListFragmentShowsItsCategory() throws Exception {
		Category food = new Category();
		Category drinks = new Category();
		drinks.setLabel("饮料");
		food.getList().add(drinks);
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new GoodsListFragment(food), "list").commit();
		// Fragment commits are asynchronous, so the looper is idled before the view is read.
		StandIn.idle(0);
		assertEquals("[饮料]", texts(host.get().getSupportFragmentManager().findFragmentByTag("list").getView()).toString());
		// made again by the system (a turn), from its arguments
		host.recreate();
		assertEquals("[饮料]", texts(host.get().getSupportFragmentManager().findFragmentByTag("list").getView()).toString());
	}

	/** The view of the category page at position, once the pager has made it. */
	private static View page(NewMainActivity main, int position) {
		// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>; no
		// fragment means the pager has not made that page yet.
		Fragment page = main.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.ViewPager1 + ":" + position);
		// A null return for a page not yet made or without a view lets callers poll with
		// StandIn.until until it exists.
		return page == null ? null : page.getView();
	}
}
