// Stand-in for the Baidu map SDK's com.baidu.mapapi.model.LatLngBounds: a rectangle of the map,
// here the visible region of a MapStatus.
package com.baidu.mapapi.model;

public class LatLngBounds {
	final LatLng southwest;
	final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	/**
	 * The middle of the rectangle in degrees.
	 */
	public LatLng getCenter() {
		return new LatLng((southwest.latitude + northeast.latitude) / 2,
				(southwest.longitude + northeast.longitude) / 2);
	}
}
