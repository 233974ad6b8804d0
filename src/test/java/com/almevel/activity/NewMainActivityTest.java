package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
	public void tearDown() throws Exception {
		// the tabs' requests finish before the stand-in stops
		StandIn.settle();
		backend.stop();
	}

	/** The class of the one fragment shown (added there and not hidden) in main_layout. */
	static Class<?> shown(NewMainActivity main) {
		StandIn.idle(0);
		List<Fragment> added = ReflectionHelpers.getField(main.getSupportFragmentManager(), "mAdded");
		Class<?> shown = null;
		for (Fragment f : added) {
			if (f.getId() == R.id.main_layout && !f.isHidden()) {
				assertNull(shown);
				shown = f.getClass();
			}
		}
		return shown;
	}

	@Test
	public void eachTabShowsItsFragment() throws Exception {
		NewMainActivity main = MainsFragmentTest.openMain();
		int[] tabs = { R.id.iv_map, R.id.iv_talk, R.id.iv_tool, R.id.iv_person, R.id.iv_chat };
		Class<?>[] in = { ShopMapFragment.class, GoodCategoryActivity.class, ShoppingCart.class,
				AccountNewManageActivity.class, MainsFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			assertEquals(in[i], shown(main));
		}

		// the cart tab again: its new cart replaces the old one
		main.findViewById(R.id.iv_tool).performClick();
		assertEquals(ShoppingCart.class, shown(main));
		int carts = 0;
		List<Fragment> added = ReflectionHelpers.getField(main.getSupportFragmentManager(), "mAdded");
		for (Fragment f : added) {
			carts += f instanceof ShoppingCart ? 1 : 0;
		}
		assertEquals(1, carts);
	}

	@Test
	public void recreatedOnTheCartTabShowsOneCart() throws Exception {
		ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
		controller.get().findViewById(R.id.iv_tool).performClick();
		StandIn.settle();
		NewMainActivity main = controller.recreate().get();
		// recreated as on a rotation: the cart tab again, over the restored home, with one cart
		assertEquals(ShoppingCart.class, shown(main));
		int tabs = 0;
		List<Fragment> added = ReflectionHelpers.getField(main.getSupportFragmentManager(), "mAdded");
		for (Fragment f : added) {
			tabs += f.getId() == R.id.main_layout ? 1 : 0;
		}
		assertEquals(2, tabs);
	}

	@Test
	public void homeTopicOpensItsCategoryAndStaysThere() throws Exception {
		ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
		final NewMainActivity main = controller.get();
		final View topic = main.findViewById(R.id.imageView_item2);
		StandIn.until(() -> topic.getVisibility() == View.VISIBLE);

		// a topic of the grid (category 2) opens the category tab on its page
		GridView grid = (GridView) main.findViewById(R.id.showztgv);
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.gzt_linear).performClick();
		assertEquals(GoodCategoryActivity.class, shown(main));
		StandIn.until(() -> main.findViewById(R.id.ViewPager1) != null
				&& ((ViewPager) main.findViewById(R.id.ViewPager1)).getCurrentItem() == 1);

		// back home, the topic of category 3 turns the open tab to its page
		main.findViewById(R.id.iv_chat).performClick();
		topic.performClick();
		assertEquals(GoodCategoryActivity.class, shown(main));
		StandIn.until(() -> ((ViewPager) main.findViewById(R.id.ViewPager1)).getCurrentItem() == 2);

		// back from another screen, the tab is still the category
		controller.pause().stop().restart().start().resume();
		assertEquals(GoodCategoryActivity.class, shown(main));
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
