/*
 * Tests the older all-orders list against a backend started and stopped around each test. Orders
 * are made through MyOrderListTest.order, and rows are counted through MyOrderListTest.rows. The
 * first test makes eleven orders and expects ten on the first load and the eleventh after the
 * footer's load-more. It then expects the payment tab to be empty, the shipped tab to restart at
 * ten rows, and a refresh to leave ten. The second test sets a rebate money of 0.29 on the first
 * order's first item and expects the row to show 29 coins.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.model.Orders;

import come.setbuy.view.XListView;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;

/**
 * @Description: 全部订单(旧列表): 加载更多追加，切换状态从第一页开始，下拉刷新，返利猫币
 */
@RunWith(RobolectricTestRunner.class)
public class AllOrdersTest {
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
	public void loadMoreAppendsAndTabsStartAtPageOne() throws Exception {
		for (int i = 0; i < 11; i++) {
			MyOrderListTest.order("2", "1", true);
		}
		AllOrdersActivity screen = Robolectric.setupActivity(AllOrdersActivity.class);
		StandIn.until(() -> MyOrderListTest.rows(screen) == 10);
		XListView.mFooterView.performClick();
		// Idling 2000 ms after the footer click lets the load-more run before the wait for eleven
		// rows.
		StandIn.idle(2000);
		StandIn.until(() -> MyOrderListTest.rows(screen) == 11);

		// a tab without orders empties the list; cash on delivery ships at once: the shipped tab
		// from its first page
		screen.findViewById(R.id.btnPayment).performClick();
		StandIn.until(() -> MyOrderListTest.rows(screen) == 0);
		screen.findViewById(R.id.btnFilled).performClick();
		StandIn.until(() -> MyOrderListTest.rows(screen) == 10);
		screen.onRefresh();
		StandIn.idle(2000);
		// The exact count after the refresh shows that page one was replaced rather than appended
		// to the ten rows already shown.
		StandIn.settle();
		assertEquals(10, MyOrderListTest.rows(screen));
	}

	@Test
	public void rebateCoinsAreTheMoneyInCents() throws Exception {
		MyOrderListTest.order("2", "1", true);
		AllOrdersActivity screen = Robolectric.setupActivity(AllOrdersActivity.class);
		StandIn.until(() -> MyOrderListTest.rows(screen) == 1);
		ListView list = (ListView) screen.findViewById(R.id.OrderListView);
		// The list's adapter wraps the order adapter with the header and footer views; unwrapping
		// gives the order items at their own positions.
		ListAdapter orders = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		Map<String, String> rebate = new HashMap<String, String>();
		rebate.put("status", "1");
		// A rebate money of 0.29 is expected to show as 29 coins, the amount in cents.
		rebate.put("money", "0.29");
		((Orders) orders.getItem(0)).getList().get(0).setRebate(rebate);
		View row = orders.getView(0, null, list);
		assertEquals("29猫币", ((TextView) row.findViewById(R.id.tvOrderRebate_num)).getText().toString());
	}
}
