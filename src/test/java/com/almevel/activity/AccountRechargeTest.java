/*
 * Drives the recharge screen against a backend started in setUp with shop01 logged in, and stopped
 * in tearDown. The test waits for the balance to read 0.00. It then checks that an empty amount
 * and an unparseable amount each raise their own toast and start no activity. Next it picks the
 * second entry of the amount popup and follows the started intent into the payment page, whose
 * WebView must load the same gateway URL. Finally, pausing and resuming the recharge screen must
 * refill the cleared balance with the unchanged 0.00.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

/**
 * @Description: 充值: 金额输入或选择，空的和无法识别的金额不提交，打开联行支付页面，未支付时余额不变
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRechargeTest {
	private BackendStub backend;

	@Before
	public void setUp() throws Exception {
		backend = StandIn.start();
		StandIn.logIn("shop01", "123456");
	}

	@After
	public void tearDown() {
		// Stopping the backend after each test keeps one test's server from answering the next.
		backend.stop();
	}

	@Test
	public void rechargeReachesUnpaidGateway() throws Exception {
		ActivityController<AccountRechargeActivity> screen = Robolectric.buildActivity(
				AccountRechargeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AccountRechargeActivity.class)).setup();
		AccountRechargeActivity recharge = screen.get();
		final TextView balance = (TextView) recharge.findViewById(R.id.account_recharge_many);
		// The balance is not asserted right after setup; its text is checked through StandIn.until
		// until it reads 0.00.
		StandIn.until(() -> "0.00".equals(balance.getText().toString()));
		assertEquals("shop01", ((TextView) recharge.findViewById(R.id.account_recharge_username)).getText()
				.toString());

		EditText amount = (EditText) recharge.findViewById(R.id.account_recharge_edt);
		// Each pair is the amount typed and the toast expected for it: an empty field and a lone
		// dot, neither of which may start the payment page.
		String[][] refused = { { "", "请输入要充值的金额！" }, { ".", "请输入正确的充值金额！" } };
		for (String[] r : refused) {
			amount.setText(r[0]);
			recharge.findViewById(R.id.account_recharge_btn_qud).performClick();
			assertEquals(r[1], ShadowToast.getTextOfLatestToast());
			// Idling 100 ms gives any delayed start a chance to happen before the assertion that
			// none did.
			StandIn.idle(100);
			assertNull(shadowOf(recharge).getNextStartedActivity());
		}

		recharge.findViewById(R.id.account_recharge_linlay_many).performClick();
		ListView amounts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView();
		// Position 1 is the second amount in the popup list, which must put 200 into the amount
		// field.
		amounts.performItemClick(amounts.getAdapter().getView(1, null, amounts), 1, 1);
		assertEquals("200", amount.getText().toString());
		recharge.findViewById(R.id.account_recharge_btn_qud).performClick();
		// the loading dialog, closed by the balance's reply, shows again while the recharge is asked
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Intent pay = StandIn.next(recharge);
		assertEquals(AccRecgMany.class.getName(), pay.getComponent().getClassName());
		assertEquals("联行支付", pay.getStringExtra("title"));
		String url = pay.getStringExtra("urlp");
		// The gateway URL is the backend address with /index.php replaced by /pay/gateway,
		// starting with header=false and carrying the chosen amount with two decimals, so 200
		// becomes dealFee=200.00.
		assertTrue(url, url.startsWith(backend.url().replace("/index.php", "/pay/gateway?header=false&")));
		assertTrue(url, url.contains("&dealFee=200.00"));

		AccRecgMany page = Robolectric.buildActivity(AccRecgMany.class, pay).setup().get();
		assertEquals("联行支付", ((TextView) page.findViewById(R.id.tv_title_bar_tb)).getText().toString());
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.acc_rech_web)).getLastLoadedUrl());
		// the gateway leaves the recharge unpaid: back on the recharge screen the balance is read
		// again, unchanged
		balance.setText("");
		screen.pause().resume();
		StandIn.until(() -> "0.00".equals(balance.getText().toString()));
	}
}
