// Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener: receives fixes.
package com.baidu.location;

public interface BDLocationListener {
	/**
	 * Called on the main thread with each new fix.
	 */
	void onReceiveLocation(BDLocation location);
}
