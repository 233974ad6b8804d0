/*
 * Exercises the shop goods and supplier goods screens against the backend stub, logged in as
 * shop01 before each test. open points the given intent at the screen class, builds the activity
 * and lets StandIn settle pending work. cells and star then read the goods grid and the favourite
 * icon. Favourites are checked both on screen and in the local Snamedao store that the favourites
 * screen lists from.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.almevel.dao.Snamedao;

import come.setbuy.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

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
 * @Description: 店铺商品和供货商商品: 店名、分页的商品格子、打开商品、收藏店铺
 */
@RunWith(RobolectricTestRunner.class)
public class ShopGoodsTest {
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

	private static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
		// setClass lets a caller pass either a bare intent carrying extras or one captured from
		// another screen.
		T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
				.setup().get();
		StandIn.settle();
		return activity;
	}

	/** The grid's goods cells (the header row left out). */
	private static List<View> cells(Activity screen) {
		GridView grid = (GridView) screen.findViewById(R.id.gridview);
		ListAdapter adapter = grid.getAdapter();
		List<View> cells = new ArrayList<View>();
		// A missing adapter yields an empty list instead of failing, so a grid that never loaded
		// counts as zero cells.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View cell = adapter.getView(i, null, grid);
			// Only cells holding a goods name view are kept, which leaves out the header row.
			if (cell.findViewById(R.id.main_tab_home_products_item_name) != null) {
				cells.add(cell);
			}
		}
		return cells;
	}

	private static int star(Activity screen) {
		// The favourite state shows only as the background drawable, so its resource id tells
		// sc_ok (kept) from sc_no (not kept).
		return shadowOf(screen.findViewById(R.id.sc_img).getBackground()).getCreatedFromResId();
	}

	@Test
	public void shopGoodsPagedAndKeptAsFavourite() throws Exception {
		ShopGoodsActivity shop = open(ShopGoodsActivity.class, new Intent().putExtra("shopid", "2"));
		assertEquals("百信商贸", GoodDetailsTest.text(shop.getWindow().getDecorView(), R.id.shopname));
		List<View> cells = cells(shop);
		// Shop 2's first page holds six goods, the first being its 550ml×24 water at 27.50.
		assertEquals(6, cells.size());
		assertEquals("山泉矿泉水 550ml×24",
				GoodDetailsTest.text(cells.get(0), R.id.main_tab_home_products_item_name));
		assertEquals("27.50", GoodDetailsTest.text(cells.get(0), R.id.main_tab_home_products_item_price));
		// pulled up without a network nothing is asked, and the next pull still loads the last page
		final ShopGoodsActivity paged = shop;
		final PullToRefreshView pull = (PullToRefreshView) shop.findViewById(R.id.main_pull_refresh_view);
		// The footer refresh made while offline must neither send a request nor advance the page,
		// so the online pull afterwards still brings the next page: 6 + 1 = 7 cells.
		StandIn.offline(() -> {
			paged.onFooterRefresh(pull);
			StandIn.idle(1000);
		});
		shop.onFooterRefresh(pull);
		StandIn.idle(1000);
		StandIn.settle();
		cells = cells(shop);
		assertEquals(7, cells.size());
		cells.get(6).performClick();
		Intent goods = shadowOf(shop).getNextStartedActivity();
		assertEquals(GoodDetailsActivity.class.getName(), goods.getComponent().getClassName());
		// The one cell added by the second page, index 6, is goods 18.
		assertEquals("18", goods.getStringExtra("goods_id"));

		assertEquals(R.drawable.sc_no, star(shop));
		shop.findViewById(R.id.sc_img).performClick();
		assertEquals("收藏成功", GoodDetailsTest.text(ShadowToast.getLatestToast().getView(), R.id.textview));
		shop.finish();
		// Reopening the shop reads the favourite state afresh, so sc_ok here shows it was stored
		// and not only drawn.
		shop = open(ShopGoodsActivity.class, new Intent().putExtra("shopid", "2"));
		assertEquals(R.drawable.sc_ok, star(shop));
		// what the favourites screen lists
		assertEquals("百信商贸", new Snamedao(shop).getAll("2").get(0).get("shopname"));
		shop.findViewById(R.id.sc_img).performClick();
		assertEquals(R.drawable.sc_no, star(shop));
		// A second click removes the stored favourite as well as resetting the icon.
		assertFalse(new Snamedao(shop).isExist("2", "2"));
	}

	@Test
	public void supplierOtherGoodsFromTheDetails() throws Exception {
		GoodDetailsActivity details = GoodDetailsTest.open("9");
		details.findViewById(R.id.re_gengduo).performClick();
		SupplierOtherGoods supplier = open(SupplierOtherGoods.class, shadowOf(details).getNextStartedActivity());
		assertEquals("和顺粮油", GoodDetailsTest.text(supplier.getWindow().getDecorView(), R.id.shopname));
		List<View> cells = cells(supplier);
		assertEquals(5, cells.size());
		// Cell 1 of the supplier's grid is goods 9, the goods the details screen was opened on.
		cells.get(1).performClick();
		assertEquals("9", shadowOf(supplier).getNextStartedActivity().getStringExtra("goods_id"));
		supplier.findViewById(R.id.sc_img).performClick();
		assertEquals(R.drawable.sc_ok, star(supplier));
		assertEquals("和顺粮油", new Snamedao(supplier).getAll("2").get(0).get("shopname"));
	}
}
