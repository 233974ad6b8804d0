/*
 * Reads and saves shop locations and lists shops and their goods. Each method builds name-value
 * pairs ending in an api value, sends them through SetParamDao.GetJson and returns the reply
 * parsed by SetParamDao.getJsonMap. Longitude and latitude pass through as the caller's strings.
 */
package com.almevel.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 店铺位置获取类
 * 
 *
 */
public class ShopMapDao {
	/**
	 * 管理致经纬度接口
	 * 
	 * @return
	 */
	public static Map<String, String> getShopPosition() {
		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();
		listNamePair.add(new BasicNameValuePair("api", "user/jingwei"));
		String strCategoryData = SetParamDao.GetJson(listNamePair);
		Map<String, String> ResMap = SetParamDao.getJsonMap(strCategoryData);
		return ResMap;
	}

	/**
	 * 个人中心配送半径经纬度保存设置接口
	 * 
	 * @param lon
	 *            经度
	 * @param lat
	 *            维度
	 * @return
	 */

	public static Map<String, String> saveShopPosition(String lon, String lat) {
		// Saves the given coordinates under the user/saveJingWeiSetting api value; no format check
		// is made here.
		List<NameValuePair> myjsonvalue = new ArrayList<NameValuePair>();
		myjsonvalue.add(new BasicNameValuePair("longitude", lon));
		myjsonvalue.add(new BasicNameValuePair("latitude", lat));
		myjsonvalue.add(new BasicNameValuePair("api", "user/saveJingWeiSetting"));
		String ResData = SetParamDao.GetJson(myjsonvalue);
		Map<String, String> ResMap = SetParamDao.getJsonMap(ResData);
		return ResMap;
	}

	public static Map<String, String> getShopGoods(String shopid, int pageIndex) {
		List<NameValuePair> myjsonvalue = new ArrayList<NameValuePair>();
		// pageIndex is sent as decimal text, e.g. 2 becomes "2", and the shop id goes under
		// company_id.
		myjsonvalue.add(new BasicNameValuePair("page", pageIndex + ""));
		myjsonvalue.add(new BasicNameValuePair("company_id", shopid));
		myjsonvalue.add(new BasicNameValuePair("api", "store/list"));
		String ResData = SetParamDao.GetJson(myjsonvalue);
		Map<String, String> ResMap = SetParamDao.getJsonMap(ResData);
		return ResMap;
	}

	public static Map<String, String> getShopList(String longitude,
			String latitude, String count) {
		List<NameValuePair> myjsonvalue = new ArrayList<NameValuePair>();
		myjsonvalue.add(new BasicNameValuePair("longitude", longitude));
		myjsonvalue.add(new BasicNameValuePair("latitude", latitude));
		// A count of "1" asks for 500 shops per page; any other value, e.g. "2" or "", asks for
		// 30. count is dereferenced here, so it must not be null.
		if (count.equals("1")) {
			myjsonvalue.add(new BasicNameValuePair("per_page", "500"));
		} else {
			myjsonvalue.add(new BasicNameValuePair("per_page", "30"));
		}
		myjsonvalue.add(new BasicNameValuePair("api", "shop/neighbors"));
		String ResData = SetParamDao.GetJson(myjsonvalue);
		Map<String, String> ResMap = SetParamDao.getJsonMap(ResData);
		return ResMap;
	}
}
