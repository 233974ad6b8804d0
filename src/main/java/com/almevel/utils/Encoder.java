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
		result = "http:/";
		String[] strs = str.replaceFirst("http://", "").split("/");
		for (String s : strs) {
			try {
				result += "/" + URLEncoder.encode(s, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
