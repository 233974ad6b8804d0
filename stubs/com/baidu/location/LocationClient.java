// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient. It reads the device
// position from android.location.LocationManager (GPS and network providers) and names the
// place with android.location.Geocoder.
package com.baidu.location;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Delivers one location fix a start() to the registered listeners on the main thread, as the SDK
 * does when no scan span is set: the last known position, else the first update.
 */
public class LocationClient {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER };
	/** Shortest time between updates asked of each provider, in ms. */
	private static final long MIN_TIME_MS = 1000;

	private final LocationManager manager;
	private final Geocoder geocoder;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	private final LocationListener providerListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		// The three callbacks below are abstract before API 29; no state change needs handling.
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		Context app = context.getApplicationContext();
		manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(app, Locale.getDefault());
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * Asks the GPS and network providers for updates and delivers the newer of their last known
	 * positions, if any. A provider the app may not use (no permission) or the device lacks gives
	 * no fix, as with the SDK.
	 */
	public void start() {
		if (started)
			return;
		started = true;
		Location last = null;
		for (String provider : PROVIDERS) {
			try {
				Location known = manager.getLastKnownLocation(provider);
				if (known != null && (last == null || known.getTime() > last.getTime()))
					last = known;
				manager.requestLocationUpdates(provider, MIN_TIME_MS, 0, providerListener,
						Looper.getMainLooper());
			} catch (SecurityException e) {
				// no location permission
			} catch (IllegalArgumentException e) {
				// no such provider on this device
			}
		}
		if (last != null)
			deliver(last);
	}

	public void stop() {
		started = false;
		manager.removeUpdates(providerListener);
	}

	/**
	 * Names the place on a worker thread (the geocoder may go to the network), then hands the
	 * fix to the listeners on the main thread.
	 */
	private void deliver(Location location) {
		final BDLocation bd = new BDLocation();
		bd.setLatitude(location.getLatitude());
		bd.setLongitude(location.getLongitude());
		if (!Geocoder.isPresent()) {
			post(bd);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					@SuppressWarnings("deprecation")
					List<Address> list = geocoder.getFromLocation(bd.getLatitude(),
							bd.getLongitude(), 1);
					if (list != null && !list.isEmpty()) {
						Address address = list.get(0);
						String city = address.getLocality() != null ? address.getLocality()
								: address.getSubAdminArea();
						bd.setProvince(orEmpty(address.getAdminArea()));
						bd.setCity(orEmpty(city));
						bd.setDistrict(orEmpty(address.getSubLocality()));
					}
				} catch (IOException e) {
					// the geocoder did not answer: the names stay empty
				}
				post(bd);
			}
		}).start();
	}

	private void post(final BDLocation bd) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!started)
					return;
				stop();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(bd);
				}
			}
		});
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}
}
