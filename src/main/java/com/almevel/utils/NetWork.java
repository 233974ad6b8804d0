package com.almevel.utils;

import java.util.Locale;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWork {

	/**
	 * Type name of the active network in lower case ("mobile", "wifi", ...), set by isNetWork when
	 * it finds a connection.
	 */
	public static String TypeName;

	/**
	 * 判断是否联网
	 * 
	 * @param context
	 * @return true when the active network is connected
	 */
	public static boolean isNetWork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			TypeName = info.getTypeName().toLowerCase(Locale.US);
			return true;
		}
		return false;
	}

	/**
	 * 判断是否没有权限
	 * 
	 * @param context
	 * @param permission
	 * @return true when the permission is NOT granted
	 */
	public static boolean checkWriteExternalPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
	}
}
