/*
 * Drives the coupon page against a backend started for each test. The page's XListView serves a
 * coupons tab and a red packets tab. The next and cell helpers from AccountNewBalanTest read the
 * adapter and row texts. tab taps a tab and advances a second for its delayed load, pull feeds a
 * drag straight to the list's onTouchEvent, and more taps the static footer and lets the load
 * finish. The tests cover both tabs' rows, paging 11 red packets as 10 plus 1, refresh, recovery
 * from failed loads, and an account with no coupons.
 */
package com.almevel.activity;

import static com.almevel.activity.AccountNewBalanTest.cell;
import static com.almevel.activity.AccountNewBalanTest.next;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.almevel.dao.RegisterDao;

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

import backend.BackendStub;

/**
 * @Description: 我的优惠券: 优惠券和红包两个标签，分页加载更多、下拉刷新，没有券的账户
 */
@RunWith(RobolectricTestRunner.class)
public class RedPageTest {
	private BackendStub backend;

	@Before
	public void setUp() throws Exception {
		backend = StandIn.start();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private static RedPageActivity open() {
		return Robolectric.buildActivity(RedPageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RedPageActivity.class)).setup().get();
	}

	/** Taps a tab, whose load starts a second later. */
	private static void tab(RedPageActivity page, int id) {
		page.findViewById(id).performClick();
		StandIn.idle(1000);
	}

	/** A finger pulling the list down from its top. */
	private static void pull(XListView list) {
		long t = SystemClock.uptimeMillis();
		float[] ys = { 0, 300, 600 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			// All three events share the down time t; the y values 0, 300 and 600 make a 600 pixel
			// drag downward that ends in a release.
			list.onTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, ys[i], 0));
		}
	}

	@Test
	public void couponsAndRedPackets() throws Exception {
		StandIn.logIn("shop01", "123456");
		RedPageActivity page = open();
		XListView list = (XListView) page.findViewById(R.id.xListView);

		// coupons not used nor expired, the latest first
		ListAdapter coupons = next(list, null);
		assertEquals(2, coupons.getCount());
		assertEquals("5.00", cell(list, 0, R.id.tv_price));
		assertEquals("x1", cell(list, 0, R.id.num));
		assertEquals("购买华联批发商品", cell(list, 0, R.id.showshop));
		assertEquals("华联满50减5", cell(list, 0, R.id.rule));
		// The expected text is built with SimpleDateFormat in the default time zone from a fixed
		// millisecond value, rather than written out.
		assertEquals("有效期：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(4102444800000L)),
				cell(list, 0, R.id.time));
		assertEquals("满100减10", cell(list, 1, R.id.showshop));

		// red packets: 11 in two pages
		tab(page, R.id.btnUnPayment);
		ListAdapter packets = next(list, coupons);
		assertEquals(10, packets.getCount());
		assertEquals("15.00元", cell(list, 0, R.id.tv_price));
		assertEquals("平台红包", cell(list, 0, R.id.showshop));
		assertEquals("有效期：2027-12-20", cell(list, 0, R.id.time));
		pull(list);
		// The refresh is given 2000 ms, and the reloaded first page again holds 10 packets.
		StandIn.idle(2000);
		ListAdapter refreshed = next(list, packets);
		assertEquals(10, refreshed.getCount());

		// A footer tap loads page two, which brings the 11th packet; because that page is the
		// last, the footer content is hidden.
		XListView.mFooterView.performClick();
		StandIn.idle(2000);
		StandIn.until(() -> refreshed.getCount() == 11);
		assertEquals("5.00元", cell(list, 10, R.id.tv_price));
		// the last page hides the footer
		assertEquals(View.GONE, XListView.mFooterView.findViewById(R.id.xlistview_footer_content).getVisibility());
	}

	/** Taps the footer and waits for the load more to be asked. */
	private static void more() throws Exception {
		XListView.mFooterView.performClick();
		StandIn.idle(2000);
		StandIn.settle();
	}

	@Test
	public void loadMoreAfterAFailedLoad() throws Exception {
		StandIn.logIn("shop01", "123456");
		// The backend is down while the page opens with index 1, the red packets tab according to
		// the checks below, so its first load fails.
		backend.stop();
		RedPageActivity page = Robolectric.buildActivity(RedPageActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), RedPageActivity.class).putExtra("index", "1")).setup().get();
		StandIn.settle();
		XListView list = (XListView) page.findViewById(R.id.xListView);
		// the first page failed: back online, loading more brings the first page
		backend = StandIn.start();
		StandIn.logIn("shop01", "123456");
		// After the restart the login is made again before more is asked for, and that load brings
		// the first page of 10.
		more();
		ListAdapter packets = next(list, null);
		assertEquals(10, packets.getCount());
		// the second page fails, and comes with the next load more
		backend.stop();
		// This load fails with the backend down; after the restart the next load adds the 11th
		// packet to the same adapter object.
		more();
		backend = StandIn.start();
		StandIn.logIn("shop01", "123456");
		more();
		assertEquals(11, packets.getCount());
	}

	@Test
	public void accountWithoutCoupons() throws Exception {
		// shop09 is newly registered, so it has no coupons or red packets; ret 0 means the
		// registration went through.
		assertEquals("0", RegisterDao.UserRegister("shop09", "654321", "13900000009", 1, "九号店", "110000000000009",
				0, "中山路9号", "116.4", "39.9", "", "", "", 1, "北京市", "北京市", "东城区").get("ret"));
		StandIn.logIn("shop09", "654321");
		RedPageActivity page = open();
		XListView list = (XListView) page.findViewById(R.id.xListView);
		ListAdapter coupons = next(list, null);
		assertEquals(0, coupons.getCount());
		tab(page, R.id.btnUnPayment);
		assertEquals(0, next(list, coupons).getCount());
	}
}
