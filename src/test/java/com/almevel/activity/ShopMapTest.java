/*
 * Tests the nearby-shop maps of NewMainActivity's map tab and of ShopMapActivity against the
 * backend stub. stand fakes a GPS fix before a screen is built. icons reads the map's marker list
 * through reflection, and touch and dragEast feed raw motion events to the MapView. Each test
 * waits for the shop panel to fill before comparing marker drawables. The device's marker comes
 * first, followed by the shops, one of them highlighted.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

import java.util.Arrays;
import java.util.List;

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
import org.robolectric.util.ReflectionHelpers;

import backend.BackendStub;

/**
 * @Description: 附近店铺: 设备定位，shop/neighbors，店铺标记与信息栏，点选标记，拖动地图重新加载，拨打电话
 */
@RunWith(RobolectricTestRunner.class)
public class ShopMapTest {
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

	/** The device stands at latitude, longitude (GPS on, location allowed). */
	static void stand(double latitude, double longitude) {
		// Fine location is granted first so the screen's location lookup is allowed; the fix is
		// stamped with the current time.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The markers on the map and the drawable of each: own position first, then the shops. */
	private static int[] icons(MapView map) {
		// markers and each marker's icon.resourceId are private fields of the map classes in use,
		// read to get each marker's drawable in list order.
		List<?> markers = ReflectionHelpers.getField(map.getMap(), "markers");
		int[] icons = new int[markers.size()];
		for (int i = 0; i < icons.length; i++) {
			icons[i] = ReflectionHelpers.getField(ReflectionHelpers.getField(markers.get(i), "icon"), "resourceId");
		}
		return icons;
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Every event uses the same time for down and event; the map tells a tap from a drag by
		// position alone.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A finger drags the map 300 px to the right (the view moves west). */
	private static void dragEast(MapView map) {
		float y = map.getHeight() / 2f;
		touch(map, MotionEvent.ACTION_DOWN, 10, y);
		touch(map, MotionEvent.ACTION_MOVE, 310, y);
		touch(map, MotionEvent.ACTION_UP, 310, y);
	}

	@Test
	public void mapTabShowsNearbyShopsAndCalls() throws Exception {
		// the device stands at 华联批发; 便民超市 is 170 m east of it
		stand(39.9087, 116.4605);
		final Activity main = Robolectric.buildActivity(NewMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class).putExtra("pageIndex", 1))
				.setup().get();
		StandIn.until(() -> main.findViewById(R.id.shopmobile_dial).getVisibility() == View.VISIBLE);
		assertEquals("华联批发 北京市朝阳区建国路1号 13900000001", text(main, R.id.shopname) + " "
				+ text(main, R.id.shopaddr) + " " + text(main, R.id.shopmobile));
		MapView map = (MapView) main.findViewById(R.id.map);
		// Three drawables: the device's position, an ordinary shop and the highlighted shop.
		int me = R.drawable.icon_marka, shop = R.drawable.map_marker1, chosen = R.drawable.map_marker0;
		// Five markers: the device plus four shops, with the second entry (the shop the device
		// stands at) highlighted.
		assertEquals(Arrays.toString(new int[] { me, chosen, shop, shop, shop }),
				Arrays.toString(icons(map)));

		// a tap on 便民超市's marker moves the highlight and the panel
		float x = map.getWidth() / 2f + (float) (0.002 / 360 * 256 * Math.pow(2, 16));
		touch(map, MotionEvent.ACTION_DOWN, x, map.getHeight() / 2f);
		touch(map, MotionEvent.ACTION_UP, x, map.getHeight() / 2f);
		assertEquals("便民超市", text(main, R.id.shopname));
		assertEquals(Arrays.toString(new int[] { me, shop, chosen, shop, shop }),
				Arrays.toString(icons(map)));

		// dial asks first, then places the call
		main.findViewById(R.id.shopmobile_dial).performClick();
		// Dialling first shows a confirmation with the number; the call intent starts only after
		// btn_trade_dial.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("13900000004", ((TextView) ask.findViewById(R.id.tv_tel)).getText().toString());
		ask.findViewById(R.id.btn_trade_dial).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000004", call.getDataString());

		// panning 1650 m west keeps the shops; 2200 m reloads around the new centre
		for (int i = 0; i < 3; i++) {
			dragEast(map);
		}
		assertEquals(5, icons(map).length);
		assertEquals("便民超市", text(main, R.id.shopname));
		dragEast(map);
		// Right after the reload starts only the device's marker remains; the shop markers come
		// back when the reply arrives.
		assertEquals(1, icons(map).length);
		// After the reload the panel shows 华联批发 again and five markers return.
		StandIn.until(() -> "华联批发".equals(text(main, R.id.shopname)));
		assertEquals(5, icons(map).length);

		// the map tab chosen again while a reload runs: the new tab shows the shops
		dragEast(map);
		// The drag above starts another reload, and the tab is selected again before it finishes;
		// the new tab must still end with a filled panel.
		main.findViewById(R.id.iv_map).performClick();
		((NewMainActivity) main).getSupportFragmentManager().executePendingTransactions();
		// The fragment switch is applied at once, and StandIn settles pending work before the wait
		// on the dial button.
		StandIn.settle();
		StandIn.until(() -> main.findViewById(R.id.shopmobile_dial).getVisibility() == View.VISIBLE);
	}

	@Test
	public void shopMapScreenShowsTheNearestShop() throws Exception {
		stand(39.9830, 116.3160);
		final ShopMapActivity screen = Robolectric.buildActivity(ShopMapActivity.class).setup().get();
		StandIn.until(() -> text(screen, R.id.shopname).length() > 0);
		assertEquals("附近店铺", text(screen, R.id.tv_title_bar_tb));
		assertEquals("百信商贸 北京市海淀区中关村大街2号 13900000002", text(screen, R.id.shopname) + " "
				+ text(screen, R.id.shopaddr) + " " + text(screen, R.id.shopmobile));
		// ShopMapActivity uses its own marker drawables in the same order: device, highlighted
		// nearest shop, then the rest.
		int me = R.drawable.icon_marka, shop = R.drawable.icon_marka2, chosen = R.drawable.icon_marka1;
		assertEquals(Arrays.toString(new int[] { me, chosen, shop, shop, shop }),
				Arrays.toString(icons((MapView) screen.findViewById(R.id.map))));
	}

	@Test
	public void leavingTheShopMapBeforeAFixStopsLocation() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE));
		ActivityController<ShopMapActivity> screen = Robolectric.buildActivity(ShopMapActivity.class).setup();
		// No fix is set in this test, so the screen is still listening for location when it is
		// torn down; the listener list going from non-empty to empty shows destruction unregisters
		// it.
		assertFalse(gps.getLocationUpdateListeners().isEmpty());
		screen.pause().stop().destroy();
		assertTrue(gps.getLocationUpdateListeners().isEmpty());
	}
}
