/*
 * Checks the favourites screen against rows written straight into the local Snamedao store;
 * MySetting.UserName decides whose rows are written. Another user's goods and shop are inserted by
 * swapping UserName for a moment. The expected counts of two goods and one shop therefore hold
 * only if the screen lists this user's rows alone. The single test walks the goods tab, a resume
 * after deleting from the store, tick-and-confirm deletion, and then the shops tab.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.dao.Snamedao;
import com.almevel.utils.MySetting;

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
 * @Description: 我的收藏: 只列出本账号收藏的商品和店铺，打开商品详情和店铺，勾选后确认删除
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCollectionTest {
	/**
	 * Started before and stopped after each test, so backend state from one test does not reach
	 * the next.
	 */
	private BackendStub backend;

	@Before
	public void setUp() throws Exception {
		backend = StandIn.start();
		// The login sets MySetting.UserName, which the test saves and restores around the other
		// user's inserts.
		StandIn.logIn("shop01", "123456");
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Lets pending work run before reading a row, because ListView children exist only after
	 * layout. getChildAt returns null for an index past the laid-out rows.
	 */
	private static View row(ListView list, int i) {
		StandIn.idle(100);
		return list.getChildAt(i);
	}

	@Test
	public void favouritesListedOpenedAndDeleted() throws Exception {
		// kept as the goods details and shop screens keep them, for another user and for this one
		Snamedao dao = new Snamedao(RuntimeEnvironment.getApplication());
		String me = MySetting.UserName;
		// Rows inserted under user "3" belong to someone else; the saved name is put back before
		// this user's own rows are inserted.
		MySetting.UserName = "3";
		dao.insertGoods("5", "别人的商品", "", "2", "百信商贸", "9.90", "1");
		dao.insertShop("2", "百信商贸", "北京市海淀区中关村大街2号");
		MySetting.UserName = me;
		dao.insertGoods("1", "山泉矿泉水 550ml×24", "", "1", "华联批发", "28.00", "1");
		dao.insertGoods("2", "纯牛奶", "", "1", "华联批发", "45.00", "1");
		dao.insertShop("1", "华联批发", "北京市朝阳区建国路1号");

		ActivityController<AccountCollectionActivity> screen = Robolectric
				.buildActivity(AccountCollectionActivity.class).setup();
		AccountCollectionActivity fav = screen.get();
		ListView list = (ListView) fav.findViewById(R.id.mysclist);
		// Two rows, because the other user's goods is not counted.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("山泉矿泉水 550ml×24", ((TextView) row(list, 0).findViewById(R.id.goodsName)).getText().toString());
		// The stored "28.00" is shown with a yuan sign in front of it.
		assertEquals("￥28.00", ((TextView) row(list, 0).findViewById(R.id.price)).getText().toString());

		// a goods row opens its details; un-kept there, it is gone on coming back
		row(list, 0).performClick();
		Intent details = shadowOf(fav).getNextStartedActivity();
		assertEquals(GoodDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("1", details.getStringExtra("goods_id"));
		dao.deletesc("1", "1");
		// pause() then resume() is the coming back. The count dropping from 2 to 1 shows the list
		// is read from the store again after the direct deletion.
		screen.pause().resume();
		assertEquals(1, list.getAdapter().getCount());

		// delete: nothing ticked is refused; a ticked row goes after the confirmation
		fav.findViewById(R.id.top_text).performClick();
		// top_text is the delete action; with no checkbox ticked it only toasts.
		assertEquals("请选择要删除的收藏信息！", ShadowToast.getTextOfLatestToast());
		// Ticks the mysccb checkbox in the one remaining row.
		row(list, 0).findViewById(R.id.mysccb).performClick();
		fav.findViewById(R.id.top_text).performClick();
		assertEquals("确定取消收藏吗？",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDelivery)).getText().toString());
		// yesLayout confirms. Once the last goods is removed, the list and the delete action both
		// hide, and getAll("1") returns null for the emptied store.
		ShadowDialog.getLatestDialog().findViewById(R.id.yesLayout).performClick();
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.GONE, fav.findViewById(R.id.top_text).getVisibility());
		assertNull(dao.getAll("1"));

		// the shops tab: this user's shop, which opens the shop's goods
		fav.findViewById(R.id.account_mean_cunru).performClick();
		// The same ListView now holds shops: one row, since the other user's shop is left out.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("华联批发", ((TextView) row(list, 0).findViewById(R.id.shopname)).getText().toString());
		row(list, 0).performClick();
		Intent shop = shadowOf(fav).getNextStartedActivity();
		assertEquals(ShopGoodsActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("1", shop.getStringExtra("shopid"));
		// The shop's address travels in the shopactivity extra, alongside shopid.
		assertEquals("北京市朝阳区建国路1号", shop.getStringExtra("shopactivity"));
	}
}
