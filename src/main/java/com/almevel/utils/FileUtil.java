/*
 * Picks where WebView cache data goes: the constructor stores the internal cache path and an
 * external directory in static fields, and getWebViewCacheURL returns the external directory,
 * creating it if needed, when storage is mounted, else the internal path.
 */
package com.almevel.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {
	private String downloadString = "";

	public FileUtil(Context context) {
		// 私有目录部分，默认存储在/data/data/(package name)/cache目录下
		mDataRootPath = context.getCacheDir().getPath();
		// downloadDir is static and set when the class loads, so it already holds "setbuy/" here
		// though declared below.
		storageDir = new File(Environment.getExternalStorageDirectory() + "/"
				+ downloadDir);
	}

	private static String mDataRootPath = null;
	// 外部存储器上的存储目录
	public static File storageDir = null;

	public static File updateFile = null;

	// 文件存储策略是：优先检测外部存储器，如果无，则存放于内部存储器中
	public static String downloadDir = "setbuy/";

	/**
	 * @Title: getWebViewCacheURL
	 * @Description: 获取WebView cache的存储路径，外部存储器不可用时为内部存储器的路径
	 */
	public String getWebViewCacheURL() {
		String DATAROOT = mDataRootPath; // 默认WebView将数据存储于私有区域的cache目录下
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) { // 外部存储器是否可用
			if (!storageDir.exists()) // 测试路径是否存在
				storageDir.mkdirs(); // 创建目录
			DATAROOT = storageDir.getAbsolutePath();
		}
		return DATAROOT;
	}
}
