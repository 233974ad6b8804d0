// Stand-in for the app's backend server, part of BackendStub: balance, coins, coupons, red packets and recharge (user/info, balance/*, coin/list, coupon/*).
package backend;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class MoneyApis {

	/** The reply to api, or null when the api is not one of this part's. */
	static JSONObject answer(BackendStub stub, String api, Map<String, String> p, Map<String, String> me)
			throws JSONException {
		return null;
	}
}
