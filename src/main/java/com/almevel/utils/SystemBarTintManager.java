/*
 * Puts a plain View as tall as the status bar at the top of the activity's decor view, so its
 * background shows behind a transparent status bar. The view is built hidden, added on the first
 * enable and afterwards only shown or hidden; setStatusBarTintResource sets its background.
 */
package com.almevel.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * @Description: 通知栏着色：在透明通知栏后面放一个着色的View，启用时才加入窗口的DecorView
 */
public class SystemBarTintManager {

	private Activity activity;
	private View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		this.activity = activity;
		mStatusBarTintView = new View(activity);
		int height = 0;
		// The height comes from the platform dimen status_bar_height; if that resource is not
		// found the id is 0 and the view stays 0 px tall.
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resId > 0) {
			height = activity.getResources().getDimensionPixelSize(resId);
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, height);
		params.gravity = Gravity.TOP;
		mStatusBarTintView.setLayoutParams(params);
		mStatusBarTintView.setVisibility(View.GONE);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		// The decor view is touched only when enabling, so a disabled tint changes no window.
		if (enabled && mStatusBarTintView.getParent() == null) {
			((ViewGroup) activity.getWindow().getDecorView()).addView(mStatusBarTintView);
		}
		mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * @param res 着色用的颜色或图片资源，如R.color.statusbar_bg
	 */
	public void setStatusBarTintResource(int res) {
		mStatusBarTintView.setBackgroundResource(res);
	}
}
