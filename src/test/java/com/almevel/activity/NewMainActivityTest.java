package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendStub;

/**
 * @Description: 主界面页签: 各页签在main_layout中显示的Fragment，两秒内连按两次返回退出
 */
@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {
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

	/** The class of the one fragment shown (added and not hidden) in main_layout. */
	static Class<?> shown(NewMainActivity main) {
		StandIn.idle(0);
		List<Fragment> added = ReflectionHelpers.getField(main.getSupportFragmentManager(), "mAdded");
		Class<?> shown = null;
		for (Fragment f : added) {
			if (!f.isHidden()) {
				assertNull(shown);
				shown = f.getClass();
			}
		}
		return shown;
	}

	@Test
	public void homeTabOpensAndBackTwiceLeaves() throws Exception {
		NewMainActivity main = MainsFragmentTest.openMain();
		assertEquals(MainsFragment.class, shown(main));

		// one press only warns; a second one after 2 s warns again
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		StandIn.idle(2100);
		int toasts = ShadowToast.shownToastCount();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());

		// a second press within 2 s goes home and closes the app's screens
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent home = shadowOf(main).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(main.isFinishing());
	}
}
