// Stand-in for the app's backend server, part of BackendStub: balance, coins, coupons, red packets and recharge (user/info, balance/*, coin/list, coupon/*), and the recharge gateway's page.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MoneyApis {

	/** Rows a page when the app sends no page_limit. */
	private static final int PER_PAGE = 10;
	/** The merchant id the recharge gateway knows this backend by. */
	private static final String MER_ID = "M100001";

	/** The reply to api, or null when the api is not one of this part's. */
	static JSONObject answer(BackendStub stub, String api, Map<String, String> p, Map<String, String> me)
			throws JSONException {
		if ("user/info".equals(api)) {
			return BackendStub.ok().put("username", me.get("userName")).put("advance", me.get("advance"));
		} else if ("balance/list".equals(api)) {
			// deal_status 1: spendings, 2: deposits
			JSONObject r = BackendStub.ok().put("uname", me.get("userName")).put("advance", me.get("advance"));
			return page(r, "advlogs", rows(stub, "advlogs", me, "deal_status", p.get("deal_status")), p);
		} else if ("coin/list".equals(api)) {
			JSONObject r = BackendStub.ok().put("coin", me.containsKey("coin") ? me.get("coin") : "0")
					.put("convert_desc", "猫币可在下单时抵扣货款");
			// the screen shows a coin record's time as it comes: as a date, not epoch seconds
			List<JSONObject> logs = new ArrayList<JSONObject>();
			for (JSONObject log : rows(stub, "coinlogs", me, null, null)) {
				logs.add(new JSONObject(log.toString()).put("mtime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT)
						.format(new Date(Long.parseLong(log.getString("mtime")) * 1000))));
			}
			return page(r, "coinlogs", logs, p);
		} else if ("coupon/list".equals(api)) {
			return page(BackendStub.ok(), "data", coupons(stub, me), p);
		} else if ("coupon/redpacket".equals(api)) {
			// parame 0: red packets still to use, 1: used ones
			return page(BackendStub.ok(), "data", rows(stub, "redpackets", me, "used", p.get("parame")), p);
		} else if ("balance/recharge".equals(api)) {
			return recharge(stub, me.get("uid"), p.get("amount"));
		}
		return null;
	}

	/** The user's rows of a table, the latest first; with a field, only those where it equals value. */
	private static List<JSONObject> rows(BackendStub stub, String table, Map<String, String> me, String field,
			String value) throws JSONException {
		List<JSONObject> mine = stub.rows(table, "uid", me.get("uid"));
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = mine.size() - 1; i >= 0; i--) {
			if (field == null || mine.get(i).optString(field).equals(value)) {
				list.add(mine.get(i));
			}
		}
		return list;
	}

	/** The user's coupons not used and not expired, with the name of the shop each is for ("" = any). */
	private static List<JSONObject> coupons(BackendStub stub, Map<String, String> me) throws JSONException {
		long now = System.currentTimeMillis() / 1000;
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : rows(stub, "coupons", me, "used", "0")) {
			if (Long.parseLong(c.getString("end_time")) >= now) {
				JSONObject shop = stub.row("companies", "company_id", c.getString("company_id"));
				list.add(new JSONObject(c.toString()).put("shop_name", shop == null ? "" : shop.getString("name")));
			}
		}
		return list;
	}

	/**
	 * One page of rows under key, page_limit rows a page (PER_PAGE without one). A page without rows
	 * sends its list as "", which the screens test for.
	 */
	private static JSONObject page(JSONObject r, String key, List<JSONObject> rows, Map<String, String> p)
			throws JSONException {
		String limit = p.get("page_limit");
		int perPage = limit != null && limit.matches("[1-9]\\d{0,3}") ? Integer.parseInt(limit) : PER_PAGE;
		BackendStub.page(r, key, rows, p.get("page"), perPage);
		return r.getJSONArray(key).length() == 0 ? r.put(key, "") : r;
	}

	/**
	 * A pending recharge (table "recharges": dealOrder, uid, amount, status "0" unpaid) and the
	 * gateway fields the app opens the payment page with. Only the gateway could pay it.
	 */
	private static JSONObject recharge(BackendStub stub, String uid, String amount) throws JSONException {
		double money;
		try {
			money = Double.parseDouble(amount);
		} catch (RuntimeException e) {
			money = 0;
		}
		if (!(money > 0) || Double.isInfinite(money)) {
			return BackendStub.error("-1", "充值金额有误");
		}
		JSONArray t = stub.table("recharges");
		String order = "R" + (t.length() + 1);
		String fee = String.format(Locale.ROOT, "%.2f", money);
		t.put(new JSONObject().put("dealOrder", order).put("uid", uid).put("amount", fee).put("status", "0"));
		JSONObject params = new JSONObject().put("submitUrl", stub.link("/pay/gateway")).put("merId", MER_ID)
				.put("dealOrder", order).put("dealFee", fee).put("dealReturn", stub.link("/pay/return"))
				.put("dealNotify", stub.link("/pay/notify")).put("dealSignure", BackendStub.md5(MER_ID + order + fee));
		return BackendStub.ok().put("params", params);
	}

	/**
	 * The recharge gateway's page (GET /pay/...), a billing service's stand-in: it shows the order
	 * of the query's dealOrder as unpaid and credits nothing.
	 */
	static String gateway(BackendStub stub, String query) {
		String text = "订单不存在";
		for (String pair : query == null ? new String[0] : query.split("&")) {
			try {
				JSONObject r = pair.startsWith("dealOrder=") ? stub.row("recharges", "dealOrder", pair.substring(10))
						: null;
				if (r != null) {
					text = "订单 " + r.getString("dealOrder") + "，充值 " + r.getString("amount") + " 元：未支付";
				}
			} catch (JSONException e) {
				text = "订单不存在";
			}
		}
		return "<html><head><meta charset=\"utf-8\"><title>联行支付</title></head><body><p>" + text
				+ "</p></body></html>";
	}
}
