/*
 * Tests checkout under Robolectric against a backend that is started and logged into before each
 * test. The cart is filled through CartDao, the screen is opened with open(), and the tests check
 * shops, totals, coins and coupons reducing the total, the payment intent and its extras, refusals
 * for a shop minimum or a low balance, and a buy now that leaves the cart alone. Totals arrive
 * asynchronously, so reads wait for the total text first. open, checkout and text are
 * package-visible, so other tests in the package can call them.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.dao.CartDao;
import com.almevel.dao.ShopcartDao;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

/**
 * @Description: 确认订单: 店铺、商品、收货人与金额，猫币与优惠券，提交订单到支付页，下单规则与余额不足
 */
@RunWith(RobolectricTestRunner.class)
public class GoodSureOrderTest {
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

	/** Opens checkout from the cart, as its buy button does, and waits for the first total. */
	static GoodSureOrderActivity open() throws Exception {
		// A plain intent without is_fast_buy checks out what is in the cart.
		GoodSureOrderActivity order = Robolectric.buildActivity(GoodSureOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GoodSureOrderActivity.class)).setup().get();
		// An empty total means the first load has not arrived yet, so the wait ends at the first
		// non-empty value.
		StandIn.until(() -> text(order, R.id.tvTotalPrice).length() > 0);
		StandIn.settle();
		return order;
	}

	/** Fills the cart, checks out with the balance and answers the payment screen's Intent. */
	static Intent checkout(String goodsId, String num) throws Exception {
		// A ret of "0" from AddToCart is taken as success. The helper then pays from the balance
		// and returns the payment screen's intent.
		assertEquals("0", CartDao.AddToCart(goodsId, "", num).get("ret"));
		GoodSureOrderActivity order = open();
		order.findViewById(R.id.btnSureOrder).performClick();
		return StandIn.next(order);
	}


	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Types into the coin dialog and confirms. */
	private static void coins(GoodSureOrderActivity order, String coins) {
		// Tapping the coin field opens a dialog whose view is the EditText for the amount.
		order.findViewById(R.id.maobi_et).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(coins);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandIn.idle(10);
	}

	@Test
	public void checkoutWithCoinsAndCouponOpensPayment() throws Exception {
		// Credits 200 to the account, so paying from the balance can go through.
		backend.creditBalance("1", 200);
		assertEquals("0", CartDao.AddToCart("1", "", "4").get("ret"));
		GoodSureOrderActivity order = open();
		LinearLayout shop = (LinearLayout) ((LinearLayout) order.findViewById(R.id.showorders)).getChildAt(0);
		assertEquals("华联批发", ((TextView) shop.findViewById(R.id.tvshopName)).getText().toString());
		assertEquals("4件", ((TextView) shop.findViewById(R.id.tvSureOrderNum)).getText().toString());
		assertEquals("已满起订金额￥50.00", ((TextView) shop.findViewById(R.id.fullNum)).getText().toString());
		assertEquals("一号店", text(order, R.id.tvConsigneeName));
		// 112.00 is 4 × 28.00.
		assertEquals("￥112.00", text(order, R.id.ddje));
		assertEquals("￥112.00", text(order, R.id.tvTotalPrice));
		assertEquals("500", text(order, R.id.showmaobi));

		coins(order, "600");
		// 600 exceeds the 500 coins on hand, so it is refused with a toast.
		assertEquals("输入猫币金额不得大于500", ShadowToast.getTextOfLatestToast());
		coins(order, "300");
		StandIn.until(() -> "￥109.00".equals(text(order, R.id.tvTotalPrice)));
		// In this data 300 coins take 3.00 off: 112.00 − 3.00 = 109.00.
		assertEquals("￥3.00", text(order, R.id.yishengPrice));

		// the seed's coupons: any shop from 100, this shop from 50, one expired
		GridView grid = (GridView) order.findViewById(R.id.usergridview);
		assertEquals(3, grid.getAdapter().getCount());
		StandIn.until(() -> grid.getChildCount() == 3);
		// The third coupon has expired, so its box is disabled.
		assertFalse(((CheckBox) grid.getChildAt(2).findViewById(R.id.checkBox_text)).isEnabled());
		((CheckBox) grid.getChildAt(0).findViewById(R.id.checkBox_text)).setChecked(true);
		// The first coupon takes 10.00 off: 109.00 − 10.00 = 99.00.
		StandIn.until(() -> "￥99.00".equals(text(order, R.id.tvTotalPrice)));
		// The grid's children are waited on again after the total changes, before the checked
		// state is read from them.
		StandIn.until(() -> grid.getChildCount() == 3);
		assertTrue(((CheckBox) grid.getChildAt(0).findViewById(R.id.checkBox_text)).isChecked());

		((EditText) shop.findViewById(R.id.edtSureOrder)).setText("下午送货");
		order.findViewById(R.id.btnSureOrder).performClick();
		Intent pay = StandIn.next(order);
		assertEquals(OrderPaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(order.isFinishing());
		// total is the amount before discounts, while order_total is 112.00 − 10.00 − 3.00 =
		// 99.00.
		assertEquals("112.00", pay.getStringExtra("total"));
		assertEquals("99.00", pay.getStringExtra("order_total"));
		assertEquals("10.00", pay.getStringExtra("pmt_amount"));
		assertEquals("3.00", pay.getStringExtra("use_coins"));
		assertEquals("1", pay.getStringExtra("pay_btn"));
		JSONArray orders = new JSONArray(pay.getStringExtra("orders"));
		assertEquals("华联批发", orders.getJSONObject(0).getString("shopname"));
		assertEquals("99.00", orders.getJSONObject(0).getString("total"));

		// the cart is empty now, the coupon used: the next checkout lists two coupons and 200 coins
		assertEquals("0", CartDao.AddToCart("1", "", "4").get("ret"));
		GoodSureOrderActivity again = open();
		assertEquals(2, ((GridView) again.findViewById(R.id.usergridview)).getAdapter().getCount());
		// 200 coins remain after the 300 used from 500.
		assertEquals("200", text(again, R.id.showmaobi));
	}

	@Test
	public void coinsBeforeTheFirstTotalFindNoLimit() throws Exception {
		assertEquals("0", CartDao.AddToCart("1", "", "4").get("ret"));
		GoodSureOrderActivity order;
		synchronized (backend) { // the stand-in answers once the coins are typed
			order = Robolectric.buildActivity(GoodSureOrderActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), GoodSureOrderActivity.class)).setup().get();
			coins(order, "300");
		}
		// Coins typed before the first total find no limit yet, so the dialog shows the no-coins
		// toast.
		assertEquals("暂无可用猫币", ShadowToast.getTextOfLatestToast());
		StandIn.settle();
		// After settle the total is the full 112.00, with no coins taken.
		assertEquals("￥112.00", text(order, R.id.tvTotalPrice));
	}

	@Test
	public void createRefusesBrokenRulesAndLowBalance() throws Exception {
		// a shop's minimum amount: 6 of 9.80 at a shop ordering from 100
		assertEquals("0", CartDao.AddToCart("10", "", "6").get("ret"));
		GoodSureOrderActivity order = open();
		// 6 × 9.80 = 58.80 against a minimum of 100.00 leaves 41.20.
		assertEquals("起订金额￥100.00，还差￥41.20", ((TextView) order.findViewById(R.id.fullNum)).getText().toString());
		((CheckBox) order.findViewById(R.id.checkBox_text2)).setChecked(true);
		// Checking the second box unchecks the first, so only one of the pair is set.
		assertFalse(((CheckBox) order.findViewById(R.id.checkBox_text1)).isChecked());
		StandIn.settle();
		order.findViewById(R.id.btnSureOrder).performClick();
		StandIn.until(() -> "和顺粮油起订金额为￥100".equals(ShadowToast.getTextOfLatestToast()));
		// The shop-minimum refusal keeps the screen open.
		assertFalse(order.isFinishing());

		// from the balance with none: the recharge dialog
		assertEquals("0", CartDao.AddToCart("8", "", "1").get("ret"));
		order = open();
		order.findViewById(R.id.btnSureOrder).performClick();
		// Waits for a showing dialog that holds yesLayout, the recharge dialog, not just any
		// latest dialog.
		StandIn.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.yesLayout) != null);
		assertEquals("余额不足，请充值！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDelivery))
				.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.yesLayout).performClick();
		assertEquals(AccountRechargeActivity.class.getName(),
				shadowOf(order).getNextStartedActivity().getComponent().getClassName());
		// Yes opens the recharge screen and finishes checkout.
		assertTrue(order.isFinishing());
	}

	@Test
	public void buyNowOrdersItsOneLineAndKeepsTheCart() throws Exception {
		assertEquals("0", CartDao.AddToCart("3", "", "1").get("ret"));
		// as goods details' buy button opens it: the 1.8L oil, two of them
		GoodSureOrderActivity order = Robolectric.buildActivity(GoodSureOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GoodSureOrderActivity.class).putExtra("is_fast_buy", "1")
						.putExtra("goods_id", "8").putExtra("product_id", "9").putExtra("num", "2"))
				.setup().get();
		StandIn.until(() -> text(order, R.id.tvTotalPrice).length() > 0);
		LinearLayout shops = (LinearLayout) order.findViewById(R.id.showorders);
		// Only the bought goods' shop is shown; goods 3, in the cart, is not part of this order.
		assertEquals(1, shops.getChildCount());
		assertEquals("和顺粮油", ((TextView) shops.findViewById(R.id.tvshopName)).getText().toString());
		assertEquals("￥52.00", ((TextView) shops.findViewById(R.id.tvSureOrderPrice)).getText().toString());
		// 104.00 is 2 × 52.00.
		assertEquals("￥104.00", text(order, R.id.tvTotalPrice));
		((CheckBox) order.findViewById(R.id.checkBox_text2)).setChecked(true);
		StandIn.settle();
		order.findViewById(R.id.btnSureOrder).performClick();
		Intent pay = StandIn.next(order);
		assertEquals("104.00", pay.getStringExtra("order_total"));
		// The cart total after ordering is still 66.00, the same cart as before the buy now.
		assertEquals("66.00", ShopcartDao.shopcart().get("totalPrice"));
	}
}
