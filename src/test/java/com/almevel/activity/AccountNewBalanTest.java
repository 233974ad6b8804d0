/*
 * Tests the account balance screens: AccountNewBalanActivity with its red packet, coin and deposit
 * tabs, and the older AccountBalanceActivity. Each tab tap replaces the XListView's adapter. The
 * static helpers therefore wait for an adapter other than the previous one and read cells by
 * asking the wrapped adapter for a fresh row view. Tests chain these steps, passing each next()
 * call the adapter the previous step returned. Backend data comes from creditBalance and
 * RegisterDao, and the paging test uses StandIn.offline to pull up without a network.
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
import android.widget.TextView;

import com.almevel.adapter.BalaceAdbter;
import com.almevel.adapter.CunrBalaceAdbeter;
import com.almevel.dao.RegisterDao;
import com.almevel.utils.MySetting;

import come.setbuy.view.CustomProgressDialog;
import come.setbuy.view.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;

/**
 * @Description: 账户余额: 用户名和余额，红包、猫币、存款记录三个标签，记录类型菜单，充值和取现入口；旧的余额界面
 */
@RunWith(RobolectricTestRunner.class)
public class AccountNewBalanTest {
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

	/** The list's own adapter (XListView wraps it with its header and footer), or null. */
	static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// Precondition: any adapter that is set must be a HeaderViewListAdapter, as XListView sets
		// it, or the cast throws.
		return a == null ? null : ((HeaderViewListAdapter) a).getWrappedAdapter();
	}

	/** Runs the app until the list shows a new adapter (a reply to a tab or page 1), and returns it. */
	static ListAdapter next(final ListView list, final ListAdapter old) throws Exception {
		// Compares by identity, so a reply that refills the same adapter object does not count as
		// new. old is null when waiting for the first reply.
		StandIn.until(() -> rows(list) != null && rows(list) != old);
		return rows(list);
	}

	/** The text of view id in row i of the list. */
	static String cell(ListView list, int i, int id) {
		// Builds a new row view with no convertView instead of reading the ListView's children, so
		// it works without layout and for rows not on screen.
		return ((TextView) rows(list).getView(i, null, list).findViewById(id)).getText().toString();
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void balanceTabs() throws Exception {
		AccountNewBalanActivity balance = Robolectric.buildActivity(AccountNewBalanActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AccountNewBalanActivity.class)).setup().get();
		// Right after setup, the latest dialog is the progress dialog shown while the first
		// replies are pending.
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
		final View screen = balance.getWindow().getDecorView();
		// Waits until the logged-in account's balance of 0.00 is shown; the user name is filled by
		// then.
		StandIn.until(() -> "0.00".equals(text(screen, R.id.accout_user_balance)));
		assertEquals("shop01", text(screen, R.id.account_balance_username));
		XListView list = (XListView) balance.findViewById(R.id.OrderListView);

		// red packets used (coupon/redpacket parame 1)
		ListAdapter packets = next(list, null);
		// The packet tab uses BalaceAdbter; amounts show with a yuan sign and two decimals, as in
		// 8.00.
		assertEquals(BalaceAdbter.class, packets.getClass());
		assertEquals(1, packets.getCount());
		assertEquals("新人红包", cell(list, 0, R.id.item_logging_molo));
		assertEquals("￥8.00", cell(list, 0, R.id.item_logging_mounty));

		// ac_bal_chunr is the coin tab, and next() waits for the packet adapter to be replaced.
		balance.findViewById(R.id.ac_bal_chunr).performClick();
		ListAdapter coins = next(list, packets);
		assertEquals(1, coins.getCount());
		assertEquals("注册赠送", cell(list, 0, R.id.item_logging_molo));
		// Formats the expected time with the same pattern in the default time zone, so the check
		// holds on any machine.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1790000000000L)),
				cell(list, 0, R.id.item_logging_year));
		// Coin amounts carry a leading space and no yuan sign, unlike packet and deposit rows.
		assertEquals(" 500", cell(list, 0, R.id.item_logging_mounty));
		// The coin tab also shows a panel with the coin total and its usage note.
		assertEquals(View.VISIBLE, balance.findViewById(R.id.new_maobi_lin).getVisibility());
		assertEquals("500", text(screen, R.id.maobi_cont));
		assertEquals("猫币可在下单时抵扣货款,猫币仅限订单支付使用。", text(screen, R.id.maobi_content));

		// deposits (balance/list deal_status 2)
		balance.findViewById(R.id.ac_bal_tuik).performClick();
		ListAdapter deposits = next(list, coins);
		// Deposits use a different adapter class from red packets.
		assertEquals(CunrBalaceAdbeter.class, deposits.getClass());
		assertEquals(1, deposits.getCount());
		assertEquals("账户充值", cell(list, 0, R.id.item_logging_molo));
		assertEquals("￥100.00", cell(list, 0, R.id.item_logging_mounty));

		balance.findViewById(R.id.ac_bal_img).performClick();
		// The record-type menu is a popup whose content is a ListView; clicking position 1
		// relabels the third tab.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView();
		menu.performItemClick(null, 1, 1);
		assertEquals("取款记录", text(screen, R.id.ac_bal_tuik));

		// Recharge and withdraw start their screens at once, with no reply to wait for.
		balance.findViewById(R.id.accout_user_btn_conz).performClick();
		assertEquals(AccountRechargeActivity.class.getName(),
				shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
		balance.findViewById(R.id.accout_user_btn_quxian).performClick();
		assertEquals(AccountTixianActivity.class.getName(),
				shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabsWithoutRowsShowNone() throws Exception {
		// a new account with one deposit and neither red packets nor coins
		assertEquals("0", RegisterDao.UserRegister("shop09", "654321", "13900000009", 1, "九号店", "110000000000009",
				0, "中山路9号", "116.4", "39.9", "", "", "", 1, "北京市", "北京市", "东城区").get("ret"));
		StandIn.logIn("shop09", "654321");
		// Crediting 50 under the name set by the login gives the new account its one deposit row.
		backend.creditBalance(MySetting.UserName, 50);
		AccountNewBalanActivity balance = Robolectric.setupActivity(AccountNewBalanActivity.class);
		XListView list = (XListView) balance.findViewById(R.id.OrderListView);
		ListAdapter packets = next(list, null);
		// Zero rows still give a non-null adapter, so next() returns instead of waiting until it
		// times out.
		assertEquals(0, packets.getCount());
		balance.findViewById(R.id.ac_bal_tuik).performClick();
		ListAdapter deposits = next(list, packets);
		assertEquals(1, deposits.getCount());
		// the deposit doesn't stay on the coin tab
		balance.findViewById(R.id.ac_bal_chunr).performClick();
		// Going from deposits back to coins must still bring a new, empty adapter, not leave the
		// deposit row showing.
		assertEquals(0, next(list, deposits).getCount());
	}

	@Test
	public void oldBalanceScreenListsRecords() throws Exception {
		// Only create() runs at first, so the reply to onCreate's request can be awaited before
		// onResume sends a second one.
		ActivityController<AccountBalanceActivity> screen = Robolectric.buildActivity(AccountBalanceActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AccountBalanceActivity.class)).create();
		AccountBalanceActivity balance = screen.get();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
		XListView list = (XListView) balance.findViewById(R.id.OrderListView);
		// deposits (deal_status 2), asked for in onCreate and again in onResume
		ListAdapter first = next(list, null);
		// Runs the rest of the lifecycle; the second reply must bring an adapter other than the
		// first.
		screen.start().postCreate(null).resume().visible();
		ListAdapter deposits = next(list, first);
		assertEquals(1, deposits.getCount());
		assertEquals("账户充值", cell(list, 0, R.id.item_logging_molo));
		assertEquals("shop01", text(balance.getWindow().getDecorView(), R.id.account_balance_username));

		balance.findViewById(R.id.ac_bal_zhic).performClick();
		assertEquals(1, next(list, deposits).getCount());
		assertEquals("订单支付", cell(list, 0, R.id.item_logging_molo));
		// ac_bal_zhic switches to payments: one order payment shown as the yuan sign followed by
		// -100.00.
		assertEquals("￥-100.00", cell(list, 0, R.id.item_logging_mounty));
	}

	@Test
	public void depositsPulledUpOfflineStillLoadPageTwo() throws Exception {
		// With shop01's existing 100.00 deposit these make 11 deposits: page 1 shows 10, and page
		// 2 adds the 11th.
		for (int i = 0; i < 10; i++) {
			backend.creditBalance(MySetting.UserName, 1);
		}
		AccountNewBalanActivity balance = Robolectric.setupActivity(AccountNewBalanActivity.class);
		XListView list = (XListView) balance.findViewById(R.id.OrderListView);
		ListAdapter packets = next(list, null);
		balance.findViewById(R.id.ac_bal_tuik).performClick();
		final ListAdapter deposits = next(list, packets);
		assertEquals(10, deposits.getCount());
		// pulled up without a network nothing is asked, and the next pull still loads page 2
		StandIn.offline(() -> {
			// mFooterView is static on XListView; clicking it is the pull-up that loads the next
			// page.
			XListView.mFooterView.performClick();
			StandIn.idle(2000);
		});
		XListView.mFooterView.performClick();
		StandIn.idle(2000);
		// The same adapter object grows from 10 to 11 rows, so the wait is on its count rather
		// than on next().
		StandIn.until(() -> deposits.getCount() == 11);
	}
}
