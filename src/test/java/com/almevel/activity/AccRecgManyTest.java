/*
 * Opens the recharge and payment web page with a URL and a title, then calls the JavaScript object
 * registered on its WebView under the name "Android" the same way page script would. Each toApp
 * call is checked through the Intent the activity started. getNextStartedActivity removes one
 * Intent from the queue each time, so the assertions must read them in the order the calls made
 * them. The last call sets static tab-switch fields in MainTopRightMenu, and tearDown resets them.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.almevel.utils.AndroidToastForJs;

import come.setbuy.view.MainTopRightMenu;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * @Description: 充值支付页的网页接口: 页面调用 showToast、getApp、toApp 打开各界面
 */
@RunWith(RobolectricTestRunner.class)
public class AccRecgManyTest {

	/**
	 * Runs after every test, even a failing one, because onclick is static and would otherwise
	 * carry into later tests in the same JVM.
	 */
	@After
	public void tearDown() {
		// the pending tab switch is for the main frame this test never opens
		MainTopRightMenu.onclick = false;
	}

	@Test
	public void pageCallsReachTheApp() throws Exception {
		// The web content itself is never exercised; every check goes through the interface object
		// fetched below.
		Intent pay = new Intent().putExtra("urlp", "http://127.0.0.1/pay?header=false").putExtra("title", "联行支付");
		AccRecgMany page = Robolectric.buildActivity(AccRecgMany.class, pay).setup().get();
		WebView web = (WebView) page.findViewById(R.id.acc_rech_web);
		// The shadow records the objects passed to addJavascriptInterface, so this is the
		// AndroidToastForJs instance that script would reach as window.Android.
		AndroidToastForJs js = (AndroidToastForJs) shadowOf(web).getJavascriptInterface("Android");

		js.showToast("支付完成");
		assertEquals("支付完成", ShadowToast.getTextOfLatestToast());
		// getApp returns a JSON string; called with 0 and "", it reports both f and versionsCode
		// as "1".
		JSONObject app = new JSONObject(js.getApp(0, ""));
		assertEquals("1", app.getString("f"));
		assertEquals("1", app.getString("versionsCode"));

		// the order list opens on the tab the page names
		js.toApp(4, "{\"index\":\"2\"}");
		// The Intent is already queued right after toApp returns, without running the looper.
		Intent orders = shadowOf(page).getNextStartedActivity();
		assertEquals(MyOrderListActivity.class.getName(), orders.getComponent().getClassName());
		// The index arrives as the JSON string "2" and leaves as the int extra 2, so toApp
		// converts it.
		assertEquals(2, orders.getIntExtra("index", 0));

		js.toApp(0, "{\"KeyWords\":\"矿泉水\",\"CatId\":\"1\"}");
		Intent list = shadowOf(page).getNextStartedActivity();
		assertEquals(GoodListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("矿泉水", list.getStringExtra("keywords"));

		// the other pages, each opened with what the page hands over
		Object[][] pages = { { 1, GoodDetailsActivity.class }, { 2, ShopGoodsActivity.class },
				{ 3, AccountNewBalanActivity.class }, { 5, AccountMeansActivity.class }, { 6, RedPageActivity.class },
				{ 7, AccountRechargeActivity.class }, { 8, AccountCollectionActivity.class } };
		// Every code gets the same JSON with goods_id, shopid and index, and only the started
		// class is compared, one queued Intent per call.
		for (Object[] p : pages) {
			js.toApp((Integer) p[0], "{\"goods_id\":\"3\",\"shopid\":\"1\",\"index\":\"1\"}");
			assertEquals(((Class<?>) p[1]).getName(),
					shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		}
		// Code 15 starts nothing by itself. It shows a dialog with the number in tv_tel, and that
		// dialog's dial button starts an Intent whose data is the tel: URI.
		js.toApp(15, "{\"mobile\":\"13900000001\"}");
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("13900000001", ((TextView) call.findViewById(R.id.tv_tel)).getText().toString());
		call.findViewById(R.id.btn_trade_dial).performClick();
		assertEquals("tel:13900000001", shadowOf(page).getNextStartedActivity().getDataString());

		// a tab of the main frame, switched to on its next resume
		js.toApp(12, "");
		assertEquals(NewMainActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// Tab number 3 together with onclick true is the pending switch. The main frame is never
		// built here, so nothing consumes it.
		assertEquals(3, MainTopRightMenu.currentFragmentNO);
		assertTrue(MainTopRightMenu.onclick);
	}
}
