/*
 * Tests the order list screen and provides two helpers that other tests use. order places an order
 * through CartDao and OrderDao, and rows counts the orders a list shows. The test places ten cash
 * orders and one paid from the balance, then opens the list at index 0: the first page shows 10,
 * loading more shows 11, and switching to unpaid shows only the balance order, whose row opens its
 * details.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.dao.CartDao;
import com.almevel.dao.OrderDao;

import come.setbuy.view.CustomProgressDialog;
import come.setbuy.view.XListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;

/**
 * @Description: 订单列表: 按状态分页，加载更多，切换状态，进入订单详情
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderListTest {
	/**
	 * One backend per test, made in setUp (followed by a login) and stopped in tearDown.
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

	/**
	 * Places an order through the app's daos, as checkout does: the goods to the cart, then
	 * order/createNew paid on delivery or from the balance; answers the order's id.
	 */
	static String order(String goodsId, String num, boolean cash) throws Exception {
		// Everything already in the cart goes into the new order. The cash flag picks between the
		// two argument pairs that the doc comment ties to paying on delivery or from the balance.
		assertEquals("0", CartDao.AddToCart(goodsId, "", num).get("ret"));
		Map<String, String> reply = OrderDao.CreateOrderNew("", cash ? "-1" : "", new HashMap<String, EditText>(),
				cash ? "0" : "1", "0", "", null);
		assertEquals("0", reply.get("ret"));
		// Only the first entry of orders is read, so a reply that splits the order loses the other
		// ids.
		return new JSONArray(reply.get("orders")).getJSONObject(0).getString("order_id");
	}

	/** The orders a list screen shows. */
	static int rows(android.app.Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.OrderListView);
		// Returns −1 when the list has no adapter yet, which tells "not loaded" apart from
		// "empty". The wrapped adapter leaves out the header and footer that XListView adds.
		return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void listPagesByStatusAndOpensDetails() throws Exception {
		// Eleven orders in all, so the first load shows 10 and one more arrives with the next
		// page.
		for (int i = 0; i < 10; i++) {
			order("2", "1", true);
		}
		backend.creditBalance("1", 100);
		String unpaid = order("1", "2", false);
		MyOrderListActivity screen = Robolectric.buildActivity(MyOrderListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity.class).putExtra("index", 0))
				.setup().get();
		// onCreate and onResume both load the first page
		StandIn.settle();
		assertEquals(10, rows(screen));
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
		// The footer is reached through a static field on XListView, and clicking it asks for the
		// next page.
		XListView.mFooterView.performClick();
		StandIn.idle(2000);
		StandIn.until(() -> rows(screen) == 11);

		// The unpaid filter leaves only the order paid from the balance.
		screen.findViewById(R.id.btnUnPayment).performClick();
		StandIn.until(() -> rows(screen) == 1);
		ListView list = (ListView) screen.findViewById(R.id.OrderListView);
		StandIn.until(() -> list.getChildCount() > 1);
		// the first child is the pull header
		TextView id = (TextView) list.getChildAt(1).findViewById(R.id.tvAllOrderID);
		assertEquals(unpaid, id.getText().toString());
		assertEquals("待付款", ((TextView) list.getChildAt(1).findViewById(R.id.tvAllOrderStatus)).getText().toString());
		assertEquals("￥56.00", ((TextView) list.getChildAt(1).findViewById(R.id.tvAllOrderMoneyValue)).getText().toString());
		list.getChildAt(1).findViewById(R.id.allOrderLayout).performClick();
		// The intent is read from the application's shadow, so it is found whichever context the
		// row's click starts it from.
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(unpaid, detail.getStringExtra("order_id"));
	}
}
