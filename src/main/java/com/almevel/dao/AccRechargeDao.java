/*
 * Builds requests for the balance/recharge API call and turns a JSON response into a Params
 * object. recharge sends its pairs through SetParamDao.GetJson and parses the returned text with
 * SetParamDao.getJsonMap, while getParams reads one JSON object field by field.
 */
package com.almevel.dao;

import com.almevel.model.Params;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

//账户充值
public class AccRechargeDao {
	/**
	 * 提交充值
	 * 
	 * @param amount
	 * @return
	 */
	public static Map<String, String> recharge(Float amount) {
		List<NameValuePair> myjsonvalue = new ArrayList<NameValuePair>();
		// The Float is turned into text by string concatenation, so 12.5f is sent as "12.5" and a
		// null amount is sent as "null".
		myjsonvalue.add(new BasicNameValuePair("amount", amount + ""));
		myjsonvalue.add(new BasicNameValuePair("api", "balance/recharge"));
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
	public static Params getParams(String jsonStr) {
		Params params = new Params();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			params.setDealFee(SetParamDao.jsonGetByKey(jsonObject,"dealFee"));
			params.setDealNotify(SetParamDao.jsonGetByKey(jsonObject, "dealNotify"));
			params.setDealOrder(SetParamDao.jsonGetByKey(jsonObject, "dealOrder"));
			params.setDealReturn(SetParamDao.jsonGetByKey(jsonObject, "dealReturn"));
			params.setDealSignure(SetParamDao.jsonGetByKey(jsonObject, "dealSignure"));
			params.setMerId(SetParamDao.jsonGetByKey(jsonObject, "merId"));
			params.setSubmitUrl(SetParamDao.jsonGetByKey(jsonObject, "submitUrl"));
		} catch (JSONException e) {
			// On a parse failure the trace is printed and the Params is still returned, with only
			// the fields that were set before the failure filled.
			e.printStackTrace();
		}
		return params;
	}
}
