/*
 * Asks the version/get API for version information, sending MySetting.Autograph as the id, and
 * returns the map SetParamDao.getJsonMap builds from the reply text of SetParamDao.GetJson.
 */
package com.almevel.dao;

import com.almevel.utils.MySetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetVersionDao {
	/**
	 * 获取版本信息
	 * 
	 * @return
	 */
	
	public static Map<String, String> getVersion() {
		
		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();
		// The id is read from the static MySetting field at call time.
		listNamePair.add(new BasicNameValuePair("id", MySetting.Autograph));
		listNamePair.add(new BasicNameValuePair("api", "version/get"));
		String strCategoryData = SetParamDao.GetJson(listNamePair);
		Map<String, String> ResMap = SetParamDao.getJsonMap(strCategoryData);
		return ResMap;
	}
}
