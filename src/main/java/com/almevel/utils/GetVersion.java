package com.almevel.utils;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 获取版本号
 */
public class GetVersion {

	/**
	 * The installed versionCode of this app, or 0 when the package manager does not know it.
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
