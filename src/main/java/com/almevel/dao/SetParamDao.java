/*
 * Builds signed requests to one server endpoint and turns the JSON replies into model objects and
 * maps. GetJson and GetUrl both start from initParameter, which merges session fields read from
 * MySetting with the caller's pairs and sorts them. getStrUrlPam then joins the pairs, and
 * HMACSHA1 signs the joined text. GetJson posts the pairs plus the signature through
 * newGetWebResult, while GetUrl puts them in a query string that uploadFile uses for a multipart
 * upload. The other static methods parse reply fragments with org.json, some calling each other
 * for nested arrays, and most print parse errors and return whatever they had built so far.
 */
package com.almevel.dao;

import android.annotation.SuppressLint;
import android.os.StrictMode;

import com.almevel.model.Amount;
import com.almevel.model.Category;
import com.almevel.model.Comment;
import com.almevel.model.CommentData;
import com.almevel.model.Companies;
import com.almevel.model.Data;
import com.almevel.model.Goods;
import com.almevel.model.Items;
import com.almevel.model.OrderComments;
import com.almevel.model.Orders;
import com.almevel.model.OrdersProducts;
import com.almevel.model.Products;
import com.almevel.model.Prototype;
import com.almevel.model.Rebate;
import com.almevel.model.Receiver;
import com.almevel.model.Shipping;
import com.almevel.model.Shop_comment_info;
import com.almevel.utils.ComparatorParam;
import com.almevel.utils.HMACSHA1;
import com.almevel.utils.MySetting;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 网络请求
 * 
 */
public class SetParamDao {

	/**
	 * Returns a new list, so the caller's list is not changed. Six common fields come first, then
	 * every caller pair, and the whole list is sorted with ComparatorParam. The same sorted order
	 * is used both for signing and for sending, which lets the signed text match the sent pairs.
	 * Duplicate names are not merged, so a caller pair named "uid" would appear twice.
	 */
	public static List<NameValuePair> initParameter(List<NameValuePair> myParameter) {
		List<NameValuePair> jsonvalue = new ArrayList<NameValuePair>();
		// The timestamp is taken fresh on each call, so two calls with the same pairs give
		// different signatures.
		jsonvalue.add(new BasicNameValuePair("t", System.currentTimeMillis() + ""));
		jsonvalue.add(new BasicNameValuePair("uid", MySetting.UserName));
		jsonvalue.add(new BasicNameValuePair("v", "77"));
		jsonvalue.add(new BasicNameValuePair("f", MySetting.From));
		jsonvalue.add(new BasicNameValuePair("token", MySetting.UserPassword));
		jsonvalue.add(new BasicNameValuePair("appid", MySetting.AppId));
		jsonvalue.addAll(myParameter);
		ComparatorParam comparator = new ComparatorParam();
		Collections.sort(jsonvalue, comparator);
		return jsonvalue;
	}

