/*
 * Builds request parameter lists for category, product, cart, checkout, order and rebate calls.
 * Each list gets an "api" value, goes to SetParamDao.GetJson, and the reply comes back parsed by
 * SetParamDao.getJsonMap as a string map. Next to these calls sit pure JSON helpers. getModel
 * turns a product detail map into a Goods, using getDetailsList for the image array and getSpec
 * for the nested specification object. getSpec joins four members of the specification JSON (spec,
 * spec_items, spec2product and products) into nested SpecType, SpecTypeDetails and SpecDetails
 * maps. Every method is static and the class has no fields, so no state carries between calls.
 */
package com.almevel.dao;

import android.widget.EditText;
import android.widget.RatingBar;

import com.almevel.model.Goods;
import com.almevel.model.SpecDetails;
import com.almevel.model.SpecType;
import com.almevel.model.SpecTypeDetails;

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

/**
 * 商品Dao层
 */

public class GoodDao {
	/**
	 * Sends only the api pair, with no paging or filter values, and returns whatever
	 * SetParamDao.getJsonMap makes of the reply.
	 */
	public static Map<String, String> goodCategory() {
		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();
		listNamePair.add(new BasicNameValuePair("api", "category/tree"));
		String strCategoryData = SetParamDao.GetJson(listNamePair);
		Map<String, String> ResMap = SetParamDao.getJsonMap(strCategoryData);
		return ResMap;

	}

	/**
	 * String arguments are passed as given, so a null keywords or cat_id becomes a pair with a
	 * null value. The int arguments are turned into decimal text; for example, page 2 and order 0
	 * go out as "2" and "0".
	 */
	public static Map<String, String> getGoods(int page, int page_limit,
			String keywords, String cat_id, int order) {
		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();
		listNamePair.add(new BasicNameValuePair("page", String.valueOf(page)));
		listNamePair.add(new BasicNameValuePair("page_limit", String.valueOf(page_limit)));
		listNamePair.add(new BasicNameValuePair("keywords", keywords));
		listNamePair.add(new BasicNameValuePair("cat_id", cat_id));
		listNamePair.add(new BasicNameValuePair("order", String.valueOf(order)));
		listNamePair.add(new BasicNameValuePair("api", "product/list"));
		String strGoods = SetParamDao.GetJson(listNamePair);
		Map<String, String> ResMap = SetParamDao.getJsonMap(strGoods);
		return ResMap;

	}

	public static Map<String, String> getGoodsDetails(String goods_id) {

		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();
		listNamePair.add(new BasicNameValuePair("api", "product/detail"));
		listNamePair.add(new BasicNameValuePair("goods_id", goods_id));
		String strGoodsDetails = SetParamDao.GetJson(listNamePair);
		Map<String, String> ResMap = SetParamDao.getJsonMap(strGoodsDetails);

		return ResMap;
	}

	/**
	 * Same call shape as getGoodsDetails, but the id arrives as an int and is converted with
	 * String.valueOf, so 1024 is sent as "1024".
	 */
	public static Map<String, String> getGraphicDetailsMap(int goods_id) {
		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();
		listNamePair.add(new BasicNameValuePair("api", "product/intro"));
		listNamePair.add(new BasicNameValuePair("goods_id", String.valueOf(goods_id)));
		String strGoodsDetails = SetParamDao.GetJson(listNamePair);
		Map<String, String> ResMap = SetParamDao.getJsonMap(strGoodsDetails);
		return ResMap;

	}

