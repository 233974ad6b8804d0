/*
 * Tests the rebate goods screen under Robolectric against a backend that is started and logged
 * into before the test. After one settle it checks the rule text, split into one line for each
 * break, the four rows of the only page with a hidden footer, a row opening goods details, and the
 * title bar's search and back. Text is read with GoodDetailsTest.text.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;

/**
 * @Description: 返利商品: 返利规则分行显示，返利商品列表，标题栏的返回和搜索
 */
@RunWith(RobolectricTestRunner.class)
public class GoodRebateTest {
	/**
	 * Set anew by StandIn.start in every setUp and stopped in every tearDown.
	 */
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

	@Test
	public void rebateGoodsAndRules() throws Exception {
		// Started without extras, since the screen needs none.
		GoodRebateActivity rebate = Robolectric.setupActivity(GoodRebateActivity.class);
		StandIn.settle();
		View screen = rebate.getWindow().getDecorView();
		// one line for each <br/>, nothing cut out of them
		assertEquals("1. 返利商品的订单完成后，按件返还猫币\n2. VIP会员按VIP返利件数计算\n3. 活动时间：2026/01/01 至 2026/12/31",
				GoodDetailsTest.text(screen, R.id.rebate_textview));
		ListView list = (ListView) rebate.findViewById(R.id.xlistViewRebate);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Four rebate goods, all on one page.
		assertEquals(4, rows.getCount());
		View row = rows.getView(2, null, list);
		assertEquals("压榨花生油", GoodDetailsTest.text(row, R.id.tvRebateName));
		assertEquals("￥128.00", GoodDetailsTest.text(row, R.id.tvRebatePrice));
		assertEquals("￥0.50", GoodDetailsTest.text(row, R.id.tvRebateMoney));
		// Rebate money and piece count, shown with their currency sign and unit suffix.
		assertEquals("10件", GoodDetailsTest.text(row, R.id.tvRebateNum));
		assertEquals("和顺粮油", GoodDetailsTest.text(row, R.id.tvshopName));
		// one page only: no "more"
		assertEquals(View.GONE, rebate.findViewById(R.id.xlistview_footer_content).getVisibility());
		row.findViewById(R.id.listRebateLayout).performClick();
		Intent goods = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GoodDetailsActivity.class.getName(), goods.getComponent().getClassName());
		// Row 2 opens the details of goods 8.
		assertEquals("8", goods.getStringExtra("goods_id"));

		// the title bar
		assertEquals("返利商品", GoodDetailsTest.text(screen, R.id.tv_title_bar_tb));
		rebate.findViewById(R.id.imgGoodListSearch).performClick();
		assertEquals(SearchActivity.class.getName(),
				shadowOf(rebate).getNextStartedActivity().getComponent().getClassName());
		rebate.findViewById(R.id.imgBack).performClick();
		// The back button finishes the screen.
		assertTrue(rebate.isFinishing());
	}
}
