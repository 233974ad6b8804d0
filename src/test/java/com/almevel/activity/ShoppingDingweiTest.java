/*
 * Tests ShoppingDingwei, where a merchant sets the shop's position on a map, against the backend
 * stub. device sets the GPS provider state and last fix before a screen opens. open builds the
 * screen and waits out its progress dialog, while centre and drag read and move the map. The first
 * test opens the screen three times in sequence, so the position saved in the second opening is
 * what the third one shows.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import come.setbuy.view.CustomProgressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

/**
 * @Description: 店铺定位: 未设置时定位到当前位置，拖动地图后保存地图中心，再次打开时显示已保存的位置
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingDingweiTest {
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

	/** The device's GPS: on at latitude, longitude; off when on is false. */
	static void device(boolean on, double latitude, double longitude) {
		// Both permissions are granted, so only the provider's enabled flag decides; with the
		// network provider off, GPS is the only possible source.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		here.setTime(System.currentTimeMillis());
		gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/** Opens the screen and waits for user/jingwei behind its progress dialog. */
	private static ShoppingDingwei open() throws Exception {
		// Counting shown dialogs before and after catches the progress dialog even when it has
		// already closed.
		int dialogs = ShadowDialog.getShownDialogs().size();
		ShoppingDingwei shop = Robolectric.setupActivity(ShoppingDingwei.class);
		// the progress dialog shows (it may already be closed when the reply was quick)
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		final Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof CustomProgressDialog);
		StandIn.until(() -> !loading.isShowing());
		return shop;
	}

	private static LatLng centre(ShoppingDingwei shop) {
		return ((MapView) shop.findViewById(R.id.map)).getMap().getMapStatus().target;
	}

	private static void drag(MapView map, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	@Test
	public void unsavedPositionLocatesThenSavesTheMapCentre() throws Exception {
		// nothing saved and location off: told both, the map stays where it was
		device(false, 31.23, 121.47);
		ShoppingDingwei off = open();
		assertTrue(ShadowToast.showedToast("您未设置店铺位置，系统正在定位您现在的位置！"));
		// The locating toast is followed by a permission toast, because the GPS provider is off.
		assertEquals("未开启定位权限!", ShadowToast.getTextOfLatestToast());
		StandIn.idle(1000);
		// After a second of idling the centre is still not within 0.01° of the device, showing no
		// fix was used.
		assertFalse(Math.abs(centre(off).latitude - 31.23) < 0.01);

		// location on: the map centres on the device
		device(true, 31.23, 121.47);
		final ShoppingDingwei shop = open();
		assertEquals("您未设置店铺位置，系统正在定位您现在的位置！", ShadowToast.getTextOfLatestToast());
		StandIn.until(() -> Math.abs(centre(shop).latitude - 31.23) < 1e-6);
		assertEquals(121.47, centre(shop).longitude, 1e-6);

		// the user pans the map, then saves its centre
		MapView map = (MapView) shop.findViewById(R.id.map);
		// The finger moves 100 px left and 80 px down, carrying the map content with it, so the
		// centre moves east and north of the device.
		drag(map, -100, 80);
		final LatLng chosen = centre(shop);
		assertTrue(chosen.longitude > 121.47 && chosen.latitude > 31.23);
		shop.findViewById(R.id.map_diw_button).performClick();
		StandIn.until(() -> "位置更改成功！".equals(ShadowToast.getTextOfLatestToast()));

		// opened again, with the device elsewhere: the saved position
		device(true, 22.54, 114.06);
		// With a position now saved, the third opening must show no toast, so the toast count is
		// taken before it opens.
		int toasts = ShadowToast.shownToastCount();
		ShoppingDingwei again = open();
		StandIn.idle(1000);
		assertEquals(toasts, ShadowToast.shownToastCount());
		// The centre matches the saved point within 1e-5° rather than the device's new fix far to
		// the south.
		assertEquals(chosen.latitude, centre(again).latitude, 1e-5);
		assertEquals(chosen.longitude, centre(again).longitude, 1e-5);
	}

	@Test
	public void leavingBeforeAFixStopsLocation() throws Exception {
		device(true, 31.23, 121.47);
		ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE));
		// Clearing the last fix leaves the screen nothing to use at once, so it has to register
		// for updates.
		gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		ActivityController<ShoppingDingwei> shop = Robolectric.buildActivity(ShoppingDingwei.class).setup();
		StandIn.until(() -> !gps.getLocationUpdateListeners().isEmpty());
		shop.pause().stop().destroy();
		// The listener registered while waiting is gone after destruction, so leaving before a fix
		// stops location updates.
		assertTrue(gps.getLocationUpdateListeners().isEmpty());
	}
}
