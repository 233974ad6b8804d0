/*
 * Tests the goods details screen under Robolectric against a backend that is started and logged
 * into before each test. The tests cover the shown goods, spec choices with the price and stock
 * they select, quantity limits, favourites, add to cart, buy now, and taps made when the details
 * never load. Helpers open a screen from a goods id, pick spec radios, type a quantity through its
 * dialog and read text. open and text are package-visible and are also used by
 * GoodDetailsCommentTest and GoodRebateTest. Views are read only after open has called
 * StandIn.settle, or after a dialog click has been followed by idling the main looper.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.almevel.dao.Snamedao;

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
 * @Description: 商品详情: 图片、价格、库存、返利、属性、规格选择、数量、收藏、评论和供货商入口，加入购物车，立即购买
 */
@RunWith(RobolectricTestRunner.class)
public class GoodDetailsTest {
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

	/** Opens a goods as GoodsAdapter does and waits for both loads (onCreate and onResume). */
	static GoodDetailsActivity open(String goodsId) throws Exception {
		// Only goods_id is put. The name, price and the rest asserted later come from what the
		// screen loads for that id.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailsActivity.class)
				.putExtra("goods_id", goodsId);
		// setup() runs create through resume, which starts both loads, and one settle then waits
		// for them together.
		GoodDetailsActivity details = Robolectric.buildActivity(GoodDetailsActivity.class, intent).setup().get();
		StandIn.settle();
		return details;
	}


	/**
	 * Reads the text of the TextView with this id under the given root. It throws
	 * ClassCastException if that view is not a TextView, and NullPointerException if the id is
	 * absent under the root.
	 */
	static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Picks a spec value in the group of its spec type. */
	private static void pick(GoodDetailsActivity details, String type, String value) {
		// Each child of unStandardLayout is one spec group. Its specName label names the type, and
		// its specValue container holds that type's RadioButtons.
		ViewGroup groups = (ViewGroup) details.findViewById(R.id.unStandardLayout);
		for (int i = 0; i < groups.getChildCount(); i++) {
			View group = groups.getChildAt(i);
			if (type.equals(text(group, R.id.specName))) {
				ViewGroup radios = (ViewGroup) group.findViewById(R.id.specValue);
				for (int j = 0; j < radios.getChildCount(); j++) {
					RadioButton radio = (RadioButton) radios.getChildAt(j);
					if (value.equals(radio.getText().toString())) {
						// Clicks only the first radio whose label matches, then returns without
						// searching further groups.
						radio.performClick();
						return;
					}
				}
			}
		}
		// Reached only when no group of that type holds that value, so a missing spec fails the
		// test here instead of selecting nothing.
		throw new AssertionError("no " + type + " " + value);
	}

	/** Types a quantity into the dialog that tapping the quantity opens. */
	private static void typeQuantity(GoodDetailsActivity details, String quantity) {
		details.findViewById(R.id.edtDetailsNum).performClick();
		// The newest AlertDialog is the quantity dialog just opened by the click above.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(quantity);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the positive button posted, so the caller reads the quantity after it has
		// been applied.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String quantity(GoodDetailsActivity details) {
		return text(details.getWindow().getDecorView(), R.id.edtDetailsNum);
	}

	private static String customToast() {
		// The message of these toasts is read from the toast's own view, through its textview id.
		return text(ShadowToast.getLatestToast().getView(), R.id.textview);
	}

