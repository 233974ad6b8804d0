/*
 * Static helpers for screen size, comma splitting, money formatting, view measurement, SD card
 * state and phone number checks.
 */
package com.almevel.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyTool {
	// 最近一次获取到的屏幕
	private static Display display;

	// 获取得到屏幕的宽度，取不到时为480
	public static int getWidth(Context context) {
		// The fallback of 480 is returned for a null context or any exception, such as a
		// non-Activity context failing the cast; getHeight does the same with 850.
		int width = 480;
		if (context != null) {
			try {
				display = ((Activity) context).getWindowManager()
						.getDefaultDisplay();
				width = display.getWidth();
			} catch (Exception e) {
			}
		}
		return width;
	}

	// 获取得到屏幕的高度，取不到时为850
	public static int getHeight(Context context) {
		int height = 850;
		if (context != null) {
			try {
				display = ((Activity) context).getWindowManager()
						.getDefaultDisplay();
				height = display.getHeight();
			} catch (Exception e) {
			}
		}
		return height;
	}

	// 将String转成数组
	public static String[] stringToStringArray(String string) {

		// Null or empty input gives null rather than an empty array; "a,b" gives two items, and
		// trailing empty pieces are dropped by split.
		if (string == null || string.equals("")) {
			return null;
		}

		return string.split(",");
	}

	/**
	 * 得到正确的货币显示形式 1.00 or 1.20 or 12.00...
	 * 
	 * @param price
	 *            传递过来要显示的double类型
	 * @return 返回正确的字符串显示形式
	 */
	public static String getRightMoneyFormat(double price) {

		// "#.00" forces two decimals but no integer digit, so 0.5 formats as ".50" and gets "0"
		// prefixed to give "0.50", while 12 gives "12.00".
		DecimalFormat df = new DecimalFormat("#.00");
		String strNum = df.format(price);
		if (strNum.indexOf(".") == 0)
			strNum = "0" + strNum;

		return strNum;

	}

	/**
	 * 动态计算控件ListItem的宽高
	 **/
	public static int[] getSize(View view) {
		// UNSPECIFIED with size 0 lets the view report the size it wants rather than one limited
		// by a parent.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		return new int[] { width, height };
	}

	/**
	 * 
	 * @return 检测sd卡是否可读或可写
	 */
	public static boolean checkSDCard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Log.i("info", "sd 可用");
			return true;
		} else {
			Log.i("info", "不可用 sd,bendiFile:");
			return false;
		}
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNum(String mobiles) {
		/*
		 * 第一位必定为1，第二位为3、5或8，共11位数字
		 */
		String telRegex = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		// The pattern allows 13 with any third digit, 15 with any digit but 4, and 18 with 0 or 5
		// to 9; so "15912345678" matches, while "15412345678" and "18112345678" do not.
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

}
