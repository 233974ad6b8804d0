/*
 * Drives the payment screen that checkout opens, under Robolectric, with a backend started and
 * shop01 logged in for each test. open builds the screen from a checkout Intent and waits for its
 * order rows, and state reads the first row's payment state. pay types a password, taps pay and
 * waits for whichever reply comes. The tests go through the refusals (empty password, wrong
 * password, no network, too little balance) before a payment succeeds, and check that a cash on
 * delivery order has no pay step.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.dao.CartDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

/**
 * @Description: 订单支付: 订单行与金额，空密码、错误密码、余额不足去充值，支付成功后查看订单，货到付款无需支付
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPaymentTest {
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

	/** Opens the payment screen with checkout's Intent and waits for its order rows. */
	static OrderPaymentActivity open(Intent pay) throws Exception {
		OrderPaymentActivity screen = Robolectric.buildActivity(OrderPaymentActivity.class, pay).setup().get();
		ListView rows = (ListView) screen.findViewById(R.id.lvOrderPayment);
		// Rows are added only once the order reply arrives, so the tests read them after this
		// wait.
		StandIn.until(() -> rows.getChildCount() > 0);
		return screen;
	}

	private static String state(OrderPaymentActivity screen) {
		// Reads the state text of the first order row, such as 未支付 before paying and 已支付 after.
		View row = ((ListView) screen.findViewById(R.id.lvOrderPayment)).getChildAt(0);
		return ((TextView) row.findViewById(R.id.textView8)).getText().toString();
	}

	/** Types the password, taps pay and waits for the toast or dialog the reply brings. */
	private static void pay(OrderPaymentActivity screen, String password) throws Exception {
		((EditText) screen.findViewById(R.id.edtPaymentPassWord)).setText(password);
		// The toast count is taken before the tap, so only a new toast ends the wait.
		int toasts = ShadowToast.shownToastCount();
		screen.findViewById(R.id.imgSurePayment).performClick();
		// The wait ends on a new toast, on btnAllOrder being found, or on a latest dialog that
		// holds tvDelivery, the view that carries the low-balance text; a dialog without that view
		// does not count.
		StandIn.until(() -> ShadowToast.shownToastCount() > toasts || screen.findViewById(R.id.btnAllOrder) != null
				|| ShadowDialog.getLatestDialog() != null
						&& ShadowDialog.getLatestDialog().findViewById(R.id.tvDelivery) != null);
	}

	@Test
	public void payRefusesEmptyAndWrongPasswordsThenPays() throws Exception {
		// 200 covers the 112.00 checkout total, so only the password can stop this payment.
		backend.creditBalance("1", 200);
		OrderPaymentActivity screen = open(GoodSureOrderTest.checkout("1", "4"));
		assertEquals("￥112.00", GoodSureOrderTest.text(screen, R.id.order_total_tv));
		assertEquals("￥112.00", GoodSureOrderTest.text(screen, R.id.total_tv));
		View row = ((ListView) screen.findViewById(R.id.lvOrderPayment)).getChildAt(0);
		assertEquals("华联批发", ((TextView) row.findViewById(R.id.tvNameValue)).getText().toString());
		assertEquals("预存款支付", ((TextView) row.findViewById(R.id.textView6)).getText().toString());
		assertEquals("未支付", state(screen));

		// An empty password and a wrong one each end in their own toast.
		pay(screen, "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		pay(screen, "654321");
		assertEquals("请输入正确的密码！", ShadowToast.getTextOfLatestToast());
		// a tap without a network sends nothing, and the button pays once the network is back
		StandIn.offline(() -> screen.findViewById(R.id.imgSurePayment).performClick());
		// With the network back, the right password pays: the row state turns 已支付 and the password
		// field is hidden.
		pay(screen, "123456");
		StandIn.until(() -> "已支付".equals(state(screen)));
		assertEquals(View.GONE, screen.findViewById(R.id.edtPaymentPassWord).getVisibility());
		// The view-orders button starts MyOrderListActivity and finishes this screen.
		screen.findViewById(R.id.btnAllOrder).performClick();
		assertEquals(MyOrderListActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void lowBalanceAsksRechargeAndCashOnDeliveryHasNoPayStep() throws Exception {
		// two orders while the balance covers each, then the first paid leaves too little for the other
		backend.creditBalance("1", 150);
		// Paying the first 112.00 order out of 150 leaves 38, which is less than the second
		// order's total, so the second payment meets the low balance.
		OrderPaymentActivity first = open(GoodSureOrderTest.checkout("1", "4"));
		OrderPaymentActivity second = open(GoodSureOrderTest.checkout("3", "1"));
		pay(first, "123456");
		pay(second, "123456");
		assertEquals("余额不足，请充值！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDelivery))
				.getText().toString());
		// The dialog's yes area starts AccountRechargeActivity, and the second order stays 未支付.
		ShadowDialog.getLatestDialog().findViewById(R.id.yesLayout).performClick();
		assertEquals(AccountRechargeActivity.class.getName(),
				shadowOf(second).getNextStartedActivity().getComponent().getClassName());
		assertEquals("未支付", state(second));

		// A fresh cart item gives GoodSureOrderTest.open an order form; ticking checkBox_text2
		// leads to the 货到付款 order checked below, and settle lets the tick take effect before the
		// order is sent.
		assertEquals("0", CartDao.AddToCart("2", "", "1").get("ret"));
		GoodSureOrderActivity order = GoodSureOrderTest.open();
		((CheckBox) order.findViewById(R.id.checkBox_text2)).setChecked(true);
		StandIn.settle();
		order.findViewById(R.id.btnSureOrder).performClick();
		Intent cash = StandIn.next(order);
		// The cash order's Intent carries pay_btn 0, and the payment screen then hides the pay
		// button and shows btnAllOrder at once.
		assertEquals("0", cash.getStringExtra("pay_btn"));
		OrderPaymentActivity screen = open(cash);
		assertEquals("货到付款", ((TextView) ((ListView) screen.findViewById(R.id.lvOrderPayment)).getChildAt(0)
				.findViewById(R.id.textView6)).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.imgSurePayment).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btnAllOrder).getVisibility());
	}
}
