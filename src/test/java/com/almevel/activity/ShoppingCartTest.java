/*
 * Tests the cart tab of NewMainActivity against the backend stub, with carts filled through
 * CartDao before the tab opens. openCart builds the activity on page 3 and waits for both the
 * total and the row count. change and the quantity dialog then drive cart updates, and each reply
 * rewrites the total in showmany. Most checks are on that total, and each expected figure follows
 * from the unit prices worked out at the first assertion.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

/**
 * @Description: 购物车页签: 按店铺列出商品与合计，加减与输入数量，删除，进入店铺，去结算
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {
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

	/** Opens the cart tab as the tab bar does and waits until it lists rows lines. */
	static NewMainActivity openCart(int rows) throws Exception {
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class).putExtra("pageIndex", 3))
				.setup().get();
		ListView list = (ListView) main.findViewById(R.id.cartlist);
		TextView total = (TextView) main.findViewById(R.id.showmany);
		// the tab is selected in onCreate and again in onStart: both carts load
		StandIn.settle();
		// Waiting on both the total text and the exact child count keeps rows from being read
		// while the second load may still be replacing the list.
		StandIn.until(() -> total.getText().length() > 0 && list.getChildCount() == rows);
		return main;
	}

	private static String text(NewMainActivity main, int row, int id) {
		// getChildAt counts only the list's current child views, so row indexes assume every line
		// is laid out.
		return ((TextView) ((ListView) main.findViewById(R.id.cartlist)).getChildAt(row).findViewById(id))
				.getText().toString();
	}

	/** Clicks a row's view and waits for cart/update's reply to show the new total. */
	private static void change(NewMainActivity main, int row, int id, String total) throws Exception {
		((ListView) main.findViewById(R.id.cartlist)).getChildAt(row).findViewById(id).performClick();
		// The total changes only once cart/update answers, so the wait is keyed on the expected
		// figure and not on the click.
		StandIn.until(() -> total.equals(((TextView) main.findViewById(R.id.showmany)).getText().toString()));
	}

	@Test
	public void cartListsLinesAndChangesQuantities() throws Exception {
		assertEquals("0", CartDao.AddToCart("1", "", "2").get("ret"));
		assertEquals("0", CartDao.AddToCart("3", "", "1").get("ret"));
		NewMainActivity main = openCart(2);
		// Row 0 holds two of goods 1 and row 1 one of goods 3: one more of goods 1 raises 122 to
		// 150, so its price is 28.00, and 2 × 28.00 + 66.00 = 122.00.
		assertEquals("122.00", ((TextView) main.findViewById(R.id.showmany)).getText().toString());
		assertEquals("山泉矿泉水 550ml×24", text(main, 0, R.id.textView1));
		assertEquals("华联批发", text(main, 0, R.id.shopName));
		assertEquals("50", text(main, 0, R.id.tv_lowest_amount));
		assertEquals("￥66.00", text(main, 1, R.id.textView2));

		change(main, 0, R.id.imgAdd, "150.00");
		assertEquals("3", text(main, 0, R.id.edt));
		change(main, 0, R.id.imgSub, "122.00");
		// Two decrements bring row 0 down to one unit: 28.00 + 66.00 = 94.00.
		change(main, 0, R.id.imgSub, "94.00");
		((ListView) main.findViewById(R.id.cartlist)).getChildAt(0).findViewById(R.id.imgSub).performClick();
		// At one unit a further decrement is refused locally with a toast.
		assertEquals("最少购买数量不能低于1件", ShadowToast.getTextOfLatestToast());
		((ListView) main.findViewById(R.id.cartlist)).getChildAt(0).findViewById(R.id.edt).performClick();

		// the number dialog: a number past an int is ignored on either button, a good one is sent
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("9999999999");
		// 9999999999 is above the int maximum 2147483647; cancelling with it must change nothing.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		((ListView) main.findViewById(R.id.cartlist)).getChildAt(0).findViewById(R.id.edt).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("9999999999");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The short idle gives any update sent by mistake time to land; the total staying at 94.00
		// shows the too-large number was dropped on confirm too.
		StandIn.idle(100);
		assertEquals("94.00", ((TextView) main.findViewById(R.id.showmany)).getText().toString());
		((ListView) main.findViewById(R.id.cartlist)).getChildAt(1).findViewById(R.id.edt).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("4");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Four of goods 3: 28.00 + 4 × 66.00 = 292.00.
		StandIn.until(() -> "292.00".equals(((TextView) main.findViewById(R.id.showmany)).getText().toString()));
		assertEquals("4", text(main, 1, R.id.edt));
		// beyond the stock the server refuses and the line keeps its number
		((ListView) main.findViewById(R.id.cartlist)).getChildAt(1).findViewById(R.id.edt).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("81");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// 81 is above the stock, so the server refuses with 库存不足 and the line keeps 4.
		StandIn.until(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("4", text(main, 1, R.id.edt));
	}

	@Test
	public void removeOpensShopAndBuys() throws Exception {
		NewMainActivity main = openCart(0);
		main.findViewById(R.id.shopingCartBuy).performClick();
		// With an empty cart the buy button only shows a toast.
		assertEquals("购物车为空,去逛逛吧！", ShadowToast.getTextOfLatestToast());

		assertEquals("0", CartDao.AddToCart("1", "", "2").get("ret"));
		assertEquals("0", CartDao.AddToCart("2", "", "1").get("ret"));
		main = openCart(2);
		ListView list = (ListView) main.findViewById(R.id.cartlist);
		// a shop without a minimum amount shows no shop bar
		assertEquals(android.view.View.GONE, list.getChildAt(1).findViewById(R.id.detailsLayout).getVisibility());
		list.getChildAt(0).findViewById(R.id.detailsLayout).performClick();
		Intent shop = shadowOf(main).getNextStartedActivity();
		assertEquals(ShopGoodsActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("1", shop.getStringExtra("shopid"));

		list.getChildAt(0).findViewById(R.id.imgDeleteGoods).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yesLayout).performClick();
		StandIn.until(() -> "移除成功".equals(ShadowToast.getTextOfLatestToast()));
		StandIn.until(() -> list.getChildCount() == 1);
		// Removing row 0 (2 × 28.00) leaves only goods 2 at 27.50.
		assertEquals("27.50", ((TextView) main.findViewById(R.id.showmany)).getText().toString());
		assertEquals("百信商贸", ((TextView) list.getChildAt(0).findViewById(R.id.shopName)).getText().toString());

		main.findViewById(R.id.shopingCartBuy).performClick();
		assertEquals(GoodSureOrderActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Buying opens the order confirmation while the main screen stays open.
		assertFalse(main.isFinishing());
	}
}
