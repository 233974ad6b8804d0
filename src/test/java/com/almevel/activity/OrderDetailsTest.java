/*
 * Drives the order details screen under Robolectric, with a backend started for each test and
 * shop01 logged in. The open helper launches the screen with an order_id extra and waits until the
 * order number is filled. The toast helper taps a view and returns the text of the toast that
 * follows. Orders come from MyOrderListTest.order, and some are then paid through GoodDao behind
 * the screen's back. Each test checks that the screen follows the server's state: a refused
 * payment that succeeds after a credit, the goods list and its recycled rows, cancelling, receipt
 * and the comment step.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.dao.CartDao;
import com.almevel.dao.GoodDao;
import com.almevel.utils.MD5Util;

import come.setbuy.view.MyDialog;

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

/**
 * @Description: 订单详情: 订单信息与商品(各一次)，付款(失败后可再付)，取消，确认收货，评价，联系商家
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {
	private BackendStub backend;

	@Before
	public void setUp() throws Exception {
		backend = StandIn.start();
		// Every test here acts as shop01, and the same 123456 is the password that the payments
		// below accept.
		StandIn.logIn("shop01", "123456");
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** Opens an order's details as its list card does and waits for the reply. */
	static OrderDetailsActivity open(String orderId) throws Exception {
		OrderDetailsActivity screen = Robolectric.buildActivity(OrderDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("order_id", orderId))
				.setup().get();
		// An empty order number means the details reply has not arrived yet, so each test reads
		// the screen only after this wait.
		StandIn.until(() -> GoodSureOrderTest.text(screen, R.id.tvOrderID).length() > 0);
		return screen;
	}

	/** Runs an action and waits for the toast it brings. */
	private static String toast(View button) throws Exception {
		// The count is taken before the click so that a toast shown earlier, such as one from a
		// previous tap, cannot end the wait; the result is the newest toast's text.
		int toasts = ShadowToast.shownToastCount();
		button.performClick();
		StandIn.until(() -> ShadowToast.shownToastCount() > toasts);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void payRetriesAfterLowBalanceAndCallsShop() throws Exception {
		// 60 covers one 56.00 order, and both orders made below cost that, so whichever is paid
		// first leaves 4, too little for the other.
		backend.creditBalance("1", 60);
		String unpaid = MyOrderListTest.order("1", "2", false);
		String other = MyOrderListTest.order("1", "2", false);
		OrderDetailsActivity screen = open(unpaid);
		assertEquals("待付款", GoodSureOrderTest.text(screen, R.id.OrderStatus));
		assertEquals("华联批发", GoodSureOrderTest.text(screen, R.id.tvshopName));
		assertEquals("￥56.00", GoodSureOrderTest.text(screen, R.id.tvOrderPrice));
		assertEquals("预存款支付", GoodSureOrderTest.text(screen, R.id.tvOrderPayWay));
		ListView items = (ListView) screen.findViewById(R.id.lvOrderDetails);
		StandIn.until(() -> items.getChildCount() > 0);
		assertEquals("2件", ((TextView) items.getChildAt(0).findViewById(R.id.OrderCount)).getText().toString());
		// An unpaid order shows both the pay panel and the cancel button.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.orderpay).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btnCancleDetails).getVisibility());

		((EditText) screen.findViewById(R.id.edtPaymentPassWord)).setText("654321");
		assertEquals("请输入正确的密码！", toast(screen.findViewById(R.id.imgSurePayment)));
		// the other order takes the balance: this one is refused, and paid once a credit came
		assertEquals("0", GoodDao.getOrderPayment(other, MD5Util.string2MD5("123456")).get("ret"));
		((EditText) screen.findViewById(R.id.edtPaymentPassWord)).setText("123456");
		// With the right password typed, this tap meets the 4 left after the other order's 56; the
		// reply is a MyDialog rather than a toast, so the wait watches for the dialog's tvDelivery
		// view.
		screen.findViewById(R.id.imgSurePayment).performClick();
		StandIn.until(() -> MyDialog.isshow() && ShadowDialog.getLatestDialog().findViewById(R.id.tvDelivery) != null);
		assertEquals("余额不足，请充值！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDelivery))
				.getText().toString());
		MyDialog.dismiss();
		// After a credit of 100 the balance covers 56, so the same pay button now succeeds without
		// the screen being reopened.
		backend.creditBalance("1", 100);
		assertEquals("支付成功，等待供货商发货", toast(screen.findViewById(R.id.imgSurePayment)));
		// Once paid, the status turns to 已发货, the paid amount equals the 56.00 total, and the
		// confirm-receipt button appears.
		StandIn.until(() -> "已发货".equals(GoodSureOrderTest.text(screen, R.id.OrderStatus)));
		assertEquals("￥56.00", GoodSureOrderTest.text(screen, R.id.Tvpayed));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btnOrderDetails).getVisibility());

		// The shop call dialog shows the shop's phone number, and its dial button starts an
		// ACTION_CALL Intent with a tel: URI for that number.
		screen.findViewById(R.id.btnshopCall).performClick();
		assertEquals("13900000001", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tel)).getText()
				.toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_trade_dial).performClick();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());
	}

	@Test
	public void goodsShowOnceEachAndARecycledRowIsRefilled() throws Exception {
		assertEquals("0", CartDao.AddToCart("6", "", "1").get("ret"));
		ListView two = (ListView) open(MyOrderListTest.order("2", "1", true)).findViewById(R.id.lvOrderDetails);
		ListView one = (ListView) open(MyOrderListTest.order("3", "1", true)).findViewById(R.id.lvOrderDetails);
		// Each adapter row is a ViewGroup with one child per good, so summing child counts over
		// all rows counts the goods; the list named two must show 2 in total, each once.
		int goods = 0;
		for (int i = 0; i < two.getAdapter().getCount(); i++) {
			goods += ((ViewGroup) two.getAdapter().getView(i, null, two)).getChildCount();
		}
		assertEquals(2, goods);
		// Row 0 of the two-goods list is passed in as the convertView for the one-good list; the
		// refilled row must hold exactly 1 child, with the new good's title, so no view from the
		// recycled row may remain.
		ViewGroup row = (ViewGroup) one.getAdapter().getView(0, two.getAdapter().getView(0, null, two), one);
		assertEquals(1, row.getChildCount());
		assertEquals("鲜橙汁 1L×12", ((TextView) row.findViewById(R.id.orderTitle)).getText().toString());
	}

	@Test
	public void cancelReceiveAndComment() throws Exception {
		backend.creditBalance("1", 100);
		OrderDetailsActivity screen = open(MyOrderListTest.order("1", "2", false));
		// Cancelling goes through a confirm dialog whose yes area sends the cancel; afterwards the
		// status reads 已取消 and the cancel button is no longer shown.
		screen.findViewById(R.id.btnCancleDetails).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yesLayout).performClick();
		StandIn.until(() -> "已取消".equals(GoodSureOrderTest.text(screen, R.id.OrderStatus)));
		assertFalse(screen.findViewById(R.id.btnCancleDetails).isShown());

		// an order paid meanwhile is not cancelled
		String paid = MyOrderListTest.order("1", "2", false);
		// The screen opens while the order is still unpaid, so it still offers cancel; the payment
		// that follows happens only on the server.
		OrderDetailsActivity stale = open(paid);
		assertEquals("0", GoodDao.getOrderPayment(paid, MD5Util.string2MD5("123456")).get("ret"));
		stale.findViewById(R.id.btnCancleDetails).performClick();
		// The server refuses the stale cancel, and the refusal comes back as a toast after the tap
		// on the dialog's yes area.
		assertEquals("订单已支付，不能取消", toast(ShadowDialog.getLatestDialog().findViewById(R.id.yesLayout)));

		// cash on delivery ships at once: receipt, then the comment
		String cash = MyOrderListTest.order("2", "1", true);
		OrderDetailsActivity received = open(cash);
		// A cash on delivery order hides the pay panel altogether.
		assertEquals(View.GONE, received.findViewById(R.id.orderDetailspay).getVisibility());
		// Confirming receipt shows a success toast, then the status becomes 已完成 and the comment
		// button appears.
		assertEquals("确认收货成功！", toast(received.findViewById(R.id.btnOrderDetails)));
		StandIn.until(() -> received.findViewById(R.id.btncommDetails).getVisibility() == View.VISIBLE);
		assertEquals("已完成", GoodSureOrderTest.text(received, R.id.OrderStatus));
		received.findViewById(R.id.btncommDetails).performClick();
		// The comment screen is started with the same order_id, so the comment applies to this
		// order.
		Intent comment = shadowOf(received).getNextStartedActivity();
		assertEquals(OrderCommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals(cash, comment.getStringExtra("order_id"));
	}
}