	/**
	 * Expects a JSON array of strings and wraps each element in its own map under the key "img".
	 * For example, ["a.jpg","b.jpg"] gives [{img=a.jpg},{img=b.jpg}], in array order.
	 */
	public static List<Map<String, String>> getDetailsList(String strJson) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			JSONArray jsonArray = new JSONArray(strJson);
			for (int i = 0; i < jsonArray.length(); i++) {

				String jsonObject = jsonArray.getString(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("img", jsonObject);
				list.add(map);
			}
			return list;
		} catch (JSONException e) {

			// On a JSONException the error is only printed. The list returned is then empty, or
			// holds the elements read before the failure.
			e.printStackTrace();
		}
		return list;

	}

	// 获取商品评论
	public static Map<String, String> getGoodsComment(int goods_id, int page,
			String type) {
		// type is passed through unchanged; goods_id and page are sent as decimal text.
		List<NameValuePair> listNamePairs = new ArrayList<NameValuePair>();
		listNamePairs.add(new BasicNameValuePair("api", "product/getComment"));
		listNamePairs.add(new BasicNameValuePair("goods_id", String.valueOf(goods_id)));
		listNamePairs.add(new BasicNameValuePair("page", String.valueOf(page)));
		listNamePairs.add(new BasicNameValuePair("type", type));
		String strGoodsComment = SetParamDao.GetJson(listNamePairs);
		Map<String, String> resMap = SetParamDao.getJsonMap(strGoodsComment);
		return resMap;

	}

	/**
	 * All three ids and the count are ints turned into text, so a 0 is sent as "0" rather than
	 * left out.
	 */
	public static Map<String, String> getGoodsCarMap(int goods_id,
			int product_id, int num) {
		List<NameValuePair> listNamePairs = new ArrayList<NameValuePair>();
		listNamePairs.add(new BasicNameValuePair("api",
				"cart/addGoodsToCart"));
		listNamePairs.add(new BasicNameValuePair("goods_id", String.valueOf(goods_id)));
		listNamePairs.add(new BasicNameValuePair("product_id",
				String.valueOf(product_id)));
		listNamePairs.add(new BasicNameValuePair("num", String.valueOf(num)));
		String strGoodsCarMap = SetParamDao.GetJson(listNamePairs);
		Map<String, String> resMap = SetParamDao.getJsonMap(strGoodsCarMap);
		return resMap;

	}

	// 商品立即购买
	public static Map<String, String> getCheckOutMap(String is_fast_buy,
			String goods_id, String product_id, String num) {
		List<NameValuePair> listNamePairs = new ArrayList<NameValuePair>();
		listNamePairs.add(new BasicNameValuePair("api", "cart/checkout"));
		// These arguments are already Strings, so String.valueOf resolves to valueOf(Object) and a
		// null argument is sent as the four-letter text "null", not as a null value.
		listNamePairs.add(new BasicNameValuePair("is_fast_buy",
				String.valueOf(is_fast_buy)));
		listNamePairs.add(new BasicNameValuePair("goods_id", String.valueOf(goods_id)));
		listNamePairs.add(new BasicNameValuePair("product_id",
				String.valueOf(product_id)));
		listNamePairs.add(new BasicNameValuePair("num", String.valueOf(num)));
		String strCheckOut = SetParamDao.GetJson(listNamePairs);
		Map<String, String> resMap = SetParamDao.getJsonMap(strCheckOut);
		return resMap;

	}

	/**
	 * order_id is always included, even when it is 0. ship_name is passed as given and may be
	 * null.
	 */
	public static Map<String, String> getAllOrdersMap(int status, int page,
			int order_id, String ship_name) {
		List<NameValuePair> listNamePairs = new ArrayList<NameValuePair>();
		listNamePairs.add(new BasicNameValuePair("api", "order/list"));
		listNamePairs.add(new BasicNameValuePair("status", String.valueOf(status)));
		listNamePairs.add(new BasicNameValuePair("page", String.valueOf(page)));
		listNamePairs.add(new BasicNameValuePair("order_id", String.valueOf(order_id)));
		listNamePairs.add(new BasicNameValuePair("ship_name", ship_name));
		String strCheckOut = SetParamDao.GetJson(listNamePairs);
		Map<String, String> resMap = SetParamDao.getJsonMap(strCheckOut);
		return resMap;

	}

	public static Map<String, String> getOrdersDetailsMap(String order_id) {
		List<NameValuePair> listNamePairs = new ArrayList<NameValuePair>();
		listNamePairs.add(new BasicNameValuePair("api", "order/detail"));
		listNamePairs.add(new BasicNameValuePair("order_id", order_id));
		String strOrdersDetails = SetParamDao.GetJson(listNamePairs);
		Map<String, String> resMap = SetParamDao.getJsonMap(strOrdersDetails);
		return resMap;

	}

	/**
	 * Values are typed Object, but each is stored as the getString text of its member, so nested
	 * objects and arrays stay as JSON text. data is still null if jsonStr does not parse as an
	 * object, so callers can get null. If a later read fails, the partly filled map is returned.
	 */
	public static Map<String, Object> getJsonMap(String jsonStr) {
		Map<String, Object> data = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			data = new HashMap<String, Object>();
			data.clear();

			for (@SuppressWarnings("rawtypes")
			Iterator it = jsonObject.keys(); it.hasNext();) {
				String name = it.next().toString();
				data.put(name, jsonObject.getString(name));// jsonObject.getString
															// 得到值
			}
			return data;
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return data;

	}

	// 将json的key和key对应的值放到key-value形式的list中，也就是将json解析到键值对中
	public static ArrayList<HashMap<String, Object>> listKeyMaps(
			String jsonStr) {
		// Produces one map per top-level key, holding "key" and "value", in the order
		// jsonObject.keys() yields them. Unlike getJsonMap, the value keeps its parsed type; for
		// example, {"n":3} gives [{key=n, value=3}] with an Integer value.
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		try {

			JSONObject jsonObject = new JSONObject(jsonStr);

			for (@SuppressWarnings("rawtypes")
			Iterator itre = jsonObject.keys(); itre.hasNext();) {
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

		} catch (Exception ex) {
		}
		return list;
	}

	/**
	 * Copies each field by key through SetParamDao.mapGetByKey. images, prototype and
	 * specification hold nested JSON text and are parsed further by getDetailsList,
	 * SetParamDao.getPrototypeList and getSpec, so the Goods carries structured lists and maps for
	 * those three.
	 */
	public static Goods getModel(Map<String, String> map) {
		Goods good = new Goods();
		good.setPrice(SetParamDao.mapGetByKey(map, "price"));
		good.setName(SetParamDao.mapGetByKey(map, "name"));
		good.setIs_match(SetParamDao.mapGetByKey(map, "is_match"));
		good.setLowest_buy_num(SetParamDao.mapGetByKey(map, "lowest_buy_num"));
		good.setScore_rate(SetParamDao.mapGetByKey(map, "score_rate"));
		good.setImages(getDetailsList(SetParamDao.mapGetByKey(map, "images")));
		good.setIs_gather(SetParamDao.mapGetByKey(map, "is_gather"));
		good.setComment_num(SetParamDao.mapGetByKey(map, "comment_num"));
		good.setIntro_url(SetParamDao.mapGetByKey(map, "intro_url"));
		good.setPrototype(SetParamDao.getPrototypeList(SetParamDao.mapGetByKey(
				map, "prototype")));
		good.setSpec(getSpec(SetParamDao.mapGetByKey(map, "specification")));
		good.setStore(SetParamDao.mapGetByKey(map, "store"));
		good.setOrder_lowest_amount(SetParamDao.mapGetByKey(map,
				"order_lowest_amount"));
		good.setCompany_id(SetParamDao.mapGetByKey(map, "company_id"));
		good.setCompany_name(SetParamDao.mapGetByKey(map, "company_name"));
		return good;
	}

	/**
	 * Returns null when json is null or empty, or when the outer object or its spec member fails
	 * to parse. Otherwise it returns one SpecType per key of spec, keyed by that spec id.
	 */
	public static Map<String, SpecType> getSpec(String json) {
		Map<String, SpecType> stlist;
		if (json == null || json.equals(""))
			return null;
		Map<String, String> specallMap = SetParamDao.getJsonMap(json);
		if (specallMap == null)
			return null;
		Map<String, String> specMap = SetParamDao.getJsonMap(SetParamDao
				.mapGetByKey(specallMap, "spec"));
		if (specMap == null)
			return null;
		stlist = new HashMap<String, SpecType>();
		// For example, take spec {"1":"Color"}, spec_items
		// {"1":{"10":{"spec_value_id":"10","spec_value":"Red"}}}, spec2product {"10":{"k":["55"]}}
		// and products {"55":{...}}. The result is {"1": Color}, holding {"10": Red}, which in
		// turn holds {"55": SpecDetails}.
		for (String key : specMap.keySet()) {
			SpecType st = new SpecType();
			st.setId(key);
			st.setName(specMap.get(key));
			Map<String, String> specitemmap = SetParamDao
					.getJsonMap(SetParamDao.mapGetByKey(specallMap,
							"spec_items"));
			// spectypemap is the spec_items entry for this spec id; its keys identify the values a
			// shopper can pick for this spec.
			Map<String, String> spectypemap = SetParamDao
					.getJsonMap(SetParamDao.mapGetByKey(specitemmap, key));
			Map<String, SpecTypeDetails> stdmap = new HashMap<String, SpecTypeDetails>();
			for (String pkey : spectypemap.keySet()) {
				SpecTypeDetails std = new SpecTypeDetails();
				// 添加规格与对应的产品
				std.setSuperId(key);
				std.setPid(pkey);
				Map<String, String> stdMap = SetParamDao.getJsonMap(SetParamDao
						.mapGetByKey(spectypemap, pkey));
				std.setSpec_value_id(SetParamDao
						.mapGetByKey(stdMap, "spec_value_id"));
				std.setSpec_value(SetParamDao.mapGetByKey(stdMap, "spec_value"));
				Map<String, String> spec2product = SetParamDao
						.getJsonMap(SetParamDao.mapGetByKey(specallMap,
								"spec2product"));

				// A value is stored in stdmap only when its key also appears in spec2product;
				// values with no product mapping are dropped. Map keys are unique, so each pkey
				// matches at most once.
				Iterator<String> keys = spec2product.keySet().iterator();
				while (keys.hasNext()) {
					String mykey = keys.next();
					if (pkey.equals(mykey)) {
						Map<String, String> product_id = SetParamDao
								.getJsonMap(SetParamDao.mapGetByKey(
										spec2product, pkey));
						Map<String, SpecDetails> spdmap = new HashMap<String, SpecDetails>();
						// The inner keys (skey) serve only to reach their arrays of product ids.
						// Ids from every array are merged into one spdmap, and a repeated id
						// replaces the earlier SpecDetails.
						for (String skey : product_id.keySet()) {
							JSONArray jar;
							try {
								jar = new JSONArray(product_id.get(skey));
								for (int i = 0; i < jar.length(); i++) {
									String id = jar.getString(i);
									SpecDetails sd = new SpecDetails();

									// products is looked up by each id. Its entry supplies store,
									// pdt_desc and price, plus spec_value_id, which is parsed
									// again into a map.
									Map<String, String> products = SetParamDao
											.getJsonMap(SetParamDao
													.mapGetByKey(specallMap,
															"products"));
									Map<String, String> sdmap = SetParamDao
											.getJsonMap(products.get(id));
									sd.setId(id);
									sd.setStore(SetParamDao.mapGetByKey(sdmap,
											"store"));
									sd.setPdt_desc(SetParamDao.mapGetByKey(
											sdmap, "pdt_desc"));
									sd.setPrice(SetParamDao.mapGetByKey(sdmap,
											"price"));
									sd.setSpec_value_id(SetParamDao
											.getJsonMap(SetParamDao
													.mapGetByKey(sdmap,
															"spec_value_id")));
									spdmap.put(id, sd);
								}
							} catch (JSONException e) {
								// A malformed array stops only the current skey; ids read before
								// the failure stay in spdmap.
								e.printStackTrace();
							}
						}
						// std is stored before its details map is attached. This still works
						// because stdmap holds the same object that setSpecDetailsMap updates.
						stdmap.put(pkey, std);
						std.setSpecDetailsMap(spdmap);
					}
				}
			}
			st.setSpecTypeDetailsMap(stdmap);
			stlist.put(key, st);
		}
		return stlist;

	}

	// 获取订单评论模板数据
	public static Map<String, String> getOrdersComment(String order_id) {
		// order_id is passed as given; the reply is returned as parsed, with no checks here.
		List<NameValuePair> listNamePairs = new ArrayList<NameValuePair>();
		listNamePairs.add(new BasicNameValuePair("api", "order/comments"));
		listNamePairs.add(new BasicNameValuePair("order_id", order_id));
		String strOrdersComment = SetParamDao.GetJson(listNamePairs);
		Map<String, String> resMap = SetParamDao.getJsonMap(strOrdersComment);
		return resMap;

	}

	// 获取用户订单统计
	public static Map<String, String> getStatistics() {
		List<NameValuePair> listNamePairs = new ArrayList<NameValuePair>();
		// Takes no arguments; only the api pair is sent.
		listNamePairs.add(new BasicNameValuePair("api", "order/statistics"));
		String strStatistics = SetParamDao.GetJson(listNamePairs);
		Map<String, String> resMap = SetParamDao.getJsonMap(strStatistics);
		return resMap;

	}

	// 提交订单评论
	public static Map<String, String> getSaveComments(String order_id,
			int rendor_rank, int logistics_rank, Map<String, EditText> Messages,
			Map<String, RatingBar> rating) {
		List<NameValuePair> listNamePairs = new ArrayList<NameValuePair>();
		listNamePairs.add(new BasicNameValuePair("api", "order/saveComments"));
		listNamePairs.add(new BasicNameValuePair("order_id", order_id));
		listNamePairs.add(new BasicNameValuePair("rendor_rank",
				String.valueOf(rendor_rank)));
		listNamePairs.add(new BasicNameValuePair("logistics_rank",
				String.valueOf(logistics_rank)));

		// Each EditText adds a pair named by its map key, carrying the text it holds at call time.
		for (String key : Messages.keySet()) {
			listNamePairs.add(new BasicNameValuePair(key, Messages.get(key)
					.getText().toString()));
		}
		// Each RatingBar adds its rating as float text, so four stars is sent as "4.0". A key
		// present in both maps is sent twice, because the list keeps duplicates.
		for (String key : rating.keySet()) {
			listNamePairs.add(new BasicNameValuePair(key,
					String.valueOf(rating.get(key).getRating())));
		}

		String strStatistics = SetParamDao.GetJson(listNamePairs);
		Map<String, String> resMap = SetParamDao.getJsonMap(strStatistics);

		return resMap;

	}

	// 支付订单
	public static Map<String, String> getOrderPayment(String order_id,
			String password) {
		List<NameValuePair> listNamePairs = new ArrayList<NameValuePair>();
		listNamePairs.add(new BasicNameValuePair("api", "order/pay"));
		// order_id and password are passed through as given, with no local checks.
		listNamePairs.add(new BasicNameValuePair("order_id", order_id));
		listNamePairs.add(new BasicNameValuePair("password", password));
		String strOrderPayment = SetParamDao.GetJson(listNamePairs);
		Map<String, String> resMap = SetParamDao.getJsonMap(strOrderPayment);
		return resMap;

	}
	
	// 获取返利商品Map
	public static Map<String, String> getGoodsRebateMap(int page) {
		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();
		// Only the page number is sent; for example, page 1 goes out as "1".
		listNamePair.add(new BasicNameValuePair("page", String.valueOf(page)));
	    listNamePair.add(new BasicNameValuePair("api", "product/rebates"));
		String strGoods = SetParamDao.GetJson(listNamePair);
		Map<String, String> ResMap = SetParamDao.getJsonMap(strGoods);
		return ResMap;

	}
	
	// 获取返利规则说明
	public static Map<String, String>  getRebateRuleMap() {
		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();
	    // Takes no arguments and returns the parsed reply unchanged.
	    listNamePair.add(new BasicNameValuePair("api", "rebate/RuleDesc"));
		String strCategoryData = SetParamDao.GetJson(listNamePair);
		Map<String, String> ResMap = SetParamDao.getJsonMap(strCategoryData);
		return ResMap;

	}
	

}
