/*
 * Percent-encodes each path segment of a URL as UTF-8 while keeping the http or https prefix and
 * the characters : ? = & literal.
 */
package com.almevel.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 文字编码 符合URL要求
 */
public class Encoder {
	public static String encode(String str) {
		String result = "";
		if("".equals(str) || null == str){
			return result ;
		}
		// 保留原有的协议（http或https）
		result = str.startsWith("https://") ? "https:/" : "http:/";
		String[] strs = str.replaceFirst(result + "/", "").split("/");
		for (String s : strs) {
			try {
				// 空格编为%20，端口与查询串的分隔符保持原样
				result += "/" + URLEncoder.encode(s, "utf-8").replace("+", "%20").replace("%3A", ":")
						.replace("%3F", "?").replace("%3D", "=").replace("%26", "&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
