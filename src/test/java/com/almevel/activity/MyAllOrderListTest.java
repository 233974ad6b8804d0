/*
 * Checks the order summary screen. After the per-test backend start and login, it places three
 * orders through MyOrderListTest.order, one of them paid from the balance and one archived. It
 * then opens MyAllOrderListActivity, waits for the counts and checks each status count, the spent
 * total, and the list index that two of the status rows start.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.almevel.dao.OrderDao;

import come.setbuy.view.CustomProgressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;

/**
 * @Description: 我的订单汇总: 各状态订单数、累计消费，进入对应状态的订单列表
 */
@RunWith(RobolectricTestRunner.class)
public class MyAllOrderListTest {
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

	@Test
	public void countsOrdersAndOpensEachStatus() throws Exception {
		// Account "1" gets 100 on its balance, so the one order paid from the balance (cash false)
		// can be placed.
		backend.creditBalance("1", 100);
		MyOrderListTest.order("1", "2", false);
		// Archiving the second order makes it the one finished order.
		assertEquals("0", OrderDao.ArchiveOrder(MyOrderListTest.order("2", "2", true)).get("ret"));
		MyOrderListTest.order("3", "1", true);
		MyAllOrderListActivity screen = Robolectric.setupActivity(MyAllOrderListActivity.class);
		// The all-orders count stays empty until the reply is handled. The loading dialog is still
		// the latest dialog afterwards.
		StandIn.until(() -> GoodSureOrderTest.text(screen, R.id.tvAllOrdersNum).length() > 0);
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
		assertEquals("我的订单", GoodSureOrderTest.text(screen, R.id.tv_title_bar_tb));
		assertEquals("3", GoodSureOrderTest.text(screen, R.id.tvAllOrdersNum));
		assertEquals("1", GoodSureOrderTest.text(screen, R.id.tvUNShipments));
		assertEquals("0", GoodSureOrderTest.text(screen, R.id.tvShipments));
		assertEquals("1", GoodSureOrderTest.text(screen, R.id.tvMYFinished));
		assertEquals("1", GoodSureOrderTest.text(screen, R.id.tvRefund));
		assertEquals("0", GoodSureOrderTest.text(screen, R.id.bufenfuk));
		// the finished order was paid on delivery
		assertEquals("￥55.00", GoodSureOrderTest.text(screen, R.id.num_order_total));

		screen.findViewById(R.id.NonPaymentLayout).performClick();
		// Each status row starts MyOrderListActivity with its own index: NonPaymentLayout gives 1
		// and BufenLayout gives 9. The default 0 would fail both checks.
		Intent list = shadowOf(screen).getNextStartedActivity();
		assertEquals(MyOrderListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(1, list.getIntExtra("index", 0));
		screen.findViewById(R.id.BufenLayout).performClick();
		assertEquals(9, shadowOf(screen).getNextStartedActivity().getIntExtra("index", 0));
	}
}
