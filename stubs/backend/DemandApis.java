// Stand-in for the app's backend server, part of BackendStub: demands, scan to buy and nearby shops (collection/*, product/barcode, shop/neighbors).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DemandApis {
	/** Demands one user may submit in a day. */
	private static final int DAILY_LIMIT = 100;
	/** Rows of a page of collection/list and product/barcode. */
	private static final int PER_PAGE = 10;
	/** Mean radius of the earth, in metres. */
	private static final double EARTH_RADIUS = 6371008.8;

	/** The reply to api, or null when the api is not one of this part's. */
	static JSONObject answer(BackendStub stub, String api, Map<String, String> p, Map<String, String> me)
			throws JSONException {
		if ("collection/create".equals(api) || "collection/saveEdit".equals(api)) {
			return save(stub, me.get("uid"), p);
		} else if ("collection/list".equals(api)) {
			return list(stub, me.get("uid"), p.get("page"));
		} else if ("collection/GetCollectionById".equals(api)) {
			JSONObject row = demand(stub, me.get("uid"), p.get("collection_id"));
			if (row == null) {
				return BackendStub.error("-1", "集采需求不存在");
			}
			JSONObject r = BackendStub.ok().put("pic", pic(row));
			for (String k : new String[] { "name", "barcode", "count", "price", "details" }) {
				r.put(k, row.getString(k));
			}
			return r;
		} else if ("collection/del".equals(api)) {
			JSONObject row = demand(stub, me.get("uid"), p.get("collection_id"));
			JSONArray t = stub.table("collections");
			for (int i = 0; i < t.length(); i++) {
				if (t.getJSONObject(i) == row) {
					t.remove(i);
					return BackendStub.ok();
				}
			}
			return BackendStub.error("-1", "集采需求不存在");
		} else if ("product/barcode".equals(api)) {
			return barcode(stub, me, p.get("barcode"), p.get("productCode_page"));
		} else if ("shop/neighbors".equals(api)) {
			return neighbors(stub, p);
		}
		return null;
	}

	/**
	 * collection/create (image_1..3) and collection/saveEdit (collection_id, img_0..2): ret -3 for a
	 * name with no letter, -1 for a count that is not a positive whole number, a bad price or no
	 * picture, -4 for a name the user already has, -2 past DAILY_LIMIT new demands today.
	 */
	private static JSONObject save(BackendStub stub, String uid, Map<String, String> p) throws JSONException {
		boolean edit = p.containsKey("collection_id");
		JSONObject row = edit ? demand(stub, uid, p.get("collection_id")) : new JSONObject();
		String name = p.get("name") == null ? "" : p.get("name").trim();
		String[] images = new String[3];
		for (int i = 0; i < 3; i++) {
			String image = edit ? p.get("img_" + i) : p.get("image_" + (i + 1));
			images[i] = image == null || "null".equals(image) ? "" : image;
		}
		if (!name.matches(".*\\p{L}.*")) {
			return BackendStub.error("-3", "请输入正确的集采商品名称");
		}
		String count = p.get("count");
		String price = p.get("price");
		if (row == null || count == null || !count.matches("[1-9]\\d{0,5}") || price == null
				|| !price.matches("\\d+(\\.\\d+)?") || String.join("", images).isEmpty()) {
			return BackendStub.error("-1", "集采添加失败");
		}
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
		int todays = 0;
		for (JSONObject other : stub.rows("collections", "uid", uid)) {
			if (other != row && other.getString("name").equals(name)) {
				return BackendStub.error("-4", "该集采商品已存在");
			}
			todays += other.getString("create_time").startsWith(today) ? 1 : 0;
		}
		if (!edit && todays >= DAILY_LIMIT) {
			return BackendStub.error("-2", "每天申请的集采数量不得大于100个");
		}
		if (!edit) {
			JSONArray t = stub.table("collections");
			int id = t.length() == 0 ? 1 : t.getJSONObject(t.length() - 1).getInt("collection_id") + 1;
			row.put("collection_id", id + "").put("id", id + "").put("uid", uid).put("create_time",
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
			t.put(row);
		}
		row.put("name", name).put("barcode", p.get("barcode") == null ? "" : p.get("barcode"))
				.put("count", count).put("price", price).put("details", p.get("details"));
		for (int i = 0; i < 3; i++) {
			row.put("image_" + i, images[i]);
		}
		return BackendStub.ok();
	}

	/** The user's demands, newest first; pager total is "0" when there are none. */
	private static JSONObject list(BackendStub stub, String uid, String page) throws JSONException {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject row : stub.rows("collections", "uid", uid)) {
			double total = Integer.parseInt(row.getString("count")) * Double.parseDouble(row.getString("price"));
			JSONObject out = new JSONObject().put("pic", pic(row))
					.put("totalPri", String.format(Locale.ROOT, "%.2f", total)).put("is_del", "1")
					.put("is_edit", "1").put("is_buy", "0");
			for (String k : new String[] { "id", "collection_id", "name", "barcode", "count", "price", "details",
					"create_time" }) {
				out.put(k, row.getString(k));
			}
			all.add(0, out);
		}
		JSONObject r = BackendStub.page(BackendStub.ok(), "data", all, page, PER_PAGE);
		if (all.isEmpty()) {
			r.getJSONObject("pager").put("total", "0");
		}
		return r;
	}

	/**
	 * The goods of the catalogue that carry code, with each shop's distance from the position the
	 * user's sign-up sent (empty when it sent none), nearest first; ret -1 when no goods carry it.
	 */
	private static JSONObject barcode(BackendStub stub, Map<String, String> me, String code, String page)
			throws JSONException {
		JSONArray goods = stub.table("goods");
		List<JSONObject> found = new ArrayList<JSONObject>();
		final Map<JSONObject, Double> metres = new HashMap<JSONObject, Double>();
		double[] at = position(me.get("latitude"), me.get("longitude"));
		for (int i = 0; i < goods.length(); i++) {
			JSONObject g = goods.getJSONObject(i);
			if (!BackendStub.isEmpty(code) && code.equals(g.optString("barcode"))) {
				JSONObject shop = stub.row("companies", "company_id", g.getString("company_id"));
				JSONObject item = new JSONObject().put("barcode", code).put("goods_id", g.getString("goods_id"))
						.put("thumbnail_pic", stub.link(g.getString("thumbnail_pic")))
						.put("company_id", g.getString("company_id")).put("name", g.getString("name"))
						.put("shop_name", shop.getString("name")).put("distance", "").put("price", g.getString("price"));
				if (at != null) {
					metres.put(item, distance(at, position(shop.getString("latitude"), shop.getString("longitude"))));
					item.put("distance", String.format(Locale.ROOT, "%.1fkm", metres.get(item) / 1000));
				}
				found.add(item);
			}
		}
		if (found.isEmpty()) {
			return BackendStub.error("-1", "没有找到该条码的商品");
		}
		if (at != null) {
			Collections.sort(found, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(metres.get(a), metres.get(b));
				}
			});
		}
		return BackendStub.page(BackendStub.ok(), "data", found, page, PER_PAGE);
	}

	/** The shops with a position, nearest to longitude/latitude first, per_page of them, as "list". */
	private static JSONObject neighbors(BackendStub stub, Map<String, String> p) throws JSONException {
		final double[] at = position(p.get("latitude"), p.get("longitude"));
		if (at == null) {
			return BackendStub.error("-1", "位置无效");
		}
		int perPage = p.get("per_page") != null && p.get("per_page").matches("\\d{1,4}")
				? Integer.parseInt(p.get("per_page")) : 30;
		JSONArray companies = stub.table("companies");
		List<JSONObject> shops = new ArrayList<JSONObject>();
		for (int i = 0; i < companies.length(); i++) {
			JSONObject c = companies.getJSONObject(i);
			if (position(c.optString("latitude"), c.optString("longitude")) != null) {
				shops.add(c);
			}
		}
		Collections.sort(shops, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(distance(at, position(a.optString("latitude"), a.optString("longitude"))),
						distance(at, position(b.optString("latitude"), b.optString("longitude"))));
			}
		});
		JSONArray list = new JSONArray();
		for (JSONObject c : shops.subList(0, Math.min(perPage, shops.size()))) {
			list.put(new JSONObject().put("company_id", c.getString("company_id"))
					.put("shopname", c.getString("name")).put("addr", c.getString("addr"))
					.put("mobile", c.getString("phone")).put("latitude", c.getString("latitude"))
					.put("longitude", c.getString("longitude")));
		}
		return BackendStub.ok().put("list", list);
	}


	/** The user's demand of that id, or null. */
	private static JSONObject demand(BackendStub stub, String uid, String id) throws JSONException {
		JSONObject row = id == null ? null : stub.row("collections", "collection_id", id);
		return row != null && row.getString("uid").equals(uid) ? row : null;
	}

	private static JSONObject pic(JSONObject row) throws JSONException {
		return new JSONObject().put("image_0", row.getString("image_0")).put("image_1", row.getString("image_1"))
				.put("image_2", row.getString("image_2"));
	}

	/** {latitude, longitude} in degrees, or null when either is missing or not a number. */
	private static double[] position(String latitude, String longitude) {
		try {
			return new double[] { Double.parseDouble(latitude), Double.parseDouble(longitude) };
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Great-circle distance in metres. */
	private static double distance(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]);
		double dLon = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
