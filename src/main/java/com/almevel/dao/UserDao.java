/*
 * Sends login, home-page and coupon-list requests and splits JSON arrays into string maps.
 * Requests are built as name-value pairs with an api value, sent by SetParamDao.GetJson and parsed
 * by SetParamDao.getJsonMap. getCats works on a JSON array string, parsing each element with the
 * same getJsonMap.
 */
package com.almevel.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class UserDao {
	public static Map<String, String> UserLogin(String userName, String Password) {
		List<NameValuePair> myjsonvalue = new ArrayList<NameValuePair>();
		// The user name goes under the lower-case key username.
		myjsonvalue.add(new BasicNameValuePair("username", userName));
		myjsonvalue.add(new BasicNameValuePair("password", Password));
		myjsonvalue.add(new BasicNameValuePair("api", "user/login"));
		String ResData = SetParamDao.GetJson(myjsonvalue);
		Map<String, String> ResMap = SetParamDao.getJsonMap(ResData);
		return ResMap;
	}

	public static Map<String, String> getMainData() {
		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();

		listNamePair.add(new BasicNameValuePair("api", "app/home"));
		// from and loadActivity are always sent as "1".
		listNamePair.add(new BasicNameValuePair("from", "1"));
		listNamePair.add(new BasicNameValuePair("loadActivity", "1"));
		String strhome = SetParamDao.GetJson(listNamePair);
		Map<String, String> ResMap = SetParamDao.getJsonMap(strhome);
		return ResMap;
	}

	public static List<Map<String, String>> getCats(String json) {
		// Null input, empty input and a parse failure give null; otherwise there is one map per
		// array element, in array order.
		if (json != null && !json.equals("")) {
			try {
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				JSONArray jsonarray = new JSONArray(json);
				for (int i = 0; i < jsonarray.length(); i++) {
					String strjson = jsonarray.getString(i);
					Map<String, String> map = SetParamDao.getJsonMap(strjson);
					list.add(map);
				}
				return list;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return null;
	}

	/**
	 * 获取红包列表
	 */
	public static Map<String, String> getRedPageList(int pageIndex) {
		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();
		listNamePair.add(new BasicNameValuePair("api", "coupon/list"));
		// pageIndex is sent as decimal text under coupon/list.
		listNamePair.add(new BasicNameValuePair("page", pageIndex + ""));
		String strhome = SetParamDao.GetJson(listNamePair);
		Map<String, String> ResMap = SetParamDao.getJsonMap(strhome);
		return ResMap;
	}
}
