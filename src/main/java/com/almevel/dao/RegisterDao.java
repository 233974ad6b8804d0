/*
 * Builds the account requests: sign-up, the business-type list, name verification and image
 * upload. Each method packs its arguments into name-value pairs with an api value and hands them
 * to SetParamDao, using GetJson or, for files, uploadFile. It returns the reply parsed by
 * SetParamDao.getJsonMap, so callers read results from a string map.
 */
package com.almevel.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterDao {
	public static Map<String, String> UserRegister(String userName,
			String Password, String mobile, int business_type,
			String shopName, String busLicId, int markPerId,
			String detPosition, String longitude, String latitude,
			String certification_license, String certification_id_front,
			String certification_shop, int license, String province,
			String city, String area) {
		// Each argument is sent as its own pair under a fixed key, in parameter order, and the
		// password goes under the lower-case key password.
		List<NameValuePair> myjsonvalue = new ArrayList<NameValuePair>();
		myjsonvalue.add(new BasicNameValuePair("userName", userName));
		myjsonvalue.add(new BasicNameValuePair("password", Password));
		myjsonvalue.add(new BasicNameValuePair("mobile", mobile));
		// Int arguments are sent as decimal text, e.g. business_type 3 becomes "3"; markPerId and
		// license are converted the same way.
		myjsonvalue.add(new BasicNameValuePair("business_type", business_type + ""));
		myjsonvalue.add(new BasicNameValuePair("shopName", shopName));
		myjsonvalue.add(new BasicNameValuePair("busLicId", busLicId));
		myjsonvalue.add(new BasicNameValuePair("markPerId", markPerId + ""));
		myjsonvalue.add(new BasicNameValuePair("detPosition", detPosition));
		myjsonvalue.add(new BasicNameValuePair("longitude", longitude));
		myjsonvalue.add(new BasicNameValuePair("latitude", latitude));
		myjsonvalue.add(new BasicNameValuePair("certification_license",
				certification_license));
		myjsonvalue.add(new BasicNameValuePair("certification_id_front",
				certification_id_front));
		myjsonvalue.add(new BasicNameValuePair("certification_shop",
				certification_shop));
		myjsonvalue.add(new BasicNameValuePair("license", license + ""));
		myjsonvalue.add(new BasicNameValuePair("province", province));
		myjsonvalue.add(new BasicNameValuePair("city", city));
		myjsonvalue.add(new BasicNameValuePair("area", area));
		myjsonvalue.add(new BasicNameValuePair("api", "user/signup"));
		String ResData = SetParamDao.GetJson(myjsonvalue);
		Map<String, String> ResMap = SetParamDao.getJsonMap(ResData);
		return ResMap;
	}

	/**
	 * Takes no arguments; only the api pair is sent.
	 */
	public static Map<String, String> getBusinessTypes() {
		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();
		listNamePair.add(new BasicNameValuePair("api", "user/getbusiness"));
		String strCategoryData = SetParamDao.GetJson(listNamePair);
		Map<String, String> ResMap = SetParamDao.getJsonMap(strCategoryData);
		return ResMap;
	}

	// 上传图片到公司服务器
	public static Map<String, String> geturl(String path, String name,
			String context) {
		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();
		listNamePair.add(new BasicNameValuePair("api", "file/upload"));
		// The filedata pair carries the literal text filedata, not the file. The file itself
		// reaches uploadFile by its path and name, along with these pairs.
		listNamePair.add(new BasicNameValuePair("filedata", "filedata"));
		listNamePair.add(new BasicNameValuePair("context", context));
		String ttString = SetParamDao.uploadFile(path, name, listNamePair);
		Map<String, String> ResMap = SetParamDao.getJsonMap(ttString);
		return ResMap;
	}

	// 判断用户名
	public static Map<String, String> getjudge(int id, String verify) {
		// id is sent as decimal text together with the verify string under the user/verify api
		// value.
		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();
		listNamePair.add(new BasicNameValuePair("id", id + ""));
		listNamePair.add(new BasicNameValuePair("verify", verify));
		listNamePair.add(new BasicNameValuePair("api", "user/verify"));
		String strCategoryData = SetParamDao.GetJson(listNamePair);
		Map<String, String> ResMap = SetParamDao.getJsonMap(strCategoryData);
		return ResMap;
	}
}
