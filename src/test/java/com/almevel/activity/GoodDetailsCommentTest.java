/*
 * Drives the goods comment screen under Robolectric against a backend that is started and logged
 * into as shop01 before the test. It checks the header taken from the intent's extras, the first
 * page of ten comments, the colour of the tapped all-rating tab, and one load-more that reaches
 * the last page. tearDown stops the backend after the test.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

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
 * @Description: 商品评论: 每页十条，加载更多到最后一页
 */
@RunWith(RobolectricTestRunner.class)
public class GoodDetailsCommentTest {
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

	@Test
	public void commentsPageToTheLast() throws Exception {
		// the extras the goods' comment row puts
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailsCommentActivity.class)
				.putExtra("goods_id", "1").putExtra("name", "山泉矿泉水 550ml×24").putExtra("price", "28.00")
				.putExtra("images", backend.url().replace("/index.php", "/img/goods1.png"));
		// setup() takes the activity through create, start and resume, and StandIn.settle runs
		// before any assertion reads what the screen loaded.
		GoodDetailsCommentActivity screen = Robolectric.buildActivity(GoodDetailsCommentActivity.class, intent)
				.setup().get();
		StandIn.settle();
		View root = screen.getWindow().getDecorView();
		assertEquals("山泉矿泉水 550ml×24", GoodDetailsTest.text(root, R.id.tvCommentTitle));
		assertEquals("￥28.00", GoodDetailsTest.text(root, R.id.tvCommentPrice));
		XListView list = (XListView) screen.findViewById(R.id.listViewComment);
		// The XListView wraps its adapter in a HeaderViewListAdapter, so the comments are counted
		// on the wrapped adapter; the outer one would also count the header and footer rows.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Ten rows is one page, although goods 1 has twelve comments, as the count after loading
		// more shows.
		assertEquals(10, rows.getCount());
		// newest first: author, time, text and stars
		View first = rows.getView(0, null, list);
		assertEquals("shop04", GoodDetailsTest.text(first, R.id.tvCommentName));
		assertEquals("性价比高", GoodDetailsTest.text(first, R.id.tvComment));
		// The expected time is formatted from the epoch milliseconds with the test JVM's default
		// zone, so the check does not depend on the zone the tests run in.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1790139600000L)),
				GoodDetailsTest.text(first, R.id.tvCommentTime));
		assertEquals(3.0f, ((RatingBar) first.findViewById(R.id.ratingBarComment)).getRating(), 0f);
		// the all tab is marked when tapped
		screen.findViewById(R.id.allRatingLayout).performClick();
		assertEquals(screen.getResources().getColor(R.color.text_blue),
				((TextView) screen.findViewById(R.id.tvAllComment)).getCurrentTextColor());

		View more = screen.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, more.getVisibility());
		// The footer is tapped through the static mFooterView field of XListView. Both StandIn
		// calls run before the count is read, so the second page has been applied by then.
		XListView.mFooterView.performClick();
		StandIn.idle(2000);
		StandIn.settle();
		// 12 is the 10 rows of page one plus 2 rows of page two. The rows reference taken before
		// the tap sees them, so the same wrapped adapter has grown.
		assertEquals(12, rows.getCount());
		assertEquals("货真价实，送货很快", GoodDetailsTest.text(rows.getView(11, null, list), R.id.tvComment));
		// the last page: no more to load
		assertEquals(View.GONE, more.getVisibility());
	}
}
