// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatus: the map's centre, zoom and
// visible region.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatus {
	/** Centre of the map; null in a status built to change only the zoom. */
	public final LatLng target;
	/** Visible region; null in a status that was built rather than read from a map. */
	public final LatLngBounds bound;
	/** Zoom level; NaN when a built status leaves it unset. */
	final float zoom;

	MapStatus(LatLng target, float zoom, LatLngBounds bound) {
		this.target = target;
		this.zoom = zoom;
		this.bound = bound;
	}

	public static class Builder {
		private float zoom = Float.NaN;

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(null, zoom, null);
		}
	}
}