	/**
	 * Joins pairs in list order using each pair's toString, which for BasicNameValuePair is
	 * "name=value". Values are not URL-encoded here. For example, [a=1, b=2] becomes "a=1&b=2",
	 * and an empty list gives "".
	 */
	public static String getStrUrlPam(List<NameValuePair> myParameter) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < myParameter.size(); i++) {
			sb.append(myParameter.get(i));
			// Leaves out the separator after the last pair, so the string never ends with "&".
			if (i != myParameter.size() - 1) {
				sb.append("&");
			}
		}
		return sb.toString();
	}

	/**
	 * Signs the sorted pairs, adds the signature, and posts everything to MySetting.PostUrl. It
	 * returns the raw response text, which is empty if the request failed before any line was
	 * read.
	 */
	public static String GetJson(List<NameValuePair> myParameter) {
		List<NameValuePair> jsonvalue = initParameter(myParameter);
		String UrlPam = getStrUrlPam(jsonvalue);
		// 取得签名
		String signature = HMACSHA1.hmac_sha1
				(MySetting.Secret + "&", URLEncoder.encode("&" + UrlPam))
				.trim();
		// "s" is added after the signing string has been built, so the signature is not part of
		// its own input. Because it comes after the sort, it is also the last pair in the form
		// body.
		jsonvalue.add(new BasicNameValuePair("s", signature));
		return newGetWebResult(jsonvalue);
	}

	/**
	 * 以 POST 方式提交参数并返回响应内容
	 * 
	 * @param params
	 *            请求参数
	 * @return 响应内容, 失败时为已读取的部分
	 */
	public static String newGetWebResult(List<NameValuePair> params) {
		// A new client is created on each call, and nothing is shared between requests.
		HttpClient client = new DefaultHttpClient();
		StringBuilder builder = new StringBuilder();
		HttpPost post = new HttpPost(MySetting.PostUrl);
		try {
			// If UTF-8 encoding fails, the request is still executed without a body entity.
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
			// The reader uses the platform default charset to decode the response bytes.
			BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
			// Lines are joined without their line breaks, so a multi-line reply arrives as one
			// line.
			for (String s = reader.readLine(); s != null; s = reader.readLine()) {
				builder.append(s);
			}
		} catch (Exception e) {

		}
		return builder.toString();
	}

	/**
	 * 将json格式转换成map对象
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static Map<String, String> getJsonMap(String jsonStr) {
		// Stays null if jsonStr is not a JSON object, so callers must allow a null map.
		Map<String, String> data = null;
		try {
			// 首先将字符串转成json对象
			JSONObject jsonObject = new JSONObject(jsonStr);
			data = new HashMap<String, String>();
			data.clear();
			Iterator<?> it = jsonObject.keys();
			while (it.hasNext()) {
				// 获得key
				String name = it.next().toString();
				// getString turns non-string values, such as numbers or nested objects, into their
				// text form, so every map value is a String.
				data.put(name, jsonObject.getString(name));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * 递归循环
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static List<Category> getTrees(String jsonStr) {
		// Categories parsed before a failure are kept, and a bad element ends the loop at that
		// point.
		List<Category> categorys = new ArrayList<Category>();
		
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				Category category = new Category();
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				category.setLabel(jsonObject.getString("label"));
				category.setCat_id(jsonObject.getString("cat_id"));

				// Any object with more than two keys is treated as having a "sub" array, which is
				// parsed by the same method. For example, {"label":"A","cat_id":"1","sub":[...]}
				// has three keys and recurses. An object whose third key is not "sub" makes
				// getString throw, which stops this level's loop.
				if (jsonObject.length() > 2) {
					// Recursion only ends when an array has no element with a third key. Each
					// level returns its own list, which becomes the parent's children.
					category.setList(getTrees(jsonObject.getString("sub")));
				}
				
				categorys.add(category);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return categorys;
	}

	/**
	 * Each element must carry all eight keys. One missing key throws, which stops the loop and
	 * keeps the goods added before it.
	 */
	public static List<Goods> getGoodsList(String jsonStr) {
		List<Goods> listGoods = new ArrayList<Goods>();
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				Goods goods = new Goods();
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				goods.setBn(jsonObject.getString("bn"));
				goods.setName(jsonObject.getString("name"));
				goods.setCat_id(jsonObject.getString("cat_id"));
				goods.setPrice(jsonObject.getString("price"));
				goods.setStore(jsonObject.getString("store"));
				goods.setGoods_id(jsonObject.getString("goods_id"));
				goods.setThumbnail_pic(jsonObject.getString("thumbnail_pic"));
				goods.setShopName(jsonObject.getString("shopName"));

				listGoods.add(goods);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return listGoods;
	}

	public static List<CommentData> getCommentDataList(String jsonStr) {
		List<CommentData> listCommentData = new ArrayList<CommentData>();
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				CommentData commentData = new CommentData();
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				commentData.setComment(jsonObject.getString("comment"));
				commentData.setComment_rank(jsonObject.getString("comment_rank"));
				commentData.setAuthor(jsonObject.getString("author"));
				commentData.setTime(jsonObject.getString("time"));

				listCommentData.add(commentData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return listCommentData;
	}

	public static List<Prototype> getPrototypeList(String jsonStr) {
		List<Prototype> listPrototype = new ArrayList<Prototype>();
		// Returns null for null or empty input, not an empty list, so callers must check for null.
		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				JSONArray jsonArray = new JSONArray(jsonStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					Prototype prototype = new Prototype();
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					prototype.setName(jsonObject.getString("name"));
					prototype.setValue(jsonObject.getString("value"));

					listPrototype.add(prototype);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			listPrototype = null;
		}

		return listPrototype;
	}

	/**
	 * Always returns a Receiver. On a parse error, the fields set before the failure stay set and
	 * the rest stay at their defaults.
	 */
	public static Receiver getReceiver(String jsonStr) {
		Receiver receiver = new Receiver();

		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			receiver.setName(jsonObject.getString("name"));
			receiver.setAddr(jsonObject.getString("addr"));
			receiver.setMobile(jsonObject.getString("mobile"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return receiver;
	}

	public static Rebate getRebate(String jsonStr) {
		Rebate rebate = new Rebate();

		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			rebate.setStatus(jsonObject.getString("status"));

			// When status is "0", only status is set and money, count and vipcount are neither
			// read nor required. Any other status needs all three keys, or the method stops with
			// only status filled.
			if (!jsonObject.getString("status").equals("0")) {
				rebate.setMoney(jsonObject.getString("money"));
				rebate.setCount(jsonObject.getString("count"));
				rebate.setVipcount(jsonObject.getString("vipcount"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rebate;
	}

	/**
	 * Also used for the nested "products" array inside getCompanies.
	 */
	public static List<Products> getProductsList(String jsonStr) {
		List<Products> list = new ArrayList<Products>();
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				Products pro = new Products();
				JSONObject object = jsonArray.getJSONObject(i);

				pro.setBn(object.getString("bn"));
				pro.setName(object.getString("name"));
				pro.setSale_price(object.getString("sale_price"));
				pro.setPrice(object.getString("price"));
				pro.setWeight(object.getString("weight"));
				pro.setStore(object.getString("store"));
				pro.setPdt_desc(object.getString("pdt_desc"));
				pro.setGoods_id(object.getString("goods_id"));
				pro.setProduct_id(object.getString("product_id"));
				pro.setThumbnail_pic(object.getString("thumbnail_pic"));
				pro.setAmount(object.getString("amount"));
				pro.setNums(object.getString("nums"));

				list.add(pro);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static Companies getCompanies(String jsonStr) {
		Companies companies = new Companies();

		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			companies.setWeight(jsonObject.getString("weight"));
			// getString gives the nested array's JSON text, and getProductsList parses that text
			// again. A broken product list does not stop the remaining company fields from being
			// read.
			companies.setList(getProductsList(jsonObject.getString("products")));
			companies.setShop_name(jsonObject.getString("shop_name"));
			companies.setCost_freight(jsonObject.getString("cost_freight"));
			companies.setTotal_price(jsonObject.getString("total_price"));
			companies.setKey_memo(jsonObject.getString("key_memo"));
			companies.setCompany_id(jsonObject.getString("company_id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return companies;
	}

	public static Shipping getShipping(String jsonStr) {
		Shipping shipping = new Shipping();
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			shipping.setCost(jsonObject.getString("cost"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return shipping;
	}

	public static Amount getAmount(String jsonStr) {
		Amount amount = new Amount();

		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			amount.setTotal(jsonObject.getString("total"));
			amount.setPayed(jsonObject.getString("payed"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return amount;
	}

	/**
	 * Used by getOrdersList for each order's nested "products" value.
	 */
	public static List<OrdersProducts> getOrdersProducts(String jsonStr) {
		List<OrdersProducts> list = new ArrayList<OrdersProducts>();

		try {
			JSONArray jsonArray = new JSONArray(jsonStr);

			for (int i = 0; i < jsonArray.length(); i++) {
				OrdersProducts orderProducts = new OrdersProducts();
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				orderProducts.setName(jsonObject.getString("name"));
				orderProducts.setPrice(jsonObject.getString("price"));
				orderProducts.setAmount(jsonObject.getString("amount"));
				orderProducts.setNums(jsonObject.getString("nums"));
				orderProducts.setThumbnail_pic(jsonObject.getString("thumbnail_pic"));
				
				// "rebate" is optional. When present, it is flattened by getJsonMap, which yields
				// null if the value is not a JSON object.
				if(jsonObject.has("rebate")) {
					orderProducts.setRebate(getJsonMap(jsonObject.getString("rebate")));
				}

				list.add(orderProducts);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<Items> getItems(String jsonStr) {
		List<Items> list = new ArrayList<Items>();

		try {
			JSONArray jsonArray = new JSONArray(jsonStr);

			for (int i = 0; i < jsonArray.length(); i++) {
				Items items = new Items();
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				items.setName(jsonObject.getString("name"));
				items.setPrice(jsonObject.getString("price"));
				items.setAmount(jsonObject.getString("amount"));
				items.setNums(jsonObject.getString("nums"));
				items.setThumbnail_pic(jsonObject.getString("thumbnail_pic"));
				
				// Both rebate fields are optional and are left unset when their key is absent, so
				// one item may have one without the other.
				if(jsonObject.has("rebate_money")) {
					items.setRebate_money(jsonObject.getString("rebate_money"));
				}
				
				if(jsonObject.has("rebate_status")) {
					items.setRebate_status(jsonObject.getString("rebate_status"));
				}	

				list.add(items);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Every order must have all twelve listed keys plus "products". A missing key stops the loop,
	 * and only earlier orders are returned.
	 */
	public static List<Orders> getOrdersList(String jsonStr) {
		List<Orders> list = new ArrayList<Orders>();

		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				Orders orders = new Orders();
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				orders.setOrder_id(jsonObject.getString("order_id"));
				orders.setStatus(jsonObject.getString("status"));
				orders.setPay_status(jsonObject.getString("pay_status"));
				orders.setShip_status(jsonObject.getString("ship_status"));
				orders.setItemnum(jsonObject.getString("itemnum"));
				orders.setCreatetime(jsonObject.getString("createtime"));
				orders.setShip_name(jsonObject.getString("ship_name"));
				orders.setTotal_amount(jsonObject.getString("total_amount"));
				// The nested products are parsed on their own, so errors there leave an empty or
				// partial product list but do not end this order.
				orders.setList(getOrdersProducts(jsonObject.getString("products")));
				orders.setStatus_desc(jsonObject.getString("status_desc"));
				orders.setPayed(jsonObject.getString("payed"));
				orders.setPaymethod(jsonObject.getString("paymethod"));
				orders.setShopName(jsonObject.getString("shopName"));

				list.add(orders);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Turns each top-level key of a JSON object into its own two-entry map, with "key" holding the
	 * name and "value" holding the raw value. The list follows JSONObject's key iteration order.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<HashMap<String, Object>> listKeyMaps(String jsonStr) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			
			Iterator<String> itre = jsonObject.keys();
			while (itre.hasNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				String js_key = itre.next();
				// The value keeps its JSON type, such as a String, Number, JSONObject or
				// JSONArray, so readers of "value" must cast it or use mapObjectGetByKey.
				Object js_value = jsonObject.get(js_key);
				if (js_value == null) {
					js_value = "";
				}
				map.put("key", js_key);
				map.put("value", js_value);
				list.add(map);
			}
			
		} catch (Exception e) {
			
		}
		return list;
	}

	/**
	 * Signs the pairs in the same way as GetJson but returns a full URL instead of sending it. The
	 * joined pairs become the query string and "&s=" plus the signature is added at the end, for
	 * example PostUrl + "?a=1&t=...&s=SIG".
	 */
	public static String GetUrl(List<NameValuePair> myParameter) {
		List<NameValuePair> jsonvalue = initParameter(myParameter);
		String UrlPam = getStrUrlPam(jsonvalue);
		// 取得签名
		String signature = HMACSHA1.hmac_sha1(MySetting.Secret + "&", URLEncoder.encode("&" + UrlPam)).trim();
		return MySetting.PostUrl + "?" + UrlPam + "&s=" + signature;
	}

	/**
	 * android 上传文件到服务器
	 * 
	 * @param path
	 *            需要上传的文件路径
	 * @param fileName
	 *            上传时使用的文件名
	 * @param params
	 *            请求参数
	 * @return 返回响应的内容
	 */
	@SuppressLint("NewApi")
	public static String uploadFile(String path, String fileName, List<NameValuePair> params) {
		// These three pieces build the multipart framing by hand. Each part starts with "--" plus
		// the boundary, and the body ends with "--" plus the boundary plus "--".
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		StringBuffer b = new StringBuffer();
		try {
			// All request parameters travel in the URL query built by GetUrl, and the body carries
			// only the file.
			URL url = new URL(GetUrl(params));
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type",
					"multipart/form-data;" + "boundary=" + boundary);
			// Changes the StrictMode policy for the calling thread, and the change lasts after
			// this method returns. With penaltyLog, disk and network use on that thread is logged
			// rather than stopped.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build();
			StrictMode.setThreadPolicy(policy);
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			ds.writeBytes(twoHyphens + boundary + end);
			// The field name is fixed as "filedata". fileName is written as given, without
			// escaping.
			ds.writeBytes("Content-Disposition: form-data; "
					+ "name=\"filedata\";filename=\"" + fileName + "\"" + end);

			// This empty line ends the part headers, and the file bytes follow right after it.
			ds.writeBytes(end);

			FileInputStream fStream = new FileInputStream(path);
			int bufferSize = 8192;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			// Copies the file in blocks of up to 8192 bytes, writing only the count read each time
			// so that the last short block is not padded.
			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}

			ds.writeBytes(end);
			// The closing boundary must follow the file bytes, or the server cannot find the end
			// of the part.
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

			fStream.close();
			ds.close();

			InputStream is = con.getInputStream();
			int ch;
			// Reads the reply one byte at a time and turns each byte into one char, without any
			// charset decoding.
			while ((ch = is.read()) != -1) {
				b.append((char) ch);
			}

			System.out.println(b.toString().trim());
		} catch (Exception e) {
			// On failure, it prints the exception and returns the bytes read so far, which is
			// usually an empty string.
			System.out.println("Fail:" + e);
		}
		return b.toString();
	}

	/**
	 * Which fields are read depends on "comment". When it is "1", the existing comment content and
	 * rank are read. Any other value reads "rank_key" and "comment_key" instead. Each branch needs
	 * its own keys to be present.
	 */
	public static List<OrderComments> getOrderComment(String jsonStr) {
		List<OrderComments> list = new ArrayList<OrderComments>();
		
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			
			for (int i = 0; i < jsonArray.length(); i++) {
				OrderComments orderComments = new OrderComments();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				orderComments.setName(jsonObject.getString("name"));
				orderComments.setPrice(jsonObject.getString("price"));
				orderComments.setNums(jsonObject.getString("nums"));
				orderComments.setAmount(jsonObject.getString("amount"));
				orderComments.setProduct_id(jsonObject.getString("product_id"));
				orderComments.setGoods_id(jsonObject.getString("goods_id"));
				orderComments.setThumbnail_pic(jsonObject.getString("thumbnail_pic"));
				orderComments.setComment(jsonObject.getString("comment"));
				
				if (jsonObject.getString("comment").equals("1")) {
					orderComments.setComment_content(jsonObject.getString("comment_content"));
					orderComments.setComment_rank(jsonObject.getString("comment_rank"));
				} else {
					orderComments.setRank_key(jsonObject.getString("rank_key"));
					orderComments.setComment_key(jsonObject.getString("comment_key"));
				}
				
				list.add(orderComments);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return list;
	}

	/**
	 * Reads the two rank values, and either one missing leaves the rest unset on the returned
	 * object.
	 */
	public static Shop_comment_info getShop_comment_info(String jsonStr) {
		Shop_comment_info shop = new Shop_comment_info();
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			
			shop.setRendor_rank(jsonObject.getString("rendor_rank"));
			shop.setLogistics_rank(jsonObject.getString("logistics_rank"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return shop;
	}

	public static Comment getComment(String jsonStr) {
		Comment comment = new Comment();
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			
			comment.setTotal(jsonObject.getString("total"));
			comment.setPagetitle(jsonObject.getString("pagetitle"));
			// "item" is stored as text, even if the server sends it as an array or object, because
			// getString gives its JSON form.
			comment.setItem(jsonObject.getString("item"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return comment;
	}

	/**
	 * Each rebate entry needs all seven keys, and the first element missing one ends the list.
	 */
	public static List<Data> getGoodsRebateList(String jsonStr) {
		List<Data> listData = new ArrayList<Data>();

		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				Data data = new Data();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				data.setName(jsonObject.getString("name"));
				data.setThumbnail_pic(jsonObject.getString("thumbnail_pic"));
				data.setPrice(jsonObject.getString("price"));
				data.setRate(jsonObject.getString("rate"));
				data.setRebate_count(jsonObject.getString("rebate_count"));
				data.setGoods_id(jsonObject.getString("goods_id"));
				data.setShopName(jsonObject.getString("shopName"));
				
				listData.add(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return listData;
	}

	/**
	 * Returns null for null or empty input. Otherwise it returns one string map per array element,
	 * with elements parsed before any failure kept.
	 */
	public static List<Map<String, String>> getMapList(String jsonStr) {
		List<Map<String, String>> listData = null;

		if (jsonStr != null && !jsonStr.isEmpty()) {
			listData = new ArrayList<Map<String, String>>();
			try {
				JSONArray jsonArray = new JSONArray(jsonStr);

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					Iterator<?> it = jsonObject.keys();
					Map<String, String> map = new HashMap<String, String>();
					while (it.hasNext()) {
						String name = it.next().toString();
						map.put(name, jsonObject.getString(name));
					}
					
					listData.add(map);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			listData = null;
		}

		return listData;
	}
	
	/**
	 * Returns null when the key is absent, so the caller can tell a missing key apart from an
	 * empty value.
	 */
	public static String jsonGetByKey(JSONObject strJson, String key) {
		String s = null;
		if (strJson.has(key)) {
			try {
				s = strJson.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return s;
	}
	
	/**
	 * Also returns null when the key is present but mapped to null.
	 */
	public static String mapGetByKey(Map<String, String> map, String key) {
		if (map.containsKey(key)) {
			return map.get(key);
		}
		
		return null;
	}
	
	/**
	 * A key mapped to null makes toString throw NullPointerException. Non-string values come back
	 * as their toString form, as with JSON values taken from listKeyMaps.
	 */
	public static String mapObjectGetByKey(Map<String, Object> map, String key) {
		if (map.containsKey(key)) {
			return map.get(key).toString();
		}
		
		return null;
	}

}
