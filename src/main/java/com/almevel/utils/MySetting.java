/*
 * Holds mutable static settings shared across the app: credentials, the POST endpoint, the "f"
 * value sent to JavaScript, and the version codes written during the update check.
 */
package com.almevel.utils;

/**
 * @Description : 设置常用静态变量
 */
public class MySetting {
	public static final String InterfaceVersion="77";
	public static String AppId = "YOUR_APP_ID";
	public static String UserName = ""; 
	public static String UserPassword = "";
	public static String Secret = "YOUR_APP_SECRET";
	public static String From = "1";
	public static String Autograph = "1";
	public static String PostUrl = "https://openapi.example/index.php";
	public static final String getPackage = "com.almevel.activity";
	public static int APP_NEW_VERSION = 1;
	public static int APP_OLD_VERSION = 1;
}
