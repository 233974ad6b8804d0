// Stand-in for the app's backend server, part of BackendStub: the home page (app/home).
package backend;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HomeApis {

	/** The reply to api, or null when the api is not one of this part's. */
	static JSONObject answer(BackendStub stub, String api, Map<String, String> p, Map<String, String> me)
			throws JSONException {
		if ("app/home".equals(api)) {
			return home(stub);
		}
		return null;
	}

	/**
	 * The home page: cats (the rebate entry, id -1, then the top categories), goods (every goods),
	 * tree (the topics, each opening its top category) and carousel, pictures as served urls.
	 */
	private static JSONObject home(BackendStub stub) throws JSONException {
		JSONArray cats = new JSONArray().put(new JSONObject().put("id", "-1").put("name", "返利专区"));
		JSONArray categories = stub.table("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = categories.getJSONObject(i);
			cats.put(new JSONObject().put("id", category.getString("cat_id")).put("name", category.getString("label")));
		}
		JSONArray goods = new JSONArray();
		JSONArray all = stub.table("goods");
		for (int i = 0; i < all.length(); i++) {
			JSONObject g = all.getJSONObject(i);
			goods.put(new JSONObject().put("goods_id", g.getString("goods_id")).put("name", g.getString("name"))
					.put("price", g.getString("price")).put("thumbnail_pic", stub.link(g.getString("thumbnail_pic"))));
		}
		JSONArray tree = new JSONArray();
		JSONArray topics = stub.table("topics");
		for (int i = 0; i < topics.length(); i++) {
			JSONObject t = topics.getJSONObject(i);
			tree.put(new JSONObject().put("cat_id", t.getString("cat_id"))
					.put("big_image_url", stub.link(t.getString("big_image_url")))
					.put("small_image_url", stub.link(t.getString("small_image_url"))));
		}
		JSONArray carousel = new JSONArray();
		JSONArray banners = stub.table("carousel");
		for (int i = 0; i < banners.length(); i++) {
			carousel.put(new JSONObject().put("img", stub.link(banners.getJSONObject(i).getString("img"))));
		}
		return BackendStub.ok().put("cats", cats).put("goods", goods).put("tree", tree).put("carousel", carousel);
	}
}
