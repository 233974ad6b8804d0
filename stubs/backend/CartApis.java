// Stand-in for the app's backend server, part of BackendStub: the cart and the orders (cart/*, order/*).
package backend;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CartApis {

	/** The reply to api, or null when the api is not one of this part's. */
	static JSONObject answer(BackendStub stub, String api, Map<String, String> p, Map<String, String> me)
			throws JSONException {
		if ("cart/addGoodsToCart".equals(api)) {
			return add(stub, me.get("uid"), p.get("goods_id"), p.get("product_id"), p.get("num"));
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
}
