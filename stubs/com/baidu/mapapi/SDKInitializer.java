// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer. The stand-in map has no
// native engine or key to load; initialising records the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context appContext;

	/**
	 * Must run before a layout holding a MapView is inflated (in the SDK); here it only keeps
	 * the application context.
	 */
	public static void initialize(Context context) {
		appContext = context.getApplicationContext();
	}
}
