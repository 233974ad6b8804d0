// Stand-in for the app's backend server, part of BackendStub: the cart and the orders (cart/*, order/*).
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CartApis {

	/** Payment ids of order/paymentList: 51 the account balance, -1 cash on delivery. */
	private static final String BALANCE = "51", CASH = "-1";
	/** The shops ship free. */
	private static final String FREIGHT = "0.00";
	/** Statistics keys of order/statistics and the order/list status each counts. */
	private static final String[][] COUNTS = { { "totalOrder", "0" }, { "oNum", "1" }, { "oPayNum", "2" },
			{ "oShipNum", "3" }, { "finishNum", "4" }, { "partPay", "9" } };

	/** The reply to api, or null when the api is not one of this part's. */
	static JSONObject answer(BackendStub stub, String api, Map<String, String> p, Map<String, String> me)
			throws JSONException {
		String uid = me == null ? null : me.get("uid");
		if ("cart/addGoodsToCart".equals(api)) {
			return add(stub, uid, p.get("goods_id"), p.get("product_id"), p.get("num"));
		} else if ("cart/index".equals(api)) {
			return index(stub, uid);
		} else if ("cart/update".equals(api) || "cart/remove".equals(api)) {
			return change(stub, uid, p.get("key"), "cart/update".equals(api) ? "" + p.get("num") : null);
		} else if ("cart/checkout".equals(api)) {
			return checkout(stub, me, p);
		} else if ("order/paymentList".equals(api)) {
			return BackendStub.ok().put("payment_list", stub.seed.getJSONObject("payment_list"));
		} else if ("cart/total".equals(api)) {
			return total(stub, me, p);
		} else if ("order/createNew".equals(api)) {
			return create(stub, me, p);
		} else if ("order/pay".equals(api)) {
			return pay(stub, me, p.get("order_id"), p.get("password"));
		} else if ("order/statistics".equals(api)) {
			return statistics(stub, uid);
		} else if ("order/list".equals(api)) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			List<JSONObject> mine = stub.rows("orders", "uid", uid);
			for (int i = mine.size() - 1; i >= 0; i--) {
				if (matches(mine.get(i), p.get("status"))) {
					rows.add(brief(stub, mine.get(i)));
				}
			}
			return BackendStub.page(BackendStub.ok(), "orders", rows, p.get("page"), 10);
		}
		JSONObject o = api.startsWith("order/") ? stub.row("orders", "order_id", "" + p.get("order_id")) : null;
		if (o == null || !o.getString("uid").equals(uid)) {
			return api.startsWith("order/") ? BackendStub.error("-1", "订单不存在") : null;
		} else if ("order/detail".equals(api)) {
			return detail(stub, o);
		} else if ("order/cancel".equals(api)) {
			return cancel(stub, me, o);
		} else if ("order/archive".equals(api)) {
			if (!active(o) || !"1".equals(o.getString("ship_status"))) {
				return BackendStub.error("100", "订单不能确认收货");
			}
			// cash on delivery is paid when the goods arrive
			o.put("status", "finish").put("pay_status", "1").put("payed", o.getString("total_amount"));
			return BackendStub.ok();
		} else if ("order/comments".equals(api)) {
			return comments(o);
		} else if ("order/saveComments".equals(api)) {
			return saveComments(stub, me, o, p);
		}
		return null;
	}

	/**
	 * Adds num of a product to the user's cart; an empty product_id is the goods' first product.
	 * The same product again adds to its line. Each line: key, uid, goods_id, product_id, nums.
	 */
	private static JSONObject add(BackendStub stub, String uid, String goodsId, String productId, String num)
			throws JSONException {
		JSONObject goods = goodsId == null ? null : stub.row("goods", "goods_id", goodsId);
		if (goods == null) {
			return BackendStub.error("-1", "商品不存在");
		}
		JSONObject product = product(goods, productId);
		int n = BackendStub.isEmpty(num) || !num.matches("\\d+") ? 0 : Integer.parseInt(num);
		if (product == null || n < 1) {
			return BackendStub.error("-1", "参数错误");
		}
		String key = uid + "_" + product.getString("product_id");
		JSONObject line = stub.row("cart", "key", key);
		int nums = n + (line == null ? 0 : line.getInt("nums"));
		if (nums > product.getInt("store")) {
			return BackendStub.error("-1", "库存不足");
		}
		if (line == null) {
			line = new JSONObject().put("key", key).put("uid", uid).put("goods_id", goodsId)
					.put("product_id", product.getString("product_id"));
			stub.table("cart").put(line);
		}
		line.put("nums", nums + "");
		return BackendStub.ok();
	}

	/** The goods' product of that id; its first product when the id is empty; else null. */
	static JSONObject product(JSONObject goods, String productId) throws JSONException {
		JSONArray products = goods.getJSONArray("products");
		for (int i = 0; i < products.length(); i++) {
			JSONObject product = products.getJSONObject(i);
			if (BackendStub.isEmpty(productId) ? i == 0 : product.getString("product_id").equals(productId)) {
				return product;
			}
		}
		return null;
	}

	/** cart/index: the cart's lines under their shops, in cart order, and the total. */
	private static JSONObject index(BackendStub stub, String uid) throws JSONException {
		JSONObject companies = new JSONObject();
		for (Map.Entry<String, List<JSONObject>> shop : shops(stub, uid, false).entrySet()) {
			JSONObject company = stub.row("companies", "company_id", shop.getKey());
			JSONArray products = new JSONArray();
			for (JSONObject line : shop.getValue()) {
				products.put(item(stub, line).put("key", line.getString("key")).put("lowest_buy_num",
						goods(stub, line).getString("lowest_buy_num")));
			}
			companies.put(shop.getKey(), new JSONObject().put("order_lowest_amount",
					company.getString("order_lowest_amount")).put("shop_name", company.getString("name"))
					.put("company_id", shop.getKey()).put("products", products));
		}
		return BackendStub.ok().put("totalPrice", cartTotal(stub, uid)).put("companies", companies);
	}

	/** cart/update (num set) and cart/remove (num null) of the user's line key. */
	private static JSONObject change(BackendStub stub, String uid, String key, String num) throws JSONException {
		JSONArray cart = stub.table("cart");
		for (int i = 0; i < cart.length(); i++) {
			JSONObject line = cart.getJSONObject(i);
			if (line.getString("key").equals(key) && line.getString("uid").equals(uid)) {
				if (num == null) {
					cart.remove(i);
					return BackendStub.ok().put("totalPrice", cartTotal(stub, uid));
				}
				int n = num.matches("\\d{1,9}") ? Integer.parseInt(num) : 0;
				if (n < 1) {
					return BackendStub.error("-1", "参数错误");
				} else if (n > product(goods(stub, line), line.getString("product_id")).getInt("store")) {
					return BackendStub.error("-1", "库存不足");
				}
				line.put("nums", n + "");
				return BackendStub.ok().put("total_amount", cartTotal(stub, uid));
			}
		}
		return BackendStub.error("-1", "购物车中没有该商品");
	}

	/** cart/checkout: the shops with their goods and notes' field names, the receiver and the total. */
	private static JSONObject checkout(BackendStub stub, Map<String, String> me, Map<String, String> p)
			throws JSONException {
		String uid = me.get("uid");
		boolean fast = "1".equals(p.get("is_fast_buy"));
		if (fast) {
			// buy now: the one line this user buys next, kept for cart/total and order/createNew
			JSONObject goods = stub.row("goods", "goods_id", "" + p.get("goods_id"));
			JSONObject product = goods == null ? null : product(goods, p.get("product_id"));
			String num = "" + p.get("num");
			if (product == null || !num.matches("\\d{1,9}") || Integer.parseInt(num) < 1) {
				return BackendStub.error("-1", "参数错误");
			}
			JSONObject line = stub.row("fastbuy", "uid", uid);
			if (line == null) {
				line = new JSONObject().put("uid", uid);
				stub.table("fastbuy").put(line);
			}
			line.put("key", "").put("goods_id", p.get("goods_id")).put("product_id", product.getString("product_id"))
					.put("nums", num);
		}
		Map<String, List<JSONObject>> shops = shops(stub, uid, fast);
		if (shops.isEmpty()) {
			return BackendStub.error("100", "购物车为空");
		}
		JSONObject companies = new JSONObject();
		long total = 0;
		double weight = 0;
		for (Map.Entry<String, List<JSONObject>> shop : shops.entrySet()) {
			JSONArray products = new JSONArray();
			long sum = 0;
			double shopWeight = 0;
			for (JSONObject line : shop.getValue()) {
				JSONObject item = item(stub, line);
				products.put(item);
				sum += cents(item.getString("amount"));
				shopWeight += Double.parseDouble(item.getString("weight")) * line.getInt("nums");
			}
			total += sum;
			weight += shopWeight;
			companies.put(shop.getKey(), new JSONObject().put("weight", weight(shopWeight)).put("products", products)
					.put("shop_name", stub.row("companies", "company_id", shop.getKey()).getString("name"))
					.put("cost_freight", FREIGHT).put("total_price", money(sum))
					.put("key_memo", "memo_" + shop.getKey()).put("company_id", shop.getKey()));
		}
		return BackendStub.ok().put("companies", companies).put("total_amount", money(total))
				.put("receiver", receiver(me)).put("weight", weight(weight)).put("final_amount", money(total));
	}

	/** The account's shop, address and mobile (user/saveSetting sets addr; a sign-up gives detPosition). */
	private static JSONObject receiver(Map<String, String> me) throws JSONException {
		String addr = me.containsKey("addr") ? me.get("addr") : me.get("detPosition");
		return new JSONObject().put("name", me.get("shopName")).put("addr", addr == null ? "" : addr)
				.put("mobile", me.get("mobile"));
	}

	/** cart/total: the amount due after coupons and coins, the coin limit, the coupons, each shop's tip. */
	private static JSONObject total(BackendStub stub, Map<String, String> me, Map<String, String> p)
			throws JSONException {
		Quote q = new Quote(stub, me, "1".equals(p.get("is_fast_buy")), p.get("coupon_u"), p.get("coin"));
		if (q.shops.isEmpty() || q.coinError != null) {
			return BackendStub.error("100", q.shops.isEmpty() ? "购物车为空" : q.coinError);
		}
		JSONObject tips = new JSONObject();
		for (String id : q.shops.keySet()) {
			long lowest = cents(stub.row("companies", "company_id", id).getString("order_lowest_amount"));
			long goods = q.sums.get(id)[0];
			tips.put(id, new JSONObject().put("tip", lowest == 0 ? "" : goods < lowest
					? "起订金额￥" + money(lowest) + "，还差￥" + money(lowest - goods) : "已满起订金额￥" + money(lowest)));
		}
		return BackendStub.ok().put("total_amount", money(q.due())).put("max_use_coin", q.maxCoin + "")
				.put("coupons", q.coupons).put("companies", tips);
	}

	/**
	 * order/createNew: one order a shop under one main order, from the cart (emptied) or the
	 * fast-buy line; the coupons and coins are used. ret 100 when an order breaks a rule, 101 when
	 * the balance pays and is below the amount due.
	 */
	private static JSONObject create(BackendStub stub, Map<String, String> me, Map<String, String> p)
			throws JSONException {
		String uid = me.get("uid");
		boolean fast = "1".equals(p.get("is_fast_buy"));
		boolean deposit = "1".equals(p.get("use_deposit"));
		Quote q = new Quote(stub, me, fast, p.get("coupon_u"), p.get("usecoins"));
		String error = q.shops.isEmpty() ? "购物车为空" : !deposit && !CASH.equals(p.get("payment")) ? "请选择支付方式"
				: q.couponError ? "优惠券不可用" : q.coinError != null ? q.coinError : broken(stub, q);
		if (error != null) {
			return BackendStub.error("100", error);
		} else if (deposit && cents(me.get("advance")) < q.due()) {
			return BackendStub.error("101", "余额不足，请充值");
		}
		JSONArray orders = stub.table("orders");
		String main = "M" + (20001 + orders.length());
		String now = System.currentTimeMillis() / 1000 + "";
		JSONArray reply = new JSONArray();
		long pmt = 0, coins = 0;
		for (String id : q.shops.keySet()) {
			long[] s = q.sums.get(id);
			JSONArray items = new JSONArray();
			for (JSONObject line : q.shops.get(id)) {
				items.put(item(stub, line));
			}
			JSONObject o = new JSONObject().put("order_id", "" + (20001 + orders.length())).put("main_order_id", main)
					.put("uid", uid).put("company_id", id).put("createtime", now).put("status", "active")
					.put("pay_status", "0").put("ship_status", deposit ? "0" : "1") // cash on delivery ships at once
					.put("paymethod", deposit ? "预存款支付" : "货到付款").put("items", items).put("receiver", receiver(me))
					.put("goods_amount", money(s[0])).put("pmt_amount", money(s[1])).put("coins", s[2] + "")
					.put("total_amount", money(s[0] - s[1] - s[2])).put("payed", "0.00")
					.put("memo", "" + p.get("memo_" + id)).put("staff_id", "" + p.get("staff_id"))
					.put("coupons", q.codes.get(id));
			orders.put(o);
			pmt += s[1];
			coins += s[2];
			reply.put(new JSONObject().put("shopname", stub.row("companies", "company_id", id).getString("name"))
					.put("order_id", o.getString("order_id")).put("total", o.getString("total_amount"))
					.put("paymethod", o.getString("paymethod")).put("pay_status", "0"));
			for (int i = 0; i < q.codes.get(id).length(); i++) {
				coupon(stub, uid, q.codes.get(id).getString(i)).put("used", "1");
			}
		}
		if (coins > 0) {
			coins(stub, me, -coins, "订单" + main + "抵扣");
		}
		JSONArray cart = stub.table(fast ? "fastbuy" : "cart");
		for (int i = cart.length() - 1; i >= 0; i--) {
			if (cart.getJSONObject(i).getString("uid").equals(uid)) {
				cart.remove(i);
			}
		}
		return BackendStub.ok().put("total", money(q.sums.get("")[0])).put("order_total", money(q.due()))
				.put("pay_btn", deposit ? "1" : "0").put("pmt_amount", money(pmt)).put("use_coins", money(coins))
				.put("orders", reply).put("main_order_id", main);
	}

	/** The first rule the order breaks (each line's stock and least number, each shop's least amount), or null. */
	private static String broken(BackendStub stub, Quote q) throws JSONException {
		for (String id : q.shops.keySet()) {
			for (JSONObject line : q.shops.get(id)) {
				JSONObject goods = goods(stub, line);
				int nums = line.getInt("nums");
				if (nums > product(goods, line.getString("product_id")).getInt("store")) {
					return goods.getString("name") + "库存不足";
				} else if (nums < goods.getInt("lowest_buy_num")) {
					return goods.getString("name") + "最少购买" + goods.getString("lowest_buy_num") + "件";
				}
			}
			JSONObject company = stub.row("companies", "company_id", id);
			if (q.sums.get(id)[0] < cents(company.getString("order_lowest_amount"))) {
				return company.getString("name") + "起订金额为￥" + company.getString("order_lowest_amount");
			}
		}
		return null;
	}

	/**
	 * order/pay of a main order or one order: the password is the MD5 of the account's; the balance
	 * pays the unpaid balance orders (ret 101 when it is short), which ship at once.
	 */
	private static JSONObject pay(BackendStub stub, Map<String, String> me, String id, String password)
			throws JSONException {
		List<JSONObject> due = new ArrayList<JSONObject>();
		long amount = 0;
		for (JSONObject o : stub.rows("orders", "uid", me.get("uid"))) {
			if (payable(o) && (o.getString("order_id").equals(id) || o.getString("main_order_id").equals(id))) {
				due.add(o);
				amount += cents(o.getString("total_amount"));
			}
		}
		if (!BackendStub.md5(me.get("password")).equalsIgnoreCase("" + password)) {
			return BackendStub.error("100", "支付密码错误");
		} else if (due.isEmpty()) {
			return BackendStub.error("-1", "订单无需支付");
		} else if (cents(me.get("advance")) < amount) {
			return BackendStub.error("101", "余额不足，请充值");
		}
		me.put("advance", money(cents(me.get("advance")) - amount));
		stub.table("advlogs").put(new JSONObject().put("uid", me.get("uid")).put("money", "-" + money(amount))
				.put("memo", "订单" + id + "支付").put("mtime", System.currentTimeMillis() / 1000 + "")
				.put("member_advance", me.get("advance")).put("deal_status", "1"));
		for (JSONObject o : due) {
			o.put("pay_status", "1").put("payed", o.getString("total_amount")).put("ship_status", "1");
		}
		return BackendStub.ok();
	}

	/** order/statistics: the orders of each status tab, what was paid and what was saved. */
	private static JSONObject statistics(BackendStub stub, String uid) throws JSONException {
		JSONObject r = BackendStub.ok();
		long payed = 0, saved = 0;
		int[] counts = new int[COUNTS.length];
		for (JSONObject o : stub.rows("orders", "uid", uid)) {
			for (int k = 0; k < COUNTS.length; k++) {
				counts[k] += matches(o, COUNTS[k][1]) ? 1 : 0;
			}
			payed += cents(o.getString("payed"));
			saved += "dead".equals(o.getString("status")) ? 0
					: cents(o.getString("pmt_amount")) + Long.parseLong(o.getString("coins"));
		}
		for (int k = 0; k < COUNTS.length; k++) {
			r.put(COUNTS[k][0], counts[k] + "");
		}
		return r.put("finalAmount", money(payed)).put("pmtAmount", money(saved));
	}

	/** Whether order o is in the order/list status tab: 0 all, 1 to pay, 2 paid, 3 shipped, 4 done, 9 part paid. */
	private static boolean matches(JSONObject o, String status) throws JSONException {
		String pay = o.getString("pay_status");
		if ("0".equals(status)) {
			return true;
		} else if ("4".equals(status)) {
			return "finish".equals(o.getString("status"));
		}
		return active(o) && ("1".equals(status) ? "0".equals(pay) && "0".equals(o.getString("ship_status"))
				: "2".equals(status) ? "1".equals(pay) : "3".equals(status) ? "1".equals(o.getString("ship_status"))
						: "9".equals(status) && "3".equals(pay));
	}

	/** An order of order/list. */
	private static JSONObject brief(BackendStub stub, JSONObject o) throws JSONException {
		int itemnum = 0;
		JSONArray items = o.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			itemnum += items.getJSONObject(i).getInt("nums");
		}
		return new JSONObject().put("order_id", o.getString("order_id")).put("status", o.getString("status"))
				.put("pay_status", o.getString("pay_status")).put("ship_status", o.getString("ship_status"))
				.put("itemnum", itemnum + "").put("createtime", o.getString("createtime"))
				.put("ship_name", o.getJSONObject("receiver").getString("name"))
				.put("total_amount", o.getString("total_amount")).put("products", items)
				.put("status_desc", describe(o)).put("payed", o.getString("payed"))
				.put("paymethod", o.getString("paymethod"))
				.put("shopName", stub.row("companies", "company_id", o.getString("company_id")).getString("name"));
	}

	/** order/detail, with the flags of the actions the order allows. */
	private static JSONObject detail(BackendStub stub, JSONObject o) throws JSONException {
		JSONObject company = stub.row("companies", "company_id", o.getString("company_id"));
		boolean open = active(o) && "0".equals(o.getString("pay_status")) && "0".equals(o.getString("ship_status"));
		return BackendStub.ok().put("order_id", o.getString("order_id"))
				.put("actual_need_pay", o.getString("total_amount")).put("shopName", company.getString("name"))
				.put("shopLink", company.getString("phone")).put("status", o.getString("status"))
				.put("status_desc", describe(o)).put("ship_status", o.getString("ship_status"))
				.put("createtime", o.getString("createtime")).put("paymethod", o.getString("paymethod"))
				.put("receiver", o.getJSONObject("receiver")).put("shipping", new JSONObject().put("cost", FREIGHT))
				.put("amount", new JSONObject().put("total", money(cents(o.getString("goods_amount"))
						+ cents(FREIGHT))).put("payed", o.getString("payed")))
				.put("pay_btn", payable(o) ? "1" : "0").put("cancel_btn", open ? "1" : "0")
				.put("archive_btn", active(o) && "1".equals(o.getString("ship_status")) ? "1" : "0")
				.put("comment_btn", "finish".equals(o.getString("status")) && !o.has("rendor_rank") ? "1" : "0")
				.put("items", o.getJSONArray("items"));
	}

	/** order/cancel of an unpaid order not shipped; its coupons and coins come back. */
	private static JSONObject cancel(BackendStub stub, Map<String, String> me, JSONObject o) throws JSONException {
		if (!active(o) || !"0".equals(o.getString("pay_status")) || !"0".equals(o.getString("ship_status"))) {
			return BackendStub.error("100", "1".equals(o.getString("pay_status")) ? "订单已支付，不能取消" : "订单不能取消");
		}
		o.put("status", "dead");
		JSONArray codes = o.getJSONArray("coupons");
		for (int i = 0; i < codes.length(); i++) {
			coupon(stub, me.get("uid"), codes.getString(i)).put("used", "0");
		}
		long coins = Long.parseLong(o.getString("coins"));
		if (coins > 0) {
			coins(stub, me, coins, "订单" + o.getString("order_id") + "取消退还");
		}
		return BackendStub.ok();
	}

	/**
	 * order/comments: the goods with their comment, or the field names for one; the shop's rating
	 * ("shop_comment" "0" until rated).
	 */
	private static JSONObject comments(JSONObject o) throws JSONException {
		JSONArray goods = new JSONArray();
		JSONArray items = o.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = new JSONObject(items.getJSONObject(i).toString());
			if (!item.has("comment_content")) {
				item.put("comment", "0").put("rank_key", "rank_" + i).put("comment_key", "comment_" + i);
			}
			goods.put(item);
		}
		JSONObject r = BackendStub.ok().put("goods", goods).put("shop_comment", o.has("rendor_rank") ? "1" : "0");
		return o.has("rendor_rank") ? r.put("shop_comment_info", new JSONObject()
				.put("rendor_rank", o.getString("rendor_rank")).put("logistics_rank", o.getString("logistics_rank"))) : r;
	}

	/** order/saveComments of a finished order: each goods' text and stars (1 to 5) and the shop's two ratings. */
	private static JSONObject saveComments(BackendStub stub, Map<String, String> me, JSONObject o,
			Map<String, String> p) throws JSONException {
		if (!"finish".equals(o.getString("status"))) {
			return BackendStub.error("100", "确认收货后才能评价");
		}
		JSONArray items = o.getJSONArray("items");
		List<Integer> rows = new ArrayList<Integer>();
		for (int i = 0; i < items.length(); i++) {
			if (!items.getJSONObject(i).has("comment_content") && p.containsKey("comment_" + i)) {
				if (BackendStub.isEmpty(p.get("comment_" + i).trim()) || rank(p.get("rank_" + i)) == null) {
					return BackendStub.error("100", "请对该订单进行完整的评价");
				}
				rows.add(i);
			}
		}
		boolean rated = o.has("rendor_rank");
		if (!rated && (rank(p.get("rendor_rank")) == null || rank(p.get("logistics_rank")) == null)) {
			return BackendStub.error("100", "请为商家和物流评分");
		}
		String now = System.currentTimeMillis() / 1000 + "";
		for (int i : rows) {
			JSONObject item = items.getJSONObject(i).put("comment", "1")
					.put("comment_content", p.get("comment_" + i).trim()).put("comment_rank", rank(p.get("rank_" + i)));
			stub.table("comments").put(new JSONObject().put("goods_id", item.getString("goods_id"))
					.put("author", me.get("userName")).put("comment", item.getString("comment_content"))
					.put("comment_rank", item.getString("comment_rank")).put("time", now));
		}
		if (!rated) {
			o.put("rendor_rank", rank(p.get("rendor_rank"))).put("logistics_rank", rank(p.get("logistics_rank")));
		}
		return BackendStub.ok();
	}

	/**
	 * The priced lines of an order in cents: each shop's goods, coupon discount and coins (sums,
	 * under "" the whole), the user's unused coupons as cart/total lists them, the coupon codes each
	 * shop uses, the coin limit.
	 */
	private static final class Quote {
		final Map<String, List<JSONObject>> shops;
		final Map<String, long[]> sums = new HashMap<String, long[]>();
		final Map<String, JSONArray> codes = new HashMap<String, JSONArray>();
		final JSONArray coupons = new JSONArray();
		long maxCoin;
		boolean couponError;
		String coinError;

		Quote(BackendStub stub, Map<String, String> me, boolean fast, String couponU, String coin)
				throws JSONException {
			String uid = me.get("uid");
			shops = shops(stub, uid, fast);
			long[] all = new long[3];
			for (String id : shops.keySet()) {
				long goods = 0;
				for (JSONObject line : shops.get(id)) {
					goods += cents(item(stub, line).getString("amount"));
				}
				sums.put(id, new long[] { goods, 0, 0 });
				codes.put(id, new JSONArray());
				all[0] += goods;
			}
			sums.put("", all);
			List<String> sent = BackendStub.isEmpty(couponU) ? new ArrayList<String>() : Arrays.asList(couponU.split("-"));
			for (JSONObject c : stub.rows("coupons", "uid", uid)) {
				if (!"0".equals(c.getString("used"))) {
					continue;
				}
				// a shop's coupon counts that shop's goods, one for any shop all goods
				long[] base = sums.get(c.getString("company_id"));
				boolean valid = base != null && base[0] >= cents(c.getString("min_amount"))
						&& Long.parseLong(c.getString("end_time")) > System.currentTimeMillis() / 1000;
				boolean checked = sent.contains(c.getString("code"));
				couponError |= checked && !valid;
				coupons.put(new JSONObject().put("code", c.getString("code")).put("name", c.getString("cpns_name"))
						.put("valid", valid ? "1" : "0").put("checked", checked && valid ? "1" : "0"));
				long left = checked && valid ? cents(c.getString("money")) : 0;
				for (String id : shops.keySet()) {
					long[] s = sums.get(id);
					long d = Math.min(left, s[0] - s[1]);
					if (d > 0 && (c.getString("company_id").isEmpty() || c.getString("company_id").equals(id))) {
						s[1] += d;
						all[1] += d;
						left -= d;
						codes.get(id).put(c.getString("code"));
					}
				}
			}
			maxCoin = Math.min(count(me.get("coin")), all[0] - all[1]);
			long coins = coin != null && coin.matches("\\d{1,9}") ? Long.parseLong(coin) : 0;
			if (coins > maxCoin) {
				coinError = "猫币最多可用" + maxCoin;
				coins = 0;
			}
			for (String id : shops.keySet()) {
				long[] s = sums.get(id);
				s[2] = Math.min(coins, s[0] - s[1]);
				coins -= s[2];
				all[2] += s[2];
			}
		}

		/** The amount due in cents. */
		long due() {
			long[] all = sums.get("");
			return all[0] - all[1] - all[2];
		}
	}

	/** The user's lines (the fast-buy line, or the cart's) by shop, in the order they were added. */
	private static Map<String, List<JSONObject>> shops(BackendStub stub, String uid, boolean fast)
			throws JSONException {
		Map<String, List<JSONObject>> shops = new LinkedHashMap<String, List<JSONObject>>();
		for (JSONObject line : stub.rows(fast ? "fastbuy" : "cart", "uid", uid)) {
			String id = goods(stub, line).getString("company_id");
			if (!shops.containsKey(id)) {
				shops.put(id, new ArrayList<JSONObject>());
			}
			shops.get(id).add(line);
		}
		return shops;
	}

	private static JSONObject goods(BackendStub stub, JSONObject line) throws JSONException {
		return stub.row("goods", "goods_id", line.getString("goods_id"));
	}

	/** A line's goods as the cart and the orders show it. */
	private static JSONObject item(BackendStub stub, JSONObject line) throws JSONException {
		JSONObject goods = goods(stub, line);
		JSONObject product = product(goods, line.getString("product_id"));
		String nums = line.getString("nums");
		return new JSONObject().put("bn", goods.getString("bn")).put("name", goods.getString("name"))
				.put("sale_price", product.getString("price")).put("price", product.getString("price"))
				.put("weight", product.getString("weight")).put("store", product.getString("store"))
				.put("pdt_desc", product.getString("pdt_desc")).put("goods_id", goods.getString("goods_id"))
				.put("product_id", product.getString("product_id"))
				.put("thumbnail_pic", stub.link(goods.getString("thumbnail_pic")))
				.put("amount", money(cents(product.getString("price")) * Integer.parseInt(nums))).put("nums", nums);
	}

	private static String cartTotal(BackendStub stub, String uid) throws JSONException {
		long total = 0;
		for (List<JSONObject> lines : shops(stub, uid, false).values()) {
			for (JSONObject line : lines) {
				total += cents(item(stub, line).getString("amount"));
			}
		}
		return money(total);
	}

	private static boolean active(JSONObject o) throws JSONException {
		return "active".equals(o.getString("status"));
	}

	/** An unpaid order the balance pays. */
	private static boolean payable(JSONObject o) throws JSONException {
		return active(o) && "0".equals(o.getString("pay_status")) && "预存款支付".equals(o.getString("paymethod"));
	}

	private static String describe(JSONObject o) throws JSONException {
		return "dead".equals(o.getString("status")) ? "已取消" : "finish".equals(o.getString("status")) ? "已完成"
				: "1".equals(o.getString("ship_status")) ? "已发货" : "1".equals(o.getString("pay_status")) ? "已付款" : "待付款";
	}

	private static JSONObject coupon(BackendStub stub, String uid, String code) throws JSONException {
		for (JSONObject c : stub.rows("coupons", "uid", uid)) {
			if (c.getString("code").equals(code)) {
				return c;
			}
		}
		return null;
	}

	/** Adds coins to the user's (a negative number spends them) and logs it. */
	private static void coins(BackendStub stub, Map<String, String> me, long coins, String memo) throws JSONException {
		me.put("coin", count(me.get("coin")) + coins + "");
		stub.table("coinlogs").put(new JSONObject().put("uid", me.get("uid")).put("money", coins + "")
				.put("memo", memo).put("mtime", System.currentTimeMillis() / 1000 + ""));
	}

	/** A star rating of 1 to 5 as "4.0", or null. */
	private static String rank(String s) {
		try {
			float f = Float.parseFloat(s);
			return f >= 1 && f <= 5 ? String.format(Locale.ROOT, "%.1f", f) : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** A count (null for 0); a coin is worth a cent. */
	private static long count(String s) {
		return BackendStub.isEmpty(s) ? 0 : Long.parseLong(s);
	}

	/** An amount ("28.00", or null for 0) in cents. */
	private static long cents(String s) {
		return BackendStub.isEmpty(s) ? 0 : Math.round(Double.parseDouble(s) * 100);
	}

	private static String money(long cents) {
		return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
	}

	private static String weight(double w) {
		return String.format(Locale.ROOT, "%.2f", w);
	}
}
