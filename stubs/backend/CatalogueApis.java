// Stand-in for the app's backend server, part of BackendStub: the category tree and the goods list (category/tree, product/list).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CatalogueApis {

	/** The reply to api, or null when the api is not one of this part's. */
	static JSONObject answer(BackendStub stub, String api, Map<String, String> p, Map<String, String> me)
			throws JSONException {
		if ("category/tree".equals(api)) {
			return BackendStub.ok().put("tree", tree(stub.table("categories")));
		} else if ("product/list".equals(api)) {
			return list(stub, p);
		}
		return null;
	}

	/** The categories as {label, cat_id, sub}; a leaf carries only label and cat_id. */
	private static JSONArray tree(JSONArray categories) throws JSONException {
		JSONArray tree = new JSONArray();
		for (int i = 0; i < categories.length(); i++) {
			JSONObject c = categories.getJSONObject(i);
			JSONObject node = new JSONObject().put("label", c.getString("label")).put("cat_id", c.getString("cat_id"));
			if (c.has("sub")) {
				node.put("sub", tree(c.getJSONArray("sub")));
			}
			tree.put(node);
		}
		return tree;
	}

	/**
	 * The goods whose name holds keywords and whose category is cat_id or below it (either may be
	 * empty), in order 0 as stored, 1 newest first, 2 oldest first, 3 price high to low, 4 price
	 * low to high; page_limit a page.
	 */
	private static JSONObject list(BackendStub stub, Map<String, String> p) throws JSONException {
		String keywords = p.get("keywords") == null ? "" : p.get("keywords");
		Set<String> cats = null;
		if (!BackendStub.isEmpty(p.get("cat_id"))) {
			cats = new HashSet<String>();
			collect(stub.table("categories"), p.get("cat_id"), false, cats);
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray goods = stub.table("goods");
		for (int i = 0; i < goods.length(); i++) {
			JSONObject g = goods.getJSONObject(i);
			if (g.getString("name").contains(keywords) && (cats == null || cats.contains(g.getString("cat_id")))) {
				found.add(g);
			}
		}
		final String order = p.get("order") == null ? "0" : p.get("order");
		if (!"0".equals(order)) {
			final String key = "1".equals(order) || "2".equals(order) ? "created" : "price";
			final boolean descending = "1".equals(order) || "3".equals(order);
			Collections.sort(found, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					int c = Double.compare(Double.parseDouble(a.optString(key)), Double.parseDouble(b.optString(key)));
					return descending ? -c : c;
				}
			});
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject g : found) {
			JSONObject company = stub.row("companies", "company_id", g.getString("company_id"));
			JSONObject row = new JSONObject().put("shopName", company == null ? "" : company.getString("name"))
					.put("thumbnail_pic", stub.link(g.getString("thumbnail_pic")));
			for (String k : new String[] { "bn", "name", "cat_id", "price", "store", "goods_id" }) {
				row.put(k, g.getString(k));
			}
			rows.add(row);
		}
		String limit = p.get("page_limit");
		int perPage = limit != null && limit.matches("[1-9]\\d{0,3}") ? Integer.parseInt(limit) : 10;
		return BackendStub.page(BackendStub.ok().put("searchtotal", found.size() + ""), "products", rows,
				p.get("page"), perPage);
	}

	/** Adds to cats the id catId and every id below it, once the walk has reached that category. */
	private static void collect(JSONArray categories, String catId, boolean inside, Set<String> cats)
			throws JSONException {
		for (int i = 0; i < categories.length(); i++) {
			JSONObject c = categories.getJSONObject(i);
			boolean in = inside || c.getString("cat_id").equals(catId);
			if (in) {
				cats.add(c.getString("cat_id"));
			}
			if (c.has("sub")) {
				collect(c.getJSONArray("sub"), catId, in, cats);
			}
		}
	}
}
