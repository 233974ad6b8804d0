/*
 * Sends the goods id, product id and quantity with the cart/addGoodsToCart api name through
 * SetParamDao.GetJson, and returns the map SetParamDao.getJsonMap makes of the reply.
 */
package com.almevel.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//加入购物车
public class CartDao {
	/**
	 * 加入购物车
	 * 
	 * @param goodid
	 *            商品id
	 * @param product_id
	 * @param num
	 *            商品数量
	 * @return
	 */
	public static Map<String, String> AddToCart(String goodid,
			String product_id, String num) {
		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();
		listNamePair.add(new BasicNameValuePair("api",
				"cart/addGoodsToCart"));
		listNamePair.add(new BasicNameValuePair("goods_id", goodid));
		listNamePair.add(new BasicNameValuePair("product_id",
				product_id));
		// num is passed as the string given, with no parsing or range check here.
		listNamePair.add(new BasicNameValuePair("num", num));

		String stradd = SetParamDao.GetJson(listNamePair);
		Map<String, String> ResMap = SetParamDao.getJsonMap(stradd);
		return ResMap;
	}
	
}
