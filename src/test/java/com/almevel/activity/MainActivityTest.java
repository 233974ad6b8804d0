/*
 * Checks the older MainActivity without a backend: three icons start NewMainActivity on a given
 * page, one starts the order summary, one only shows a toast, and the back key asks for
 * confirmation before going home.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import come.setbuy.view.MyDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * @Description: 旧版主界面: 六个图标(分类、购物车、账户打开主界面对应页签)，返回键确认退出
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The dismiss also runs when an assertion failed, so a dialog left open cannot leak into the
	 * next test.
	 */
	@After
	public void tearDown() {
		// yes leaves the static dialog showing over the finished screen; the next test's would close it
		MyDialog.dismiss();
	}

	/**
	 * getNextStartedActivity takes the intent off the queue, so each call sees only the screen
	 * started by its own click, or null when the click started nothing.
	 */
	private static Intent click(MainActivity main, int id) {
		main.findViewById(id).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void iconsOpenTheirScreensAndBackAsks() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		int[] icons = { R.id.gatherBuy, R.id.shoppingCart, R.id.accountManage };
		for (int i = 0; i < icons.length; i++) {
			Intent tab = click(main, icons[i]);
			assertEquals(NewMainActivity.class.getName(), tab.getComponent().getClassName());
			// Pages follow array order plus two: gatherBuy gives 2, shoppingCart 3 and
			// accountManage 4. The default of 0 would fail every check.
			assertEquals(i + 2, tab.getIntExtra("pageIndex", 0));
		}
		assertEquals(MyAllOrderListActivity.class.getName(),
				click(main, R.id.orderManage).getComponent().getClassName());
		// gatherNeed starts nothing and only shows a toast.
		assertNull(click(main, R.id.gatherNeed));
		assertEquals("此功能暂未开通", ShadowToast.getTextOfLatestToast());

		// back asks first: no keeps the screen, yes goes home
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定退出吗？", ((TextView) ask.findViewById(R.id.tvDelivery)).getText().toString());
		// No closes the dialog and leaves the screen open.
		ask.findViewById(R.id.noLayout).performClick();
		assertFalse(ask.isShowing());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.yesLayout).performClick();
		// Yes starts a home-category intent and finishes the screen.
		assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(main.isFinishing());
	}
}
