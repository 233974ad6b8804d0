/*
 * Checks a server response map and turns the "ret" code into user feedback. DataIsOk returns true
 * only when ret is "0". Other codes show a toast, or for session and balance errors a dialog from
 * showDialog that sends the user to login or recharge and finishes the current activity. For a
 * null or empty map, both checks look at network state before returning false. DataIsOkLoing is
 * the login-screen variant, with one credential message for every failure.
 */
package com.almevel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.almevel.activity.AccountRechargeActivity;
import com.almevel.activity.LoginActivity;

import come.setbuy.view.MyDialog;

import java.util.Map;

public class MessgeUtil {
	/**
	 * 判断是否数据是否异常
	 * 
	 * @param ResMap
	 * @param activity
	 * @return
	 */
	public static Boolean DataIsOk(Map<String, String> ResMap, Activity activity) {
		Context context = activity.getApplicationContext();
		if (ResMap != null && !ResMap.isEmpty()) {
			// Putting the constant first keeps a missing "ret" key from throwing; such a map falls
			// to the final branch and shows msg.
			if ("0".equals(ResMap.get("ret"))) {
				return true;
			} else {
				if ("-20".equals(ResMap.get("ret"))) {
					// Codes -20 and -24 both open the login dialog, while -22 and -23 both show
					// the timeout toast.
					showDialog(activity, "网络异常，请重新登录！",0);
					return false;
				} else if ("-22".equals(ResMap.get("ret"))) {
					Toast.makeText(context, "请求超时...", Toast.LENGTH_SHORT)
							.show();
					return false;
				} else if ("-23".equals(ResMap.get("ret"))) {
					Toast.makeText(context, "请求超时...", Toast.LENGTH_SHORT)
							.show();
					return false;
				} else if ("-24".equals(ResMap.get("ret"))) {
					showDialog(activity, "网络异常，请重新登录！",0);
					return false;
				} else if ("-25".equals(ResMap.get("ret"))) {
					Toast.makeText(context, "用户名已存在", Toast.LENGTH_SHORT)
							.show();
					return false;
				} else if ("-26".equals(ResMap.get("ret"))) {
					Toast.makeText(context, "手机号已存在", Toast.LENGTH_SHORT)
							.show();
					return false;
				} else if ("-27".equals(ResMap.get("ret"))) {
					Toast.makeText(context, "营业执照已存在", Toast.LENGTH_SHORT)
							.show();
					return false;
				} else if ("100".equals(ResMap.get("ret"))) {
					Toast.makeText(context, ResMap.get("msg"),
							Toast.LENGTH_SHORT).show();
					return false;
				} else if ("101".equals(ResMap.get("ret"))) {
					showDialog(activity, "余额不足，请充值！",1);
					return false;
				} else {
					Toast.makeText(context, ResMap.get("msg"),
							Toast.LENGTH_LONG).show();
					return false;
				}
			}
		} else {
			// With no data, every path returns false; the network checks only decide whether a
			// permission toast appears.
			if (ResMap == null || ResMap.isEmpty()) {
				if (NetWork.isNetWork(activity)) {
					// 判断是否联网
					if (NetWork.TypeName.equals("mobile")) {// 4G/3G/2G网络
						// 判断是否开启移动网络权限
						if (NetWork.checkWriteExternalPermission(context,
								android.Manifest.permission.ACCESS_NETWORK_STATE)) {
							Toast.makeText(context, "您移动网络权限未开启,请设置！",
									Toast.LENGTH_LONG).show();
							return false;
						}
					}
				} else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * A types value of 1 opens AccountRechargeActivity and any other value opens LoginActivity;
	 * either way the current activity finishes, so it leaves the back stack.
	 */
	public static void showDialog(final Activity activity, String strTxt,final int types) {
		MyDialog mydialog = new MyDialog(activity);
		mydialog.setTitle(strTxt);
		mydialog.show();
		mydialog.setOnclickYes(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDialog.dismiss();
				Intent intent = new Intent();
				if (types==1) {
					intent.setClass(activity,
							AccountRechargeActivity.class);
				} else {
					intent.setClass(activity, LoginActivity.class);
				}
				activity.startActivity(intent);
				activity.finish();
			}
		});
	}

	/**
	 * 判断是否数据是否异常(用于登录界面)
	 * 
	 * @param ResMap
	 * @param activity
	 * @return
	 */
	public static Boolean DataIsOkLoing(Map<String, String> ResMap,
			Activity activity) {
		Context context = activity.getApplicationContext();
		if (ResMap != null && !ResMap.isEmpty()) {
			// Any ret other than "0" shows the same credential message, whatever the server
			// reported.
			if (ResMap.get("ret").equals("0")) {
				return true;
			} else {
				Toast.makeText(context, "用户名或密码填写错误请重新登录", Toast.LENGTH_LONG)
						.show();
				return false;
			}
		} else {
			if (ResMap == null || ResMap.isEmpty()) {
				if (NetWork.isNetWork(activity)) {// 判断是否联网
					if (NetWork.TypeName.equals("mobile")) {
						// 4G/3G/2G网络
						// 判断是否开启移动网络权限
						if (NetWork.checkWriteExternalPermission(context,
								android.Manifest.permission.ACCESS_NETWORK_STATE)) {
							// 若没有权限
							Toast.makeText(context, "您移动网络权限未开启,请设置！",
									Toast.LENGTH_LONG).show();
							return false;
						}
					}
				} else {
					return false;
				}
			}
			// Reached when the device is online but no data came back and no permission toast was
			// shown; offline returns false without a message.
			Toast.makeText(context, "服务器繁忙，请稍后尝试！", Toast.LENGTH_LONG)
					.show();
		}
		return false;
	}
}
