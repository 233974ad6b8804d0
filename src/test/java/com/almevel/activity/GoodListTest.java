/*
 * Tests the goods list under Robolectric, opened by category id, by keyword or with no extras,
 * against a backend started and logged into before each test. It checks the rows and the five sort
 * orders chosen from the sort popup, paging until the footer hides, the no-match toast, the
 * category popup opening a new list, and the title bar's search and back. Loads arrive after setup
 * returns, so tests wait with StandIn.until on the adapter before reading it. setUp clears the
 * static mPopupWindow so each test starts without a popup left by an earlier activity.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;
import come.setbuy.view.CustomProgressDialog;
import come.setbuy.view.XListView;

/**
 * @Description: 商品列表: 按分类或关键字查询、五种排序、分页到最后一页、无结果、分类弹窗、进入商品详情
 */
@RunWith(RobolectricTestRunner.class)
public class GoodListTest {
	/**
	 * Set anew by StandIn.start in every setUp and stopped in every tearDown.
	 */
	private BackendStub backend;

	@Before
	public void setUp() throws Exception {
		backend = StandIn.start();
		StandIn.logIn("shop01", "123456");
		// the popup is kept for the process, as the app keeps it
		GoodListActivity.mPopupWindow = null;
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * A null key opens the list with no extras, which shows the whole list titled 商品列表. Otherwise
	 * the key and the label are both put on the intent.
	 */
	private static GoodListActivity open(String key, String value, String label) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodListActivity.class);
		if (key != null) {
			intent.putExtra(key, value).putExtra("label", label);
		}
		// No wait here, because a test checks the loading dialog before the first page arrives.
		return Robolectric.buildActivity(GoodListActivity.class, intent).setup().get();
	}

	/** The list's goods adapter, or null before the first page. */
	private static ListAdapter goods(GoodListActivity list) {
		ListAdapter adapter = ((ListView) list.findViewById(R.id.xListView)).getAdapter();
		// The list's adapter stays null until a page arrives. When it is set, the header and
		// footer wrapper is removed, so counts include goods only.
		return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
	}

	/** Each row as shown: name, shop, price and stock. */
	private static List<String> rows(GoodListActivity list) {
		List<String> rows = new ArrayList<String>();
		ListView view = (ListView) list.findViewById(R.id.xListView);
		// goods(list) is checked again on every pass, so a list with no adapter yields an empty
		// result.
		for (int i = 0; goods(list) != null && i < goods(list).getCount(); i++) {
			View row = goods(list).getView(i, null, view);
			rows.add(text(row, R.id.goodsName) + " " + text(row, R.id.tvshopName) + " "
					+ text(row, R.id.tvPriceValue) + " " + text(row, R.id.tvNumValue));
		}
		return rows;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The prices of the rows, in order. */
	private static String prices(GoodListActivity list) {
		StringBuilder sb = new StringBuilder();
		ListView view = (ListView) list.findViewById(R.id.xListView);
		// No null check, so this is called only after a page has loaded.
		for (int i = 0; i < goods(list).getCount(); i++) {
			sb.append(text(goods(list).getView(i, null, view), R.id.tvPriceValue));
		}
		return sb.toString();
	}

	/** Picks the sort popup's row and waits for the list the new order brings. */
	private static String sort(final GoodListActivity list, int row) throws Exception {
		// The adapter in place before the pick is kept, so the wait below can tell a reloaded list
		// from the old one.
		final ListAdapter before = goods(list);
		list.findViewById(R.id.sortLayout).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lvSort = (ListView) popup.getContentView().findViewById(R.id.lvSort);
		// The row's own view is passed, with its position also used as the id.
		lvSort.performItemClick(lvSort.getAdapter().getView(row, null, lvSort), row, row);
		assertFalse(popup.isShowing());
		// Waits until the adapter object differs from before: a new order arrives as a new
		// adapter.
		StandIn.until(() -> goods(list) != null && goods(list) != before);
		return prices(list);
	}

	@Test
	public void categoryListSortsAndOpensDetails() throws Exception {
		final GoodListActivity list = open("cat_id", "11", "饮料");
		// the loading dialog shows while the first page loads
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
		// The dialog shown at open has closed once the first page is in.
		StandIn.until(() -> goods(list) != null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("饮料", list.TitleMsg.getText().toString());
		// level-2 category: the goods of its level-3 categories, of three shops
		assertEquals("[山泉矿泉水 550ml×24 华联批发 ￥28.00 200件, 山泉矿泉水 550ml×24 百信商贸 ￥27.50 120件, "
				+ "鲜橙汁 1L×12 百信商贸 ￥66.00 80件, 苹果汁 1L×12 华联批发 ￥58.00 60件, "
				+ "蒸馏水 4.5L×4 和顺粮油 ￥32.00 75件]", rows(list).toString());

		// Each sort returns the five prices in the order that popup row gives.
		assertEquals("￥32.00￥58.00￥66.00￥27.50￥28.00", sort(list, 1));
		assertEquals("￥28.00￥27.50￥66.00￥58.00￥32.00", sort(list, 2));
		assertEquals("￥66.00￥58.00￥32.00￥28.00￥27.50", sort(list, 3));
		assertEquals("￥27.50￥28.00￥32.00￥58.00￥66.00", sort(list, 4));

		// a row opens its details
		goods(list).getView(2, null, null).findViewById(R.id.listLayout).performClick();
		// Row 2 after the descending-price sort is the goods with id 15.
		Intent details = StandIn.next(list);
		assertEquals(GoodDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("15", details.getStringExtra("goods_id"));

		// Row 0 gives the same order as row 2 in this data.
		assertEquals("￥28.00￥27.50￥66.00￥58.00￥32.00", sort(list, 0));
	}

	@Test
	public void noMatchAndLastPage() throws Exception {
		GoodListActivity none = open("keywords", "没有这种商品", null);
		assertEquals("没有这种商品", none.TitleMsg.getText().toString());
		// No match gives a toast and never sets an adapter.
		StandIn.until(() -> "没有更多商品！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(goods(none));

		// all 18 goods, ten a page
		final GoodListActivity all = open(null, null, null);
		assertEquals("商品列表", all.TitleMsg.getText().toString());
		StandIn.until(() -> goods(all) != null);
		// The first page holds ten of the 18 goods.
		assertEquals(10, goods(all).getCount());
		View footer = all.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, footer.getVisibility());
		// pulled up without a network nothing is asked, and the next pull still loads page 2
		StandIn.offline(() -> {
			// Without a network the footer tap sends nothing, so page 2 is still the next page to
			// load.
			XListView.mFooterView.performClick();
			StandIn.idle(2000);
		});
		XListView.mFooterView.performClick();
		StandIn.idle(2000);
		// 18 is the 10 rows of page one plus 8 rows of page two.
		StandIn.until(() -> goods(all).getCount() == 18);
		assertEquals("抽纸 20包 百信商贸 ￥29.90 160件", rows(all).get(17));
		// the last page hides the footer: no more loading
		assertEquals(View.GONE, footer.getVisibility());

		// the title bar's search and back
		all.findViewById(R.id.imgSearch).performClick();
		assertEquals(SearchActivity.class.getName(),
				shadowOf(all).getNextStartedActivity().getComponent().getClassName());
		all.findViewById(R.id.btnBack).performClick();
		// Back finishes the list.
		assertTrue(all.isFinishing());
	}

	@Test
	public void categoryPopupOpensTappedCategory() throws Exception {
		final GoodListActivity list = open("cat_id", "111", "矿泉水");
		StandIn.until(() -> goods(list) != null);
		// Category 111 lists three goods.
		assertEquals(3, goods(list).getCount());

		list.findViewById(R.id.categoryLayout).performClick();
		assertTrue(GoodListActivity.mPopupWindow.isShowing());
		View popup = GoodListActivity.mPopupWindow.getContentView();
		final ListView level1 = (ListView) popup.findViewById(R.id.mylistView);
		StandIn.until(() -> level1.getAdapter() != null);
		assertEquals(3, level1.getAdapter().getCount());
		// A null view is passed, and the second level-1 row is selected by its position.
		level1.performItemClick(null, 1, 1);
		ListView level2 = (ListView) popup.findViewById(R.id.subListView);
		assertEquals(2, level2.getAdapter().getCount());
		// the first level-2 row of 粮油调味 is 食用油, whose grid holds 花生油 and 调和油
		View row = level2.getAdapter().getView(0, null, level2);
		assertEquals("食用油", text(row, R.id.tv1));
		GridView grid = (GridView) row.findViewById(R.id.gridView1);
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("调和油", text(cell, R.id.tvGoodsCategoryContent));
		// Tapping the grid cell opens a new list for that category.
		grid.performItemClick(cell, 1, 1);

		Intent next = StandIn.next(list);
		assertEquals(GoodListActivity.class.getName(), next.getComponent().getClassName());
		// 212 is the category id behind the tapped cell.
		assertEquals("212", next.getStringExtra("cat_id"));
		assertTrue(list.isFinishing());
		// Opening the new list finishes this one and closes the shared popup.
		assertFalse(GoodListActivity.mPopupWindow.isShowing());

		// the list it opens makes its own popup and loads the categories, not the closed one's
		GoodListActivity again = Robolectric.buildActivity(GoodListActivity.class, next).setup().get();
		again.findViewById(R.id.categoryLayout).performClick();
		// The static popup is rebuilt with the new activity as its context, not the finished one.
		assertEquals(again, GoodListActivity.mPopupWindow.getContentView().getContext());
		final ListView mine = (ListView) GoodListActivity.mPopupWindow.getContentView().findViewById(R.id.mylistView);
		StandIn.until(() -> mine.getAdapter() != null);
	}
}
