/*
 * Tests the home tab of NewMainActivity against a BackendStub started per test, after
 * StandIn.logIn has given the app a session. The main test waits for the app/home reply, then
 * checks the category strip, how 18 goods split over two grids, the topic grid and pair, the
 * carousel, the shortcut buttons, sharing, and that rebuilding the home view loads the same counts
 * again. The other tests check Encoder.encode on picture links, that a missing camera permission
 * only warns, and how a stale session and a reply with another error code are shown. tearDown lets
 * pending tab requests finish before the backend stops.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.utils.Encoder;
import com.almevel.utils.MySetting;
import com.almevel.widget.ViewFlow;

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
 * @Description: 首页: app/home 的业态、商品、专题与轮播，快捷入口、扫码、分享，以及请求返回的会话与错误提示
 */
@RunWith(RobolectricTestRunner.class)
public class MainsFragmentTest {
	/**
	 * One backend per test, made in setUp and stopped after StandIn.settle in tearDown.
	 */
	private BackendStub backend;

	@Before
	public void setUp() throws Exception {
		backend = StandIn.start();
	}

	@After
	public void tearDown() throws Exception {
		// the tabs' requests finish before the stand-in stops
		StandIn.settle();
		backend.stop();
	}

	/** Opens the tab frame as LoginActivity does; its home tab asks app/home. */
	static NewMainActivity openMain() {
		// setup() takes the activity through create, start and resume, which is where the home tab
		// sends its request.
		return Robolectric.buildActivity(NewMainActivity.class).setup().get();
	}

	/** Clicks the view and returns the screen it started. */
	private static Intent click(NewMainActivity main, View view) {
		// Returns null when the click started nothing.
		view.performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private static Intent click(NewMainActivity main, int id) {
		return click(main, main.findViewById(id));
	}

	/**
	 * A null intent throws a NullPointerException here, so clicks that start nothing are checked
	 * with assertNull instead.
	 */
	private static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void homeShowsSeedContentAndShortcutsStartScreens() throws Exception {
		// Logging in first means the home request from openMain carries a valid session.
		StandIn.logIn("shop01", "123456");
		final NewMainActivity main = openMain();
		final LinearLayout cats = (LinearLayout) main.findViewById(R.id.showcost);
		// The strip stays empty until the reply is handled.
		StandIn.until(() -> cats.getChildCount() > 0);

		// the cats strip: the rebate entry, then the top categories
		assertEquals(4, cats.getChildCount());
		assertEquals("返利专区", ((TextView) cats.getChildAt(0).findViewById(R.id.cats_name)).getText().toString());
		assertEquals("粮油调味", ((TextView) cats.getChildAt(2).findViewById(R.id.cats_name)).getText().toString());
		assertEquals(View.GONE, cats.getChildAt(3).findViewById(R.id.cats_line).getVisibility());
		assertEquals(GoodRebateActivity.class.getName(), screen(click(main, cats.getChildAt(0))));
		Intent list = click(main, cats.getChildAt(2));
		assertEquals(GoodListActivity.class.getName(), screen(list));
		// The category id is passed as a string extra.
		assertEquals("2", list.getStringExtra("cat_id"));

		// 18 goods: the first 16 in the first grid, the rest in the second; a cell opens its goods
		GridView goods = (GridView) main.findViewById(R.id.showgoodsgv);
		GridView more = (GridView) main.findViewById(R.id.gengduogv);
		// With 18 goods, the first grid takes 16 and the second gets the remaining 18 − 16 = 2.
		// Position 1 of the second grid is the 18th goods, whose id is "18".
		assertEquals(16, goods.getAdapter().getCount());
		assertEquals(2, more.getAdapter().getCount());
		// getView with a null convertView builds a fresh cell, so the click relies on the listener
		// the adapter attaches to each cell.
		Intent details = click(main, more.getAdapter().getView(1, null, more));
		assertEquals(GoodDetailsActivity.class.getName(), screen(details));
		assertEquals("18", details.getStringExtra("goods_id"));

		// 5 topics: 3 in the grid, the last two in the pair below it
		GridView topics = (GridView) main.findViewById(R.id.showztgv);
		// Of 5 topics, 3 fill the grid, and the rest show in the pair below it, so lint_item is
		// visible and imageView_item is gone.
		assertEquals(3, topics.getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.lint_item).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.imageView_item).getVisibility());
		assertEquals(R.drawable.ztj_kai,
				shadowOf(((ImageView) main.findViewById(R.id.imageView7_tt)).getDrawable())
						.getCreatedFromResId());
		// The carousel holds three pages.
		assertEquals(3, ((ViewFlow) main.findViewById(R.id.viewflow)).getAdapter().getCount());

