/*
 * Keeps process-wide static state: a list of open activities, which exitClient finishes before
 * ending the process, and one Toast reused by displyInfo so repeated messages replace the shown
 * text instead of stacking new toasts.
 */
package com.almevel.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.util.LinkedList;
import java.util.List;

/**
 * 消息提示类
 * 
 * @goal 防止消息重复提示、关闭程序运行界面
 */
public class MessageActivity {
	private static Toast toast;

	private static List<Activity> activityList = new LinkedList<Activity>();

	public static void addActivity(Activity activity) {
		activityList.add(activity);

		// 记录一下，可以查看添加的顺序
		Log.d("System.out", "MessageActivity.addActivity|activity="
				+ activity
				+ ",activityList size="
				+ activityList.size());
	}

	/**
	 * Returns the activity now last in the list, which is the most recently added one still
	 * registered, or null when none remain.
	 */
	public static Activity removeActivity(Activity activity) {
		activityList.remove(activity);
		// 列表已空时没有上一个界面
		return activityList.isEmpty() ? null : activityList.get(activityList.size() - 1);
	}

	public static void exitClient(Context c) {
		for (Activity activity : activityList) {
			activity.finish();
		}

		ActivityManager am = (ActivityManager) c
				.getSystemService(Context.ACTIVITY_SERVICE);
		am.restartPackage("cn.qiluzhixiao.Activity");
		System.exit(0);
	}

	/**
	 * @goal 防止为一条消息在多条的程序里重复显示
	 */
	private static Context context;

	public static void displyInfo(Context c, String str) {

		if (context != c) {
			context = c;
			toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 100);
		}
		toast.setText(str);
		toast.show();
	}

}
