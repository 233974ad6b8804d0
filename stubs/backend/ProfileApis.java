// Stand-in for the app's backend server, part of BackendStub: the account's profile, password and shop position (user/setting, user/saveSetting, user/resetPwd, user/jingwei, user/saveJingWeiSetting).
package backend;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class ProfileApis {

	/** The reply to api, or null when the api is not one of this part's. */
	static JSONObject answer(BackendStub stub, String api, Map<String, String> p, Map<String, String> me)
			throws JSONException {
		if ("user/setting".equals(api)) {
			// the district is kept under "area", the sign-up's and saveSetting's name; the reply calls it "country"
			return BackendStub.ok().put("mem", new JSONObject().put("addr", field(me, "addr"))
					.put("mobile", field(me, "mobile")).put("province", field(me, "province"))
					.put("city", field(me, "city")).put("country", field(me, "area")));
		} else if ("user/saveSetting".equals(api)) {
			if (BackendStub.isEmpty(p.get("mobile")) || BackendStub.isEmpty(p.get("addr"))) {
				return BackendStub.error("-1", "手机号和地址不能为空");
			}
			for (String k : new String[] { "mobile", "province", "city", "area", "addr" }) {
				me.put(k, field(p, k));
			}
			return BackendStub.ok();
		} else if ("user/resetPwd".equals(api)) {
			// passwords travel raw here, as at sign-up
			if (!me.get("password").equals(p.get("old_passwd"))) {
				return BackendStub.error("-1", "原密码错误");
			}
			if (BackendStub.isEmpty(p.get("passwd")) || !p.get("passwd").equals(p.get("passwd_re"))) {
				return BackendStub.error("-1", "两次输入的新密码不一致");
			}
			me.put("password", p.get("passwd"));
			return BackendStub.ok();
		} else if ("user/jingwei".equals(api)) {
			// the shop's position as saved here; "" until it is (a new account has none saved)
			return BackendStub.ok().put("longitude", field(me, "shop_longitude")).put("latitude", field(me, "shop_latitude"));
		} else if ("user/saveJingWeiSetting".equals(api)) {
			try {
				Double.parseDouble(p.get("longitude"));
				Double.parseDouble(p.get("latitude"));
			} catch (RuntimeException e) {
				return BackendStub.error("-1", "经纬度错误");
			}
			me.put("shop_longitude", p.get("longitude"));
			me.put("shop_latitude", p.get("latitude"));
			return BackendStub.ok();
		}
		return null;
	}

	/** The value under key, or "" when absent. */
	private static String field(Map<String, String> m, String key) {
		return m.get(key) == null ? "" : m.get(key);
	}
}
