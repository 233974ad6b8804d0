/*
 * Reads and edits the shopping cart. shopcart fetches the cart reply as a string map, and
 * shopcartmap turns one JSON object string into a list of key/value entries. getCompanies parses
 * one shop object into a Companies holding its Products through getGoodList. removeFromCart and
 * ShopCartUpNum act on a cart line by its key, sending pairs through SetParamDao.GetJson and
 * parsing the reply with SetParamDao.getJsonMap.
 */
package com.almevel.dao;

import com.almevel.model.Companies;
import com.almevel.model.Products;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopcartDao {
	public static Map<String, String> shopcart() {
		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();
		listNamePair.add(new BasicNameValuePair("api", "cart/index"));
		String strCategoryData = SetParamDao.GetJson(listNamePair);
		Map<String, String> ResMap = SetParamDao.getJsonMap(strCategoryData);
		return ResMap;
	}

	/**
	 * Each top-level key of the object becomes one map with entries "key" and "value", and the
	 * value keeps its JSON type, e.g. a nested JSONObject. List order follows the object's key
	 * iterator. Any exception is swallowed, and the entries made so far are returned.
	 */
	public static ArrayList<HashMap<String, Object>> shopcartmap(String jsonStr) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			for (Iterator itre = jsonObject.keys(); itre.hasNext();) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				String js_key = (String) itre.next();
				Object js_value = jsonObject.get(js_key);
				if (js_value == null) {
					js_value = "";
				}
				map.put("key", js_key);
				map.put("value", js_value);
				list.add(map);
			}
			return list;
		} catch (Exception e) {
		}
		return list;
	}

	public static Companies getCompanies(String jsonStr) {
		Companies companies = new Companies();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Lowest order amount and company id are set first because getGoodList below reads
			// them back through the getters and copies them onto each product.
			companies.setOrder_lowest_amount(SetParamDao.jsonGetByKey(
					jsonObject, "order_lowest_amount"));
			// getString throws when shop_name is missing. The products are then not parsed, and a
			// Companies with only the first two fields set is returned.
			String shopName = jsonObject.getString("shop_name");
			companies.setCompany_id(SetParamDao.jsonGetByKey(jsonObject,
					"company_id"));
			companies
					.setList(getGoodList(
							SetParamDao.jsonGetByKey(jsonObject, "products"),
							companies.getOrder_lowest_amount(), companies
									.getCompany_id(), shopName));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return companies;
	}

	/**
	 * orderLowestAmount, id and shopName are copied onto every Products item. The first
	 * JSONException stops parsing, and the items read so far are returned.
	 */
	public static List<Products> getGoodList(String jsonStr, String orderLowestAmount,
			String id, String shopName) {
		List<Products> listGoods = new ArrayList<Products>();
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				Products goods = new Products();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// Product fields are read with SetParamDao.jsonGetByKey; the shop-level values
				// come from the arguments.
				goods.setName(SetParamDao.jsonGetByKey(jsonObject, "name"));
				goods.setPrice(SetParamDao.jsonGetByKey(jsonObject, "price"));
				goods.setWeight(SetParamDao.jsonGetByKey(jsonObject, "weight"));
				goods.setStore(SetParamDao.jsonGetByKey(jsonObject, "store"));
				goods.setPdt_desc(SetParamDao.jsonGetByKey(jsonObject,
						"pdt_desc"));
				goods.setGoods_id(SetParamDao.jsonGetByKey(jsonObject,
						"goods_id"));
				goods.setProduct_id(SetParamDao.jsonGetByKey(jsonObject,
						"product_id"));
				goods.setThumbnail_pic(SetParamDao.jsonGetByKey(jsonObject,
						"thumbnail_pic"));
				goods.setAmount(SetParamDao.jsonGetByKey(jsonObject, "amount"));
				goods.setNums(SetParamDao.jsonGetByKey(jsonObject, "nums"));
				goods.setKey(SetParamDao.jsonGetByKey(jsonObject, "key"));
				goods.setLowest_buy_num(SetParamDao.jsonGetByKey(jsonObject,
						"lowest_buy_num"));
				goods.setCompany_id(id);
				goods.setShopName(shopName);
				goods.setOrder_lowest_amount(orderLowestAmount);
				listGoods.add(goods);
			}
			return listGoods;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listGoods;
	}

	public static Map<String, String> removeFromCart(String key) {
		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();
		listNamePair.add(new BasicNameValuePair("api", "cart/remove"));
		// key identifies the cart line, as read into Products.key by getGoodList.
		listNamePair.add(new BasicNameValuePair("key", key));
		String strCartMap = SetParamDao.GetJson(listNamePair);
		Map<String, String> ResMap = SetParamDao.getJsonMap(strCartMap);
		return ResMap;

	}

	public static Map<String, String> ShopCartUpNum(String key, int num) {
		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();
		listNamePair.add(new BasicNameValuePair("api", "cart/update"));
		listNamePair.add(new BasicNameValuePair("key", key));
		// num is sent as decimal text under cart/update, e.g. 5 becomes "5".
		listNamePair.add(new BasicNameValuePair("num", num + ""));
		String strCartMap = SetParamDao.GetJson(listNamePair);
		Map<String, String> ResMap = SetParamDao.getJsonMap(strCartMap);
		return ResMap;
	}
}
