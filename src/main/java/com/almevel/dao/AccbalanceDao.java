/*
 * Wraps the balance, user info, red packet and coin list API calls, and parses balance entries
 * into Advlogs objects. Each request method fills a list of name/value pairs, including the api
 * name, passes it to SetParamDao.GetJson and returns the map that SetParamDao.getJsonMap builds
 * from the response text. getbaList works on its own: it takes a JSON array string and makes one
 * Advlogs per element.
 */
package com.almevel.dao;

import com.almevel.model.Advlogs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//用户余额相关参数
public class AccbalanceDao {
	/**
	 * 
	 * @param page
	 * @param page_limit
	 * @param deal_status
	 * @return
	 */
	public static Map<String, String> getBalanceList(int page, int page_limit,
			int deal_status) {
		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();
		// The int arguments are sent as their decimal text, so page 2 becomes "2".
		listNamePair.add(new BasicNameValuePair("page", page + ""));
		listNamePair.add(new BasicNameValuePair("page_limit", page_limit + ""));
		listNamePair
				.add(new BasicNameValuePair("deal_status", deal_status + ""));
		listNamePair.add(new BasicNameValuePair("api", "balance/list"));
		String strGoods = SetParamDao.GetJson(listNamePair);
		Map<String, String> ResMap = SetParamDao.getJsonMap(strGoods);
		return ResMap;
	}

	// 用户信息
	public static Map<String, String> getUserInfo() {
		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();
		// Only the api pair is sent; no other parameter is added.
		listNamePair.add(new BasicNameValuePair("api", "user/info"));
		String strGoods = SetParamDao.GetJson(listNamePair);
		Map<String, String> ResMap = SetParamDao.getJsonMap(strGoods);
		return ResMap;
	}

	/**
	 * Parses a JSON array of balance entries. A missing field is read as null, so an entry without
	 * member_advance is kept with the others.
	 */
	public static List<Advlogs> getbaList(String jsonStr) {
		List<Advlogs> list = new ArrayList<Advlogs>();
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			// Elements are read in array order, so the list keeps the response order, and an empty
			// array gives an empty list.
			for (int i = 0; i < jsonArray.length(); i++) {
				Advlogs advlog = new Advlogs();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				advlog.setMember_advance(SetParamDao.jsonGetByKey(jsonObject, "member_advance"));
				advlog.setMemo(SetParamDao.jsonGetByKey(jsonObject, "memo"));
				advlog.setMoney(SetParamDao.jsonGetByKey(jsonObject, "money"));
				advlog.setMtime(SetParamDao.jsonGetByKey(jsonObject, "mtime"));
				list.add(advlog);
			}
		} catch (JSONException e) {
			// If the text is not a JSON array, or an element is not an object, the trace is
			// printed and the entries parsed up to that point are returned.
			e.printStackTrace();
		}
		return list;
	}

	public static Map<String, String> getRedPackets(int type, int pageIndex) {
		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();
		listNamePair.add(new BasicNameValuePair("api", "coupon/redpacket"));
		listNamePair.add(new BasicNameValuePair("page", pageIndex + ""));
		// The type argument goes out under the parame key, not under deal_status as it does in
		// getCoin.
		listNamePair.add(new BasicNameValuePair("parame", type + ""));
		String strGoods = SetParamDao.GetJson(listNamePair);
		Map<String, String> ResMap = SetParamDao.getJsonMap(strGoods);
		return ResMap;
	}

	public static Map<String, String> getCoin(int type, int pageIndex) {
		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();
		listNamePair.add(new BasicNameValuePair("api", "coin/list"));
		listNamePair.add(new BasicNameValuePair("page", pageIndex + ""));
		// The page size is fixed at 10 here, unlike getBalanceList, where the caller chooses it.
		listNamePair.add(new BasicNameValuePair("page_limit", "10"));
		listNamePair.add(new BasicNameValuePair("deal_status", type + ""));
		String strGoods = SetParamDao.GetJson(listNamePair);
		Map<String, String> ResMap = SetParamDao.getJsonMap(strGoods);
		return ResMap;
	}
}
