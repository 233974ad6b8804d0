/*
 * Fetches the upgrade log: a single api pair of version/upgradeLog goes to SetParamDao.GetJson,
 * and the reply string is parsed into a map by SetParamDao.getJsonMap.
 */
package com.almevel.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpgradingDao {
	/**
	 * 获取更新日志
	 * 
	 */
	public static Map<String, String> getUpgradeLog() {
		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();

		listNamePair.add(new BasicNameValuePair("api", "version/upgradeLog"));
		String strGoods = SetParamDao.GetJson(listNamePair);
		Map<String, String> ResMap = SetParamDao.getJsonMap(strGoods);
		return ResMap;
	}
}
