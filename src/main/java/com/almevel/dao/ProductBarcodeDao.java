/*
 * Looks up goods by barcode and turns reply JSON into app objects. GetProductBarCode sends the
 * barcode, the page value and an api value of product/barcode through SetParamDao.GetJson, then
 * parses the reply with SetParamDao.getJsonMap. getCodeGoods and getImages take a JSON array
 * string, such as one value from that map, and build CodeGoods items or a list of thumbnail paths.
 */
package com.almevel.dao;

import com.almevel.model.CodeGoods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 条形码
 * 
 */
public class ProductBarcodeDao {
	private static String resMap;

	public static Map<String, String> GetProductBarCode(String code,
			String productCode_page) {
		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();
		listNamePair.add(new BasicNameValuePair("barcode", code));
		listNamePair.add(new BasicNameValuePair("productCode_page",
				productCode_page));
		listNamePair.add(new BasicNameValuePair("api", "product/barcode"));
		String strCategoryData = SetParamDao.GetJson(listNamePair);
		Map<String, String> ResMap = SetParamDao.getJsonMap(strCategoryData);
		return ResMap;
	}

	/**
	 * A missing key makes getString throw, which ends the loop, but the items built before that
	 * element are still returned. An empty or unparsable string gives an empty list.
	 */
	public static List<CodeGoods> getCodeGoods(String jsonStr) {
		List<CodeGoods> listcodeData = new ArrayList<CodeGoods>();
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				CodeGoods codeGoods = new CodeGoods();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				codeGoods.setBarcode(jsonObject.getString("barcode"));
				codeGoods.setThumbnail_pic(jsonObject
						.getString("thumbnail_pic"));
				codeGoods.setCompany_id(jsonObject.getString("company_id"));
				codeGoods.setGoods_id(jsonObject.getString("goods_id"));
				// The reply's name key fills goods_name.
				codeGoods.setGoods_name(jsonObject.getString("name"));
				codeGoods.setShop_name(jsonObject.getString("shop_name"));
				codeGoods.setDistance(jsonObject.getString("distance"));
				codeGoods.setPrice(jsonObject.getString("price"));
				listcodeData.add(codeGoods);
			}
			return listcodeData;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listcodeData;
	}

	public static List<String> getImages(String json) {
		// Null input, empty input and a parse failure all give null rather than an empty list.
		if (json != null && json.equals("") != true) {
			try {
				List<String> list = new ArrayList<String>();
				JSONArray jsonarray = new JSONArray(json);
				for (int i = 0; i < jsonarray.length(); i++) {
					String strjson = jsonarray.getString(i);
					// map.get yields null when thumbnail_pic is absent, so the list can hold null
					// entries.
					Map<String, String> map = SetParamDao.getJsonMap(strjson);
					list.add(map.get("thumbnail_pic"));
				}
				return list;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return null;
	}
}
