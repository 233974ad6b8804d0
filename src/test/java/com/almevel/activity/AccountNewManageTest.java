/*
 * Tests the me tab of NewMainActivity, opened with pageIndex 4 after logging in shop01 and storing
 * that name under username in the config preferences. open() builds the main frame and waits until
 * the unpaid-order label leaves its grey #999999 colour; later checks rely on that reply having
 * been handled. Other tests rebuild or remove the tab's fragment to see replies arrive after its
 * view is gone. They also tap grid entries and shortcuts, and drive the version check with
 * backend.setVersion and with the backend stopped.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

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
 * @Description: 我的账户(第4个标签): 用户名、订单快捷入口、九宫格各入口、版本检查、返回登录
 */
@RunWith(RobolectricTestRunner.class)
public class AccountNewManageTest {
	private BackendStub backend;
	/**
	 * Replaced on each open(), together with tab, so both refer to the latest main frame.
	 */
	private NewMainActivity main;
	/** The tab's own views (the tab bar has ids of the same names). */
	private View tab;

	@Before
	public void setUp() throws Exception {
		backend = StandIn.start();
		StandIn.logIn("shop01", "123456");
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
				.putString("username", "shop01").commit();
		open();
	}

	/** Opens the me tab and waits for the unpaid badge's order/statistics. */
	private void open() throws Exception {
		main = Robolectric.buildActivity(NewMainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				NewMainActivity.class).putExtra("pageIndex", 4)).setup().get();
		tab = main.findViewById(R.id.main_layout);
		final TextView unpaid = (TextView) tab.findViewById(R.id.iv_chat_text);
		// Grey is the colour before the reply. The reply sets another one: red when an order is
		// unpaid, text_title otherwise.
		StandIn.until(() -> unpaid.getCurrentTextColor() != Color.parseColor("#999999"));
	}

	@Test
	public void unpaidOrderLightsTheBadge() throws Exception {
		TextView unpaid = (TextView) tab.findViewById(R.id.iv_chat_text);
		assertEquals(main.getResources().getColor(R.color.text_title), unpaid.getCurrentTextColor());
		assertEquals(View.GONE, tab.findViewById(R.id.txt_cart_count).getVisibility());

		// Gives user "1" a balance of 100, then creates the order that the badge counts as unpaid.
		backend.creditBalance("1", 100);
		MyOrderListTest.order("1", "2", false);
		// A new open() sends a fresh statistics request; the earlier frame's views are not reused.
		open();
		unpaid = (TextView) tab.findViewById(R.id.iv_chat_text);
		assertEquals(main.getResources().getColor(R.color.red), unpaid.getCurrentTextColor());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.txt_cart_count).getVisibility());
	}

	/** Builds the tab's view again, which asks for the unpaid badge again; returns the tab. */
	private Fragment rebuilt() {
		FragmentManager fm = main.getSupportFragmentManager();
		Fragment me = fm.findFragmentById(R.id.main_layout);
		// Detaching and then attaching destroys and recreates the fragment's view. Each commit
		// runs at once, so the new view exists on return.
		fm.beginTransaction().detach(me).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(me).commit();
		fm.executePendingTransactions();
		return me;
	}

	@Test
	public void tabRebuiltThenGoneBeforeItsReply() throws Exception {
		Fragment me = rebuilt();
		assertEquals(9, ((GridView) me.getView().findViewById(R.id.usergridview)).getAdapter().getCount());
		// the tab is gone before the unpaid badge's reply comes
		FragmentManager fm = main.getSupportFragmentManager();
		// Removes the tab while its reply is still pending; settle lets the reply arrive with no
		// view, and the test has no assertion beyond not throwing.
		fm.beginTransaction().remove(me).commit();
		fm.executePendingTransactions();
		StandIn.settle();
	}

	@Test
	public void versionCheckBeforeTheBadgesReply() throws Exception {
		((GridView) rebuilt().getView().findViewById(R.id.usergridview)).performItemClick(null, 7, 7);
		// both replies are in before the tab handles either
		while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().matches("Thread-\\d+"))) {
			Thread.sleep(10);
		}
		StandIn.idle(0);
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private String started() {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	/** Taps the version check and waits for its dialog to close. */
	private void checkVersion(GridView grid) throws Exception {
		grid.performItemClick(null, 7, 7);
		// The latest dialog right after the tap is the check's progress dialog.
		final Dialog wait = ShadowDialog.getLatestDialog();
		StandIn.until(() -> !wait.isShowing());
	}

	@Test
	public void meTabReachesEachScreen() throws Exception {
		assertEquals("shop01", ((TextView) tab.findViewById(R.id.manage_tv_name)).getText().toString());
		int[] shortcuts = { R.id.manage_chat, R.id.manage_talk, R.id.manage_tool, R.id.manage_person };
		// The four shortcuts open the order list with index 1 to 4, in this order.
		for (int i = 0; i < shortcuts.length; i++) {
			tab.findViewById(shortcuts[i]).performClick();
			Intent orders = shadowOf(main).getNextStartedActivity();
			assertEquals(MyOrderListActivity.class.getName(), orders.getComponent().getClassName());
			assertEquals(i + 1, orders.getIntExtra("index", 0));
		}

		GridView grid = (GridView) tab.findViewById(R.id.usergridview);
		assertEquals(9, grid.getAdapter().getCount());
		Class<?>[] screens = { MyAllOrderListActivity.class, AccountNewBalanActivity.class, RedPageActivity.class,
				AccountMeansActivity.class, BusessiDialog.class, AccountCollectionActivity.class };
		// Grid positions 0 to 5 start these screens, 6 and 8 show notices, and 7 is the version
		// check, tested separately.
		for (int i = 0; i < screens.length; i++) {
			grid.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), started());
		}
		int[][] notices = { { 6, R.id.btn_yes }, { 8, R.id.btn_trade_yes } };
		for (int[] notice : notices) {
			grid.performItemClick(null, notice[0], notice[0]);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			// Each notice closes through its own button id.
			dialog.findViewById(notice[1]).performClick();
			assertFalse(dialog.isShowing());
		}

		// The log-out button starts LoginActivity and finishes the main frame.
		tab.findViewById(R.id.manage_btn_tlong).performClick();
		assertEquals(LoginActivity.class.getName(), started());
		assertTrue(main.isFinishing());
	}

	@Test
	public void versionCheck() throws Exception {
		GridView grid = (GridView) tab.findViewById(R.id.usergridview);
		// version/get gives the installed code (1)
		checkVersion(grid);
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
		// No newer version means only a toast and no update dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Version 2 with the backend's own URL as the download location is newer than the
		// installed 1.
		backend.setVersion(2, backend.url());
		checkVersion(grid);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(update.isShowing());
		assertEquals("有最新的软件包，是否下载更新？", shadowOf(update).getMessage().toString());
		// The negative button declines the download.
		update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// the refusal's message to the tab, handled before the next check's dialog is up
		StandIn.idle(0);

		// no reply at all
		backend.stop();
		// With the backend stopped the request gets no reply, and the check ends in a network
		// error toast.
		checkVersion(grid);
		assertEquals("网络异常！", ShadowToast.getTextOfLatestToast());
	}
}
