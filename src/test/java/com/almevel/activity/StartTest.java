package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.almevel.dao.RegisterDao;
import com.almevel.utils.MySetting;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendStub;

/**
 * @Description: 启动页的版本检查、首次启动的引导页与之后的招募页
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private BackendStub backend;

	@Before
	public void setUp() throws Exception {
		backend = StandIn.start();
		// APP_NEW_VERSION is static and outlives a test, so it is reset to 0. Tests then wait for
		// it to become 1, which marks this test's own version reply.
		MySetting.APP_NEW_VERSION = 0;
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Gives the class name of the screen an Intent starts, for comparison with getName() of the
	 * expected activity.
	 */
	private static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void firstRunShowsGuideOnceThenRecruit() throws Exception {
		AppStartActivity splash = Robolectric.setupActivity(AppStartActivity.class);
		// version/get answers the installed code 1: no update, the delayed route follows
		StandIn.until(() -> MySetting.APP_NEW_VERSION == 1);
		// After 2.5 s of app time with no screen started, then 0.5 s more, the guide appears: the
		// route starts between 2.5 s and 3 s after the version reply.
		StandIn.idle(2500);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		StandIn.idle(500);
		Intent guide = shadowOf(splash).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), screen(guide));
		assertTrue(splash.isFinishing());
		// Ten more seconds start nothing further, so the delayed route fires once only.
		StandIn.idle(10000);
		assertNull(shadowOf(splash).getNextStartedActivity());

		GuideActivity pages = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) pages.findViewById(R.id.guideViewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// Turns to the third and last page, as a user would, before the button is pressed.
		pager.setCurrentItem(1);
		pager.setCurrentItem(2);
		pages.findViewById(R.id.imgIntent).performClick();
		assertEquals(RecruitAgentActivity.class.getName(), screen(shadowOf(pages).getNextStartedActivity()));

		// The guide has now been seen, so a second launch goes straight to the recruit screen.
		AppStartActivity again = Robolectric.setupActivity(AppStartActivity.class);
		assertEquals(RecruitAgentActivity.class.getName(), screen(StandIn.next(again)));
		StandIn.idle(10000);
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void backWithinTheSplashOpensTheGuideOnce() throws Exception {
		ActivityController<AppStartActivity> controller = Robolectric.buildActivity(AppStartActivity.class).setup();
		StandIn.until(() -> MySetting.APP_NEW_VERSION == 1);
		// home pressed and the app opened again before the delay ends: the version is asked again
		MySetting.APP_NEW_VERSION = 0;
		controller.pause().stop().restart().start().resume();
		StandIn.until(() -> MySetting.APP_NEW_VERSION == 1);
		// The version was asked twice, yet only one guide is started.
		StandIn.idle(10000);
		assertEquals(GuideActivity.class.getName(), screen(shadowOf(controller.get()).getNextStartedActivity()));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void higherVersionOffersUpdateAndInstalls() throws Exception {
		// A four-byte file stands for the package; its length is checked again once the install
		// Intent arrives.
		File apk = File.createTempFile("app", ".apk");
		apk.deleteOnExit();
		Files.write(apk.toPath(), new byte[] { 'P', 'K', 3, 4 });
		backend.setVersion(2, RegisterDao.geturl(apk.getPath(), "app.apk", "1").get("url"));
		AppStartActivity splash = Robolectric.setupActivity(AppStartActivity.class);
		StandIn.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有最新的软件包，是否下载更新？", shadowOf(offer).getMessage().toString());
		// While the offer is open, five seconds start no screen: the route waits for the answer.
		StandIn.idle(5000);
		assertNull(shadowOf(splash).peekNextStartedActivity());

		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent install = StandIn.next(splash);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installed file holds the four bytes written above, so the download reached the file
		// the backend served.
		assertEquals(4, new File(install.getData().getPath()).length());
	}

	@Test
	public void declinedUpdateOrNoAnswerStillGoesOn() throws Exception {
		// Version 2 with an empty download address still brings the offer; declining it continues
		// to the guide.
		backend.setVersion(2, "");
		AppStartActivity splash = Robolectric.setupActivity(AppStartActivity.class);
		StandIn.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(GuideActivity.class.getName(), screen(StandIn.next(splash)));

		// No server answers at this address, so the version request fails and the splash still
		// routes to the guide.
		MySetting.PostUrl = "http://127.0.0.1:1/index.php";
		AppStartActivity offline = Robolectric.setupActivity(AppStartActivity.class);
		assertEquals(GuideActivity.class.getName(), screen(StandIn.next(offline)));
	}
}
