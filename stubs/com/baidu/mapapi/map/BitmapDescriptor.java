// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor: a marker image. The
// stand-in map draws nothing, so it keeps the drawable resource id and no bitmap.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resourceId;
	boolean recycled;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/**
	 * Frees the image; the descriptor must not be used afterwards.
	 */
	public void recycle() {
		recycled = true;
	}
}
