/*
 * Keeps a static reference to the running Application, set in onCreate, and starts the image
 * loader with default settings. exit finishes every screen registered through addActivity, then
 * empties the list.
 */
package com.almevel.activity;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

/**
 * @Description: 应用入口：图片加载器初始化，记录打开的界面以便退出时全部关闭
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	private List<Activity> activityList = new LinkedList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Every screen calls ImageLoader.getInstance().displayImage, which needs init first.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * @Description: 添加界面，退出时关闭
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * @Description: 退出程序，关闭所有添加过的界面
	 */
	public void exit() {
		// Screens are finished in the order they were added. Clearing the list afterwards means a
		// second exit has nothing left to finish.
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
