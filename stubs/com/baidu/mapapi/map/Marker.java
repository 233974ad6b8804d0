// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Marker: a marker kept by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	final LatLng position;
	BitmapDescriptor icon;
	final int zIndex;
	final boolean draggable;

	Marker(MarkerOptions options) {
		position = options.position;
		icon = options.icon;
		zIndex = options.zIndex;
		draggable = options.draggable;
	}

	public int getZIndex() {
		return zIndex;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}
}
