/*
 * Wraps the password reset, settings read and settings save API calls, and parses a settings
 * response into a Mem object. Each request method puts its fields and the api name into name/value
 * pairs, sends them through SetParamDao.GetJson and returns the map that SetParamDao.getJsonMap
 * builds from the reply text. getMem reads one JSON object.
 */
package com.almevel.dao;

import com.almevel.model.Mem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

//修改密码和账户设置
public class AccountManyDao {
	/**
	 * 修改密码
	 * 
	 * @param old_passwd
	 * @param passwd
	 * @param passwd_re
	 * @return
	 */
	public static Map<String, String> resetPassword(String old_passwd,String passwd,String passwd_re) {
		List<NameValuePair> myjsonvalue = new ArrayList<NameValuePair>();
		myjsonvalue.add(new BasicNameValuePair("old_passwd", old_passwd));
		myjsonvalue.add(new BasicNameValuePair("passwd", passwd));
		// The new password and its repeat are both passed through as given; no comparison happens
		// here.
		myjsonvalue.add(new BasicNameValuePair("passwd_re", passwd_re));
		myjsonvalue.add(new BasicNameValuePair("api", "user/resetPwd"));
		String ResData = SetParamDao.GetJson(myjsonvalue);
		Map<String, String> ResMap = SetParamDao.getJsonMap(ResData);
		return ResMap;
	}
	public static Map<String, String> getSetting() {
		List<NameValuePair> myjsonvalue = new ArrayList<NameValuePair>();
		myjsonvalue.add(new BasicNameValuePair("api", "user/setting"));
		String ResData = SetParamDao.GetJson(myjsonvalue);
		Map<String, String> ResMap = SetParamDao.getJsonMap(ResData);
		return ResMap;
	}
	public static Map<String, String> saveSetting(String mobile,String province,String city,String area,String addr) {
		List<NameValuePair> myjsonvalue = new ArrayList<NameValuePair>();
		myjsonvalue.add(new BasicNameValuePair("mobile", mobile));
		myjsonvalue.add(new BasicNameValuePair("province", province));
		myjsonvalue.add(new BasicNameValuePair("city", city));
		myjsonvalue.add(new BasicNameValuePair("area", area));
		myjsonvalue.add(new BasicNameValuePair("addr", addr));
		myjsonvalue.add(new BasicNameValuePair("api", "user/saveSetting"));
		String ResData = SetParamDao.GetJson(myjsonvalue);
		Map<String, String> ResMap = SetParamDao.getJsonMap(ResData);
		return ResMap;
	}

	/**
	 * 单个
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static Mem getMem(String jsonStr) {
		Mem mem = new Mem();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// org.json getString throws JSONException when a key is missing, so a missing addr
			// stops the reads and leaves every later field unset.
			mem.setAddr(jsonObject.getString("addr"));
			mem.setMobile(jsonObject.getString("mobile"));
			mem.setProvince(jsonObject.getString("province"));
			mem.setCity(jsonObject.getString("city"));
			// The response's country key fills the country field, while saveSetting sends area, so
			// read and save keys differ.
			mem.setCountry(jsonObject.getString("country"));
		} catch (JSONException e) {
			// On failure the Mem is still returned, holding only the fields read before the
			// exception.
			e.printStackTrace();
		}
		return mem;
	}
}
