// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView: a plain View holding a BaiduMap.
// Nothing is drawn; a drag moves the map's centre and a tap near a marker reports that marker,
// as on the real map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class MapView extends View {
	/** Distance in dp within which a tap hits a marker. */
	private static final float MARKER_TOUCH_DP = 24;

	private final BaiduMap map = new BaiduMap(this);
	private final int touchSlop;
	private boolean scaleControlShown = true;
	private boolean zoomControlsShown = true;
	private boolean paused;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showScaleControl(boolean show) {
		scaleControlShown = show;
	}

	public void showZoomControls(boolean show) {
		zoomControlsShown = show;
	}

	/**
	 * The map takes gestures again.
	 */
	public void onResume() {
		paused = false;
	}

	/**
	 * The map ignores gestures until onResume.
	 */
	public void onPause() {
		paused = true;
	}

	/**
	 * Drops the markers; the map takes no more gestures.
	 */
	public void onDestroy() {
		map.clear();
		paused = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (paused)
			return false;
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
				dragging = true;
				map.changeStart();
			}
			if (dragging) {
				map.scrollBy(lastX - x, lastY - y);
				lastX = x;
				lastY = y;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				map.changeFinish();
			} else {
				map.tap(x, y, MARKER_TOUCH_DP * getResources().getDisplayMetrics().density);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				map.changeFinish();
			}
			return true;
		}
		return false;
	}
}
