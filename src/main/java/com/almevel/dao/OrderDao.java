/*
 * Builds order requests: creating an order, archiving, cancelling, listing payment types and
 * totalling the cart. Each request is a name-value list with an "api" entry, passed to
 * SetParamDao.GetJson and parsed by SetParamDao.getJsonMap. CreateOrderNew and total encode
 * coupons the same way, joining with "-" the codes of entries whose "checked" value is "1".
 * getOrderStatus makes no request; it only maps a status code to display text.
 */
package com.almevel.dao;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderDao {

	public static Map<String, String> CreateOrder(String is_fast_buy,
			String payment, Map<String, EditText> coms) {

		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();

		listNamePair.add(new BasicNameValuePair("api", "order/create"));
		listNamePair.add(new BasicNameValuePair("is_fast_buy", is_fast_buy));
		listNamePair.add(new BasicNameValuePair("payment", payment));
		// Each EditText in coms adds a pair named by its key, carrying its current text. This lets
		// form fields reach the request without being named here.
		for (String key : coms.keySet()) {
			listNamePair.add(new BasicNameValuePair(key, coms.get(key).getText()
					.toString()));
		}

		String strCategoryData = SetParamDao.GetJson(listNamePair);

		Map<String, String> ResMap = SetParamDao.getJsonMap(strCategoryData);

		return ResMap;

	}
	
	// 新建订单
	public static Map<String, String> CreateOrderNew(String is_fast_buy,
			String payment, Map<String, EditText> coms,
			String use_deposit,String usecoins,String staff_id,
			List<Map<String,String>> mList) {

		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();

		listNamePair.add(new BasicNameValuePair("api", "order/createNew"));
		listNamePair.add(new BasicNameValuePair("is_fast_buy", is_fast_buy));
		listNamePair.add(new BasicNameValuePair("payment", payment));
		listNamePair.add(new BasicNameValuePair("use_deposit", use_deposit));
		listNamePair.add(new BasicNameValuePair("usecoins", usecoins));
		listNamePair.add(new BasicNameValuePair("staff_id", staff_id));
		// 已选中的优惠券编码，以"-"连接
		String couponCodes = "";
		// Entries are scanned in list order. For example,
		// [{checked=1,code=A},{checked=0,code=B},{checked=1,code=C}] gives "A-C". With a null or
		// empty list, or no checked entry, coupon_u is still sent as an empty string.
		if(mList!=null&&mList.size()>0){
	    	for(int i=0;i<mList.size();i++){
	    		// Writing "1".equals(...) means an entry with no checked key is simply skipped. A
	    		// checked entry with no code appends the text "null".
	    		if("1".equals(mList.get(i).get("checked"))){
	    			if(couponCodes.equals(""))
	    				couponCodes=couponCodes+mList.get(i).get("code");
	    			else
	    				couponCodes=couponCodes+"-"+mList.get(i).get("code");
	    				
	    		}
	    	}
	    }
		listNamePair.add(new BasicNameValuePair("coupon_u",couponCodes));
		for (String key : coms.keySet()) {
			listNamePair.add(new BasicNameValuePair(key, coms.get(key).getText()
					.toString()));
		}

		String strCategoryData = SetParamDao.GetJson(listNamePair);

		Map<String, String> ResMap = SetParamDao.getJsonMap(strCategoryData);

		return ResMap;

	}

	/**
	 * Only the exact strings "0" through "4" map to named labels. null and any other value, such
	 * as "5" or " 1", fall through to the abnormal-status label.
	 */
	public static String getOrderStatus(String Status) {
		String status = "";
		if (Status != null && Status.equals("0"))
			status = "未支付";
		else if (Status != null && Status.equals("1"))
			status = "已支付";
		else if (Status != null && Status.equals("2"))
			status = "已支付至担保方";
		else if (Status != null && Status.equals("3"))
			status = "部分付款";
		else if (Status != null && Status.equals("4"))
			status = "部分退款";
		else
			status = "状态异常";

		return status;

	}
	public static Map<String, String> ArchiveOrder( String OrderId) {

		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();

		listNamePair.add(new BasicNameValuePair("api", "order/archive"));
		listNamePair.add(new BasicNameValuePair("order_id", OrderId));

		String strCategoryData = SetParamDao.GetJson(listNamePair);

		Map<String, String> ResMap = SetParamDao.getJsonMap(strCategoryData);

		return ResMap;

	}
	public static Map<String, String> getPayType() {

		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();

		listNamePair.add(new BasicNameValuePair("api", "order/paymentList"));

		String strCategoryData = SetParamDao.GetJson(listNamePair);

		Map<String, String> ResMap = SetParamDao.getJsonMap(strCategoryData);

		return ResMap;

	}
	/**
	 * Same request shape as ArchiveOrder, with only order_id sent besides the api pair.
	 */
	public static Map<String, String> cancelOrder(String orderId) {

		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();
		listNamePair.add(new BasicNameValuePair("order_id", orderId));
		listNamePair.add(new BasicNameValuePair("api", "order/cancel"));
		String strCategoryData = SetParamDao.GetJson(listNamePair);

		Map<String, String> ResMap = SetParamDao.getJsonMap(strCategoryData);

		return ResMap;

	}
	/**
	 * skipCoupons and is_fast_buy are checked separately. Coupons are sent only when skipCoupons
	 * is false, and goods_id, product_id and num only when is_fast_buy is exactly "1". Callers
	 * keep them in step: skipCoupons true with is_fast_buy "0" sends neither coupons nor goods.
	 */
	public static Map<String, String> total(String use_deposit,String coin,String payment,List<Map<String,String>> mList,
			String is_fast_buy,
			String goods_id,
			String product_id,
			String num ,Boolean skipCoupons) {

		List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();

		listNamePair.add(new BasicNameValuePair("use_deposit",use_deposit));
		listNamePair.add(new BasicNameValuePair("coin", coin));
		listNamePair.add(new BasicNameValuePair("payment",payment));
		
		
		// skipCoupons is unboxed here, so a null Boolean throws NullPointerException before any
		// request is made.
		if(!skipCoupons){
			String couponCodes = "";
			// Same encoding as CreateOrderNew: codes of entries whose checked value is "1", in
			// list order, joined by "-".
			if(mList!=null&&mList.size()>0){
		    	for(int i=0;i<mList.size();i++){
		    		if("1".equals(mList.get(i).get("checked"))){
		    			if(couponCodes.equals(""))
		    				couponCodes=couponCodes+mList.get(i).get("code");
		    			else
		    				couponCodes=couponCodes+"-"+mList.get(i).get("code");
		    				
		    		}
		    	}
		    }
			listNamePair.add(new BasicNameValuePair("coupon_u",couponCodes));
		}
		listNamePair.add(new BasicNameValuePair("is_fast_buy", is_fast_buy));
		if("1".equals(is_fast_buy)){
			listNamePair.add(new BasicNameValuePair("goods_id", goods_id));
			listNamePair.add(new BasicNameValuePair("product_id", product_id));
			listNamePair.add(new BasicNameValuePair("num", num));
			
		}
		// The api pair goes in last, after the optional coupon and goods pairs.
		listNamePair.add(new BasicNameValuePair("api", "cart/total"));

		String strCategoryData = SetParamDao.GetJson(listNamePair);

		Map<String, String> ResMap = SetParamDao.getJsonMap(strCategoryData);

		return ResMap;

	}

}