	@Test
	public void detailsShowTheGoods() throws Exception {
		GoodDetailsActivity details = open("12");
		View screen = details.getWindow().getDecorView();
		assertEquals("洗衣液", text(screen, R.id.tvDetailsName));
		assertEquals("￥39.90", text(screen, R.id.tvPrice));
		assertEquals("120", text(screen, R.id.showMaxNum));
		assertEquals("华联批发", text(screen, R.id.company_name));
		assertEquals("1", quantity(details));
		// Rebate money and the two piece counts of goods 12, shown with their currency sign and
		// unit suffix.
		assertEquals("￥0.50", text(screen, R.id.tvRebateMoney));
		assertEquals("10件", text(screen, R.id.tv_RebateNum));
		assertEquals("20件", text(screen, R.id.tv_Rebate_Num));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_dingdanxiane).getVisibility());
		assertEquals("50", text(screen, R.id.tv_dingdanxiane_money));
		// The image pager's adapter holds two entries for goods 12.
		assertEquals(2, ((AdapterView<?>) screen.findViewById(R.id.viewflow)).getAdapter().getCount());
		// the attribute rows, once each although the details loaded twice
		LinearLayout rows = (LinearLayout) screen.findViewById(R.id.orderdLayout);
		assertEquals(2, rows.getChildCount());
		assertEquals("【品牌】", text(rows.getChildAt(0), R.id.tvDeatilsName));
		assertEquals(2, ((ViewGroup) screen.findViewById(R.id.unStandardLayout)).getChildCount());
		// showNoSpec is hidden because this goods has two spec groups.
		assertEquals(View.GONE, screen.findViewById(R.id.showNoSpec).getVisibility());

		// the price popup
		screen.findViewById(R.id.priceLayout).performClick();
		// Tapping the price row opens a popup that repeats the name and price.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("洗衣液", text(popup, R.id.tvDetailsName));
		assertEquals("￥39.90", text(popup, R.id.tvPrice));

		// goods 1 has twelve comments; its comment row opens them
		details = open("1");
		// open starts a second screen. From here, shadowOf(details) refers to the goods 1 screen.
		screen = details.getWindow().getDecorView();
		assertEquals("12", text(screen, R.id.tvDetailsComment));
		screen.findViewById(R.id.ratingBarlayout).performClick();
		// getNextStartedActivity removes the intent it returns, so the next call after the
		// supplier tap returns the supplier intent, not this one.
		Intent comments = shadowOf(details).getNextStartedActivity();
		assertEquals(GoodDetailsCommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("1", comments.getStringExtra("goods_id"));
		assertEquals("山泉矿泉水 550ml×24", comments.getStringExtra("name"));
		assertEquals("28.00", comments.getStringExtra("price"));
		// Only the path is checked, because the prefix is the backend's URL for this run.
		assertTrue(comments.getStringExtra("images").endsWith("/img/goods1.png"));
		screen.findViewById(R.id.re_gengduo).performClick();
		Intent shop = shadowOf(details).getNextStartedActivity();
		assertEquals(SupplierOtherGoods.class.getName(), shop.getComponent().getClassName());
		assertEquals("1", shop.getStringExtra("shopid"));

		// is_match "0": no price
		screen = open("7").getWindow().getDecorView();
		// With no price shown, noshowlayout takes its place.
		assertEquals(View.GONE, screen.findViewById(R.id.tvPrice).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.noshowlayout).getVisibility());
	}

	@Test
	public void specChoiceAndQuantityBounds() throws Exception {
		GoodDetailsActivity details = open("12");
		View screen = details.getWindow().getDecorView();
		// With only one spec type chosen, the price stays the goods price of 39.90. The product
		// price of 55.90 and its stock of 25 appear once both types are picked.
		pick(details, "容量", "3kg");
		assertEquals("￥39.90", text(screen, R.id.tvPrice));
		pick(details, "香型", "柠檬");
		assertEquals("3kg 柠檬", text(screen, R.id.tvStandard));
		assertEquals("￥55.90", text(screen, R.id.tvPrice));
		assertEquals("25", text(screen, R.id.showMaxNum));
		// 2kg with 柠檬 is a product of its own: 39.90, and in this data also 25 in stock. The
		// standard text follows the new capacity.
		pick(details, "容量", "2kg");
		assertEquals("￥39.90", text(screen, R.id.tvPrice));
		assertEquals("25", text(screen, R.id.showMaxNum));
		assertEquals("2kg 柠檬", text(screen, R.id.tvStandard));

		// minus stops at 1, plus at the stock, the dialog clamps to the stock
		screen.findViewById(R.id.imgSub).performClick();
		// At 1, minus keeps 1 and shows the minimum toast instead.
		assertEquals("1", quantity(details));
		assertEquals("最少购买数量不能低于1件", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.imgAdd).performClick();
		assertEquals("2", quantity(details));
		// 99 exceeds the stock of 25, so the dialog sets 25 and shows the stock toast.
		typeQuantity(details, "99");
		assertEquals("25", quantity(details));
		assertEquals("不能超过最大库存量", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.imgAdd).performClick();
		// At the stock, plus leaves the quantity unchanged.
		assertEquals("25", quantity(details));
		typeQuantity(details, "7");
		assertEquals("7", quantity(details));
		// a chosen product with less stock than the quantity lowers it
		pick(details, "香型", "薰衣草");
		// 2kg with 薰衣草 has 40 in stock, so a quantity of 35 is accepted next.
		assertEquals("40", text(screen, R.id.showMaxNum));
		typeQuantity(details, "35");
		assertEquals("35", quantity(details));
		pick(details, "容量", "3kg");
		assertEquals("30", text(screen, R.id.showMaxNum));
		// 3kg with 薰衣草 has 30 in stock, below the quantity of 35, so choosing it lowers the
		// quantity to 30.
		assertEquals("30", quantity(details));
	}

	@Test
	public void favouriteKeptAfterLeaving() throws Exception {
		GoodDetailsActivity details = open("4");
		View star = details.findViewById(R.id.sc_img);
		assertEquals(R.drawable.sc_no, shadowOf(star.getBackground()).getCreatedFromResId());
		star.performClick();
		assertEquals("收藏成功", customToast());
		assertEquals(R.drawable.sc_ok, shadowOf(star.getBackground()).getCreatedFromResId());
		// The first screen is finished before a new one opens, so the star seen next comes from
		// saved state, not from this activity.
		details.finish();

		star = open("4").findViewById(R.id.sc_img);
		assertEquals(R.drawable.sc_ok, shadowOf(star.getBackground()).getCreatedFromResId());
		// what the favourites screen lists
		assertEquals("苹果汁 1L×12", new Snamedao(RuntimeEnvironment.getApplication()).getAll("1").get(0).get("name"));
		star.performClick();
		assertEquals("取消收藏", customToast());
		// Unfavouriting removes the entry that isExist looks up by goods 4 and "1".
		assertFalse(new Snamedao(RuntimeEnvironment.getApplication()).isExist("4", "1"));
	}

	@Test
	public void addToCart() throws Exception {
		GoodDetailsActivity details = open("12");
		View car = details.findViewById(R.id.btnCar);
		car.performClick();
		// Without both spec types picked, the cart button only shows the choose-spec toast.
		assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
		pick(details, "容量", "3kg");
		pick(details, "香型", "柠檬");
		typeQuantity(details, "20");
		car.performClick();
		// The cart request is answered before the success toast is read.
		StandIn.settle();
		assertEquals("加入购物车成功！", ShadowToast.getTextOfLatestToast());

		// a goods without specs, below its least quantity of 5
		details = open("5");
		// Goods 5 opens at its least quantity of 5, so one minus gives 4.
		details.findViewById(R.id.imgSub).performClick();
		assertEquals("4", quantity(details));
		// The toast count is taken before the tap, so that after settle exactly one new toast is
		// seen. The refusal is shown and no later toast follows it.
		int toasts = ShadowToast.shownToastCount();
		details.findViewById(R.id.btnCar).performClick();
		assertEquals("低于最低购买标准，不能加入购物车！", ShadowToast.getTextOfLatestToast());
		StandIn.settle();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	@Test
	public void buyNow() throws Exception {
		GoodDetailsActivity details = open("5");
		details.findViewById(R.id.imgSub).performClick();
		details.findViewById(R.id.button2).performClick();
		Dialog quota = ShadowDialog.getLatestDialog();
		// At 4, buy now shows this dialog instead of starting an order.
		assertTrue(quota.isShowing());
		assertEquals("未达到供货商最低发货金额", text(quota.getWindow().getDecorView(), R.id.tv_Classify));
		quota.findViewById(R.id.yes_Layout).performClick();
		assertFalse(quota.isShowing());
		// Closing the dialog with yes starts no activity.
		assertNull(shadowOf(details).getNextStartedActivity());

		// Back at 5, buy now starts the order screen with is_fast_buy "1" and an empty product_id,
		// because goods 5 has no specs.
		details.findViewById(R.id.imgAdd).performClick();
		details.findViewById(R.id.button2).performClick();
		Intent order = shadowOf(details).getNextStartedActivity();
		assertEquals(GoodSureOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("1", order.getStringExtra("is_fast_buy"));
		assertEquals("5", order.getStringExtra("goods_id"));
		assertEquals("5", order.getStringExtra("num"));
		assertEquals("", order.getStringExtra("product_id"));

		details = open("8");
		details.findViewById(R.id.button2).performClick();
		// Goods 8 has specs, so buy now without a pick only shows the choose-spec toast.
		assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
		// 1 × 52.00 is below the supplier's order minimum of 100, 2 × 52.00 is not
		pick(details, "容量", "1.8L");
		details.findViewById(R.id.button2).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(details).getNextStartedActivity());
		details.findViewById(R.id.imgAdd).performClick();
		details.findViewById(R.id.button2).performClick();
		order = shadowOf(details).getNextStartedActivity();
		assertEquals("8", order.getStringExtra("goods_id"));
		// product_id 9 is the product that the 1.8L pick selected.
		assertEquals("9", order.getStringExtra("product_id"));
	}

	@Test
	public void tapsBeforeTheDetailsLoad() throws Exception {
		// a goods no longer sold: the details never load, so its taps do nothing
		GoodDetailsActivity details = open("99");
		View star = details.findViewById(R.id.sc_img);
		// Taps the comment row, star, buy, cart and supplier entries in turn.
		for (int id : new int[] { R.id.ratingBarlayout, R.id.sc_img, R.id.button2, R.id.btnCar, R.id.re_gengduo }) {
			details.findViewById(id).performClick();
		}
		StandIn.settle();
		// The star keeps sc_no and no activity was started, so none of the five taps had an
		// effect.
		assertEquals(R.drawable.sc_no, shadowOf(star.getBackground()).getCreatedFromResId());
		assertNull(shadowOf(details).getNextStartedActivity());
	}
}
