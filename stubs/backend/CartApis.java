// Stand-in for the app's backend server, part of BackendStub: the cart and the orders (cart/*, order/*).
package backend;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class CartApis {

	/** The reply to api, or null when the api is not one of this part's. */
	static JSONObject answer(BackendStub stub, String api, Map<String, String> p, Map<String, String> me)
			throws JSONException {
		return null;
	}
}
