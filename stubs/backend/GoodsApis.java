// Stand-in for the app's backend server, part of BackendStub: goods details, comments, shop goods and rebates (product/detail, product/getComment, store/list, product/rebates, rebate/RuleDesc).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GoodsApis {

	/** The reply to api, or null when the api is not one of this part's. */
	static JSONObject answer(BackendStub stub, String api, Map<String, String> p, Map<String, String> me)
			throws JSONException {
		if ("product/detail".equals(api)) {
			return detail(stub, p.get("goods_id"));
		} else if ("product/getComment".equals(api)) {
			return BackendStub.page(BackendStub.ok(), "commentData", comments(stub, p.get("goods_id")),
					p.get("page"), 10);
		} else if ("store/list".equals(api)) {
			JSONObject company = stub.row("companies", "company_id", String.valueOf(p.get("company_id")));
			if (company == null) {
				return BackendStub.error("-1", "店铺不存在");
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject g : stub.rows("goods", "company_id", company.getString("company_id"))) {
				rows.add(new JSONObject().put("goods_id", g.getString("goods_id")).put("name", g.getString("name"))
						.put("price", g.getString("price")).put("thumbnail_pic", stub.link(g.getString("thumbnail_pic"))));
			}
			JSONObject r = BackendStub.ok().put("companyNam", company.getString("name"));
			return BackendStub.page(r, "products", rows, p.get("page"), 6);
		} else if ("product/rebates".equals(api)) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			JSONArray goods = stub.table("goods");
			for (int i = 0; i < goods.length(); i++) {
				JSONObject g = goods.getJSONObject(i);
				JSONObject rebate = g.getJSONObject("rebate");
				if (!"0".equals(rebate.getString("status"))) {
					rows.add(new JSONObject().put("goods_id", g.getString("goods_id")).put("name", g.getString("name"))
							.put("price", g.getString("price"))
							.put("thumbnail_pic", stub.link(g.getString("thumbnail_pic")))
							.put("rate", rebate.getString("rate")).put("rebate_count", rebate.getString("rebate_count"))
							.put("shopName", stub.row("companies", "company_id", g.getString("company_id")).getString("name")));
				}
			}
			return BackendStub.page(BackendStub.ok(), "data", rows, p.get("page"), 10);
		} else if ("rebate/RuleDesc".equals(api)) {
			JSONObject rule = new JSONObject().put("rule_desc", stub.seed.optString("rebate_rule"));
			return BackendStub.ok().put("rebate_list", new JSONArray().put(rule));
		}
		return null;
	}

	/**
	 * One goods with its shop's name and order minimum, pictures, attributes, rebate, comment count
	 * and mean rank, and, when its products differ by spec, the specification GoodDao.getSpec reads.
	 */
	private static JSONObject detail(BackendStub stub, String goodsId) throws JSONException {
		JSONObject g = goodsId == null ? null : stub.row("goods", "goods_id", goodsId);
		if (g == null) {
			return BackendStub.error("-1", "商品不存在");
		}
		JSONObject company = stub.row("companies", "company_id", g.getString("company_id"));
		JSONObject r = BackendStub.ok();
		for (String k : new String[] { "goods_id", "name", "price", "store", "company_id", "is_match", "is_gather",
				"lowest_buy_num" }) {
			r.put(k, g.getString(k));
		}
		r.put("company_name", company.getString("name"));
		r.put("order_lowest_amount", company.getString("order_lowest_amount"));
		JSONArray images = new JSONArray();
		for (int i = 0; i < g.getJSONArray("images").length(); i++) {
			images.put(stub.link(g.getJSONArray("images").getString(i)));
		}
		r.put("images", images).put("prototype", g.getJSONArray("prototype")).put("rebate", g.getJSONObject("rebate"));
		List<JSONObject> comments = comments(stub, goodsId);
		double sum = 0;
		for (JSONObject c : comments) {
			sum += Double.parseDouble(c.getString("comment_rank"));
		}
		r.put("comment_num", comments.size() + "");
		r.put("score_rate", String.format(Locale.ROOT, "%.1f", comments.isEmpty() ? 0 : sum / comments.size()));
		JSONObject specification = specification(stub, g.getJSONArray("products"));
		if (specification != null) {
			r.put("specification", specification);
		}
		return r;
	}

	/**
	 * spec {type: name}, spec_items {type: {value: {spec_value_id, spec_value}}}, spec2product
	 * {value: {type: [product ids]}} and products {id: {store, pdt_desc, price, spec_value_id}},
	 * built from the products' spec {type: value}; null when no product has a spec.
	 */
	private static JSONObject specification(BackendStub stub, JSONArray products) throws JSONException {
		JSONObject types = stub.seed.getJSONObject("spec_types");
		JSONObject values = stub.seed.getJSONObject("spec_values");
		JSONObject spec = new JSONObject(), items = new JSONObject(), spec2product = new JSONObject();
		JSONObject byId = new JSONObject();
		for (int i = 0; i < products.length(); i++) {
			JSONObject product = products.getJSONObject(i);
			JSONObject chosen = product.optJSONObject("spec");
			if (chosen == null) {
				continue;
			}
			String id = product.getString("product_id");
			byId.put(id, new JSONObject().put("store", product.getString("store"))
					.put("pdt_desc", product.getString("pdt_desc")).put("price", product.getString("price"))
					.put("spec_value_id", chosen));
			for (Iterator<String> it = chosen.keys(); it.hasNext();) {
				String type = it.next();
				String value = chosen.getString(type);
				spec.put(type, types.getString(type));
				if (!items.has(type)) {
					items.put(type, new JSONObject());
				}
				items.getJSONObject(type).put(value, new JSONObject().put("spec_value_id", value)
						.put("spec_value", values.getJSONObject(value).getString("spec_value")));
				if (!spec2product.has(value)) {
					spec2product.put(value, new JSONObject().put(type, new JSONArray()));
				}
				spec2product.getJSONObject(value).getJSONArray(type).put(id);
			}
		}
		if (spec.length() == 0) {
			return null;
		}
		return new JSONObject().put("spec", spec).put("spec_items", items).put("spec2product", spec2product)
				.put("products", byId);
	}

	/** The goods' comments (seed rows and those orders add), newest first. */
	private static List<JSONObject> comments(BackendStub stub, String goodsId) throws JSONException {
		List<JSONObject> rows = stub.rows("comments", "goods_id", goodsId);
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(Long.parseLong(b.optString("time")), Long.parseLong(a.optString("time")));
			}
		});
		return rows;
	}
}
