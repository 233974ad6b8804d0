/*
 * Tests the order comment screen on one archived order of two goods (6 and 2). An empty submit and
 * a submit with only the second goods and the shop rated are both refused on the spot. Once both
 * goods are filled in, the submit reaches the backend and the screen finishes. Reopening the
 * screen shows the saved text and ratings locked, and GoodDetailsCommentActivity for goods 6 lists
 * the new comment under the login name.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RatingBar;

import com.almevel.dao.CartDao;
import com.almevel.dao.OrderDao;

import come.setbuy.view.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

/**
 * @Description: 订单评价: 每件商品的文字与星级，商家与物流评分按所选提交，评价后再打开显示已评内容
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCommentTest {
	/**
	 * One backend per test, made in setUp (followed by a login) and stopped in tearDown.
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

	/** Opens the comment screen as the detail's comment button does and waits for its goods rows. */
	private static OrderCommentActivity open(String orderId) throws Exception {
		// The order id goes in the extra order_id.
		OrderCommentActivity screen = Robolectric.buildActivity(OrderCommentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderCommentActivity.class).putExtra("order_id", orderId))
				.setup().get();
		// One row per goods, so two rows means the order's goods have loaded.
		StandIn.until(() -> ((LinearLayout) screen.findViewById(R.id.orderCommentLayout)).getChildCount() == 2);
		return screen;
	}

	private static View row(OrderCommentActivity screen, int i) {
		return ((LinearLayout) screen.findViewById(R.id.orderCommentLayout)).getChildAt(i);
	}

	@Test
	public void commentsGoodsAndShopAsSet() throws Exception {
		// one received order of two goods from one shop
		assertEquals("0", CartDao.AddToCart("6", "", "1").get("ret"));
		String order = MyOrderListTest.order("2", "1", true);
		assertEquals("0", OrderDao.ArchiveOrder(order).get("ret"));
		OrderCommentActivity screen = open(order);
		screen.findViewById(R.id.imgOrderCommentSure).performClick();
		assertEquals("请对该订单进行完整的评价!", ShadowToast.getTextOfLatestToast());

		// the last goods and the shop rated, the first goods not: refused at once, nothing sent
		((EditText) row(screen, 1).findViewById(R.id.edt_order_comment)).setText("水很好");
		((RatingBar) row(screen, 1).findViewById(R.id.ratingBarOrderComment)).setRating(5);
		((RatingBar) screen.findViewById(R.id.rendorRankBar)).setRating(3);
		((RatingBar) screen.findViewById(R.id.logisticsRankBar)).setRating(2);
		// The count rises by exactly one right after the click, with no wait, which shows the
		// refusal came from the screen itself.
		int toasts = ShadowToast.shownToastCount();
		screen.findViewById(R.id.imgOrderCommentSure).performClick();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());

		((EditText) row(screen, 0).findViewById(R.id.edt_order_comment)).setText("夹心饼干很香");
		((RatingBar) row(screen, 0).findViewById(R.id.ratingBarOrderComment)).setRating(4);
		// With both goods filled in, the submit goes to the backend, and the success toast ends
		// the wait.
		screen.findViewById(R.id.imgOrderCommentSure).performClick();
		StandIn.until(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(screen.isFinishing());

		OrderCommentActivity again = open(order);
		EditText saved = (EditText) row(again, 0).findViewById(R.id.edt_order_comment);
		assertEquals("夹心饼干很香", saved.getText().toString());
		// A reopened comment can be read but not edited.
		assertFalse(saved.isEnabled());
		// A delta of 0 demands the exact saved rating.
		assertEquals(4f, ((RatingBar) row(again, 0).findViewById(R.id.ratingBarOrderComment)).getRating(), 0);
		assertEquals(3f, ((RatingBar) again.findViewById(R.id.rendorRankBar)).getRating(), 0);
		assertEquals(2f, ((RatingBar) again.findViewById(R.id.logisticsRankBar)).getRating(), 0);

		// the comment shows under its goods
		GoodDetailsCommentActivity comments = Robolectric.buildActivity(GoodDetailsCommentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GoodDetailsCommentActivity.class).putExtra("goods_id", "6"))
				.setup().get();
		// Settling lets the comment list for goods 6 load before its rows are read.
		StandIn.settle();
		XListView list = (XListView) comments.findViewById(R.id.listViewComment);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// One comment for goods 6, shown under the login name shop01.
		assertEquals(1, rows.getCount());
		assertEquals("夹心饼干很香", GoodDetailsTest.text(rows.getView(0, null, list), R.id.tvComment));
		assertEquals("shop01", GoodDetailsTest.text(rows.getView(0, null, list), R.id.tvCommentName));
	}
}