		// the shortcuts
		assertEquals(SearchActivity.class.getName(), screen(click(main, R.id.titleET)));
		Intent scan = click(main, R.id.scan_code_purchase);
		assertEquals(MipcaActivityCapture.class.getName(), screen(scan));
		// The scan screen is told that it was opened from home.
		assertTrue(scan.getBooleanExtra("isHome", false));
		assertEquals(DemandActivity.class.getName(), screen(click(main, R.id.main_jcxq_img)));
		assertEquals(UpgradingApplication.class.getName(), screen(click(main, R.id.main_sqsj_txt)));
		assertEquals(AccountRechargeActivity.class.getName(), screen(click(main, R.id.main_zhcz_img)));

		// share hands the text and link to the system share sheet
		Intent share = click(main, R.id.ti_sharesdk);
		// Sharing wraps an ACTION_SEND intent in a system chooser, and the app link goes in the
		// text extra.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.shop.example/app.apk"));

		// the home view built again (detached, attached) loads again: still 16 and 2 goods
		Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main_layout);
		// Detaching and attaching the fragment rebuilds its view, and settle lets the new request
		// finish. The grids are looked up again because the old ones belonged to the destroyed
		// view. The same 16 and 2 show that the reload does not add to the earlier goods.
		main.getSupportFragmentManager().beginTransaction().detach(home).commit();
		main.getSupportFragmentManager().beginTransaction().attach(home).commit();
		StandIn.settle();
		assertEquals(16, ((GridView) main.findViewById(R.id.showgoodsgv)).getAdapter().getCount());
		assertEquals(2, ((GridView) main.findViewById(R.id.gengduogv)).getAdapter().getCount());
	}

	@Test
	public void pictureLinksKeepSchemePortAndQuery() {
		// Spaces and non-ASCII path characters become percent escapes (the latter as UTF-8 bytes),
		// while the scheme, host, port and the query's ? and & stay as they are.
		assertEquals("https://img.example/a%20b.png?w=1&h=2", Encoder.encode("https://img.example/a b.png?w=1&h=2"));
		assertEquals("http://127.0.0.1:8080/img/%E5%9B%BE.png", Encoder.encode("http://127.0.0.1:8080/img/图.png"));
	}

	@Test
	public void scanWithoutCameraPermissionOnlyWarns() throws Exception {
		StandIn.logIn("shop01", "123456");
		NewMainActivity main = openMain();
		// Only INTERNET is left among the package's requested permissions, so the camera check
		// fails before the scan screen can start.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName())
				.requestedPermissions = new String[] { "android.permission.INTERNET" };
		assertNull(click(main, R.id.scan_code_purchase));
		assertEquals("请开启照相机权限！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void staleSessionAsksToLogInAgainAndOtherErrorsShowTheirMessage() throws Exception {
		StandIn.logIn("shop01", "123456");
		// The first login's password is kept, a second login replaces it, and it is then put back,
		// so the home request goes out with a session the backend no longer accepts.
		String stale = MySetting.UserPassword;
		StandIn.logIn("shop01", "123456");
		MySetting.UserPassword = stale;
		NewMainActivity main = openMain();
		// The latest dialog may still be the loading dialog, which has no tvDelivery, so the wait
		// lasts until the message dialog is the latest one.
		StandIn.until(() -> ShadowDialog.getLatestDialog() != null
				&& ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDelivery)) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("网络异常，请重新登录！", ((TextView) dialog.findViewById(R.id.tvDelivery)).getText().toString());
		// Yes starts the login screen and finishes the main one.
		dialog.findViewById(R.id.yesLayout).performClick();
		assertEquals(LoginActivity.class.getName(), screen(shadowOf(main).getNextStartedActivity()));
		assertTrue(main.isFinishing());

		// a reply with another code shows its msg
		MySetting.Secret = "other-secret";
		// The count is taken before opening, so only a toast from the new screen ends the wait.
		final int toasts = ShadowToast.shownToastCount();
		openMain();
		StandIn.until(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
	}
}
