// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap: the map behind a MapView. It
// keeps the status (centre, zoom) and the markers it is given, draws nothing, and reports
// status changes and marker taps to the listeners.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	/** Size in pixels of the world at zoom 0 (Web Mercator, 256-pixel tiles). */
	private static final double TILE_SIZE = 256;

	private final MapView view;
	/** The SDK's starting view: central Beijing, zoom 12. */
	private LatLng target = new LatLng(39.915, 116.404);
	private float zoom = 12;
	final List<Marker> markers = new ArrayList<Marker>();
	private OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener statusChangeListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	/**
	 * Adds a marker and returns it.
	 */
	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/**
	 * Removes every marker.
	 */
	public void clear() {
		markers.clear();
	}

	/**
	 * The current centre and zoom, with the region the view shows at its present size.
	 */
	public MapStatus getMapStatus() {
		double cx = worldX(target.longitude);
		double cy = worldY(target.latitude);
		double halfW = view.getWidth() / 2.0;
		double halfH = view.getHeight() / 2.0;
		LatLngBounds bound = new LatLngBounds(toLatLng(cx - halfW, cy + halfH),
				toLatLng(cx + halfW, cy - halfH));
		return new MapStatus(target, zoom, bound);
	}

	public void setMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	/**
	 * Like setMapStatus: the stand-in has no animation, so the map moves at once.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	private void apply(MapStatusUpdate update) {
		changeStart();
		if (update.target != null)
			target = update.target;
		if (!Float.isNaN(update.zoom))
			zoom = update.zoom;
		change();
		changeFinish();
	}

	void changeStart() {
		if (statusChangeListener != null)
			statusChangeListener.onMapStatusChangeStart(getMapStatus());
	}

	void change() {
		if (statusChangeListener != null)
			statusChangeListener.onMapStatusChange(getMapStatus());
	}

	void changeFinish() {
		if (statusChangeListener != null)
			statusChangeListener.onMapStatusChangeFinish(getMapStatus());
	}

	/**
	 * Moves the centre by dx, dy pixels (a drag of the map moves it the other way).
	 */
	void scrollBy(float dx, float dy) {
		target = toLatLng(worldX(target.longitude) + dx, worldY(target.latitude) + dy);
		change();
	}

	/**
	 * A tap at view pixel (x, y): the marker nearest to it within radius pixels, if any, goes to
	 * the marker click listener.
	 */
	void tap(float x, float y, float radius) {
		double cx = worldX(target.longitude) - view.getWidth() / 2.0;
		double cy = worldY(target.latitude) - view.getHeight() / 2.0;
		Marker hit = null;
		double best = radius;
		for (Marker marker : markers) {
			double d = Math.hypot(worldX(marker.position.longitude) - cx - x,
					worldY(marker.position.latitude) - cy - y);
			if (d <= best) {
				best = d;
				hit = marker;
			}
		}
		if (hit != null && markerClickListener != null)
			markerClickListener.onMarkerClick(hit);
	}

	private double worldSize() {
		return TILE_SIZE * Math.pow(2, zoom);
	}

	private double worldX(double longitude) {
		return (longitude + 180) / 360 * worldSize();
	}

	private double worldY(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
	}

	private LatLng toLatLng(double x, double y) {
		double longitude = x / worldSize() * 360 - 180;
		double n = Math.PI * (1 - 2 * y / worldSize());
		double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
		return new LatLng(latitude, longitude);
	}
}
