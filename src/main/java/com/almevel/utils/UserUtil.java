/*
 * Validates form input for login, registration, recharge and product entry, and reports each
 * failure either as a short Toast through shortToast or by clearing an EditText and showing a red
 * hint in it. Most checks return true on success and false otherwise, so callers can chain them
 * with && to stop at the first failure, as namepassEpt and userAndPswdCheck do. Format rules rest
 * on the regex helpers isMobileNO, isusnamesz, isnum and ischina. The class also maps server
 * register and account-status codes to messages, wraps Log.d, and reports whether a location
 * provider is enabled.
 */
package com.almevel.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserUtil {
	private SimpleDateFormat sf = null;
	/**
	 * Forwards to log, so debug and plain logging both end in Log.d.
	 */
	public static  void debugLog(String tag, String info) {
		log(tag, info);
	}

	public static  void log(String tag, String info) {

		Log.d(tag, info);
	}

	/**
	 * Instance method, so it needs a UserUtil object; null becomes "" rather than the text "null".
	 */
	public String object2String(Object object) {
		String result = "";
		if (object != null) {
			result = object.toString();
		}
		return result;
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		// The pattern is compiled on every call. It accepts 11 digits: a leading 1, then 3, 4, 5,
		// 7 or 8, then any nine digits. For example, 13812345678 matches, while 12812345678 fails
		// on its second digit.
		Pattern p = Pattern.compile("^(1(([35][0-9])|[47][0-9]|[8][0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 判断手机号
	 */
	public static boolean userCheck(Context context, String user_name) {
		boolean usercheck = true;

		// TextUtils.isEmpty treats null and "" as empty but accepts whitespace; only presence is
		// checked here, not the phone format.
		if (TextUtils.isEmpty(user_name)) {
			shortToast(context, "请输入手机号！");
			usercheck = false;
		}

		return usercheck;
	}
	/**
	 * 判断充值
	 */
	public static boolean userMany(Context context, String money) {
		boolean usercheck = true;

		if (TextUtils.isEmpty(money)) {
			shortToast(context, "请输入要充值的金额！");
			usercheck = false;
		} else {
			try {
				// The parsed value is discarded, so this only tests parseability: "12.5", "-5" and
				// "1e3" all pass, and "abc" shows the second toast.
				Float.parseFloat(money);
			} catch (NumberFormatException e) {
				shortToast(context, "请输入正确的充值金额！");
				usercheck = false;
			}
		}

		return usercheck;
	}
	/**
	 * 判断手机号格式
	 */
	public static boolean mPhonechange(Context context, String phone) {
		// Starts false, so only input that is non-empty and passes isMobileNO returns true.
		boolean usercheck = false;

		if (TextUtils.isEmpty(phone)) {
			shortToast(context, "请输入手机号！");
		} else {
			if (!isMobileNO(phone)) {
				shortToast(context, "手机号码格式错误！");

			} else {
				usercheck = true;
			}
		}

		return usercheck;
	}
	/**
	 * 判断收货地址是否为空
	 */
	public static boolean maddress(Context context, String address) {
		boolean valid = true;
		if (TextUtils.isEmpty(address)) {
			shortToast(context, "请输入收货人的详细地址！");
			valid = false;
		}
		return valid;
	}

	/**
	 * 判断手机号格式，错误时在输入框中提示
	 */
	public static boolean userCheckTwo(Context context, String phone,
			EditText ed) {
		boolean usercheck = false;

		if (TextUtils.isEmpty(phone)) {
			ed.setHint("请输入手机号！");
			ed.setHintTextColor(Color.RED);
		} else {
			if (!isMobileNO(phone)) {
				// Text is cleared so the red hint becomes visible, because an EditText shows its
				// hint only while empty.
				ed.setText("");
				ed.setHint("手机号码格式错误！");
				ed.setHintTextColor(Color.RED);
			} else {
				usercheck = true;
			}
		}

		return usercheck;
	}

	/**
	 * 登录时判断手机号和密码
	 */
	public static boolean namepassEpt(Context context, String username,
			String password) {
		// Short-circuits, so an empty username stops here and at most one toast appears.
		return userCheck(context, username)
				&& passwordCheck(context, password);
	}

	public static boolean passwordCheck(Context context, String password) {
		boolean pass = false;

		if (TextUtils.isEmpty(password)) {
			shortToast(context, "请输入新密码！");
		} else {
			// Length is checked before digits, so "12a" gets the length message and "12345a" gets
			// the format message.
			if (password.length() != 6) {
				shortToast(context, "密码长度为6位数字！");
			} else {
				if (!isnum(password)) {
					shortToast(context, "密码格式为6位数字！");
				} else {
					pass = true;
				}
			}
		}
		return pass;
	}

	public static boolean userManys(Context context, String user_name) {
		boolean usercheck = true;

		if (TextUtils.isEmpty(user_name)) {
			shortToast(context, "请输入用户名！");
			usercheck = false;
		}

		return usercheck;
	}

	public static boolean userPass(Context context, String password) {
		boolean usercheck = true;

		if (TextUtils.isEmpty(password)) {
			shortToast(context, "请输入密码！");
			usercheck = false;
		}

		return usercheck;
	}

	// 判断用户名跟密码是否为空
	public static boolean userAndPswdCheck(Context context, String username,
			String password) {
		// Same short-circuit as namepassEpt, but both halves test only for emptiness.
		return userManys(context, username)
				&& userPass(context, password);
	}

	// 判断注册用户名格式
	@SuppressLint("ResourceAsColor")
	public static boolean usernamed(Context context, String user_name,
			EditText edt) {
		boolean valid = false;

		if (TextUtils.isEmpty(user_name)) {
			edt.setHint("请输入用户名！");
			edt.setHintTextColor(Color.RED);
		} else {
			// The character check allows underscores as well as letters and digits; the 6–20
			// length check comes second, so "ab_1" passes here and fails on length 4.
			if (!isusnamesz(user_name)) {
				edt.setText("");
				edt.setHint("用户名为6-20位数字,字母组合！");
				edt.setHintTextColor(Color.RED);
			} else {
				int len = user_name.length();
				if (len < 6 || len > 20) {
					edt.setText("");
					edt.setHint("用户名长度为6-20个字符！");
					edt.setHintTextColor(Color.RED);
				} else {
					valid = true;
				}
			}
		}

		return valid;
	}

	// 清空输入框并显示提示信息
	@SuppressLint("ResourceAsColor")
	public static boolean reusernamed(Context context, EditText edt,String name) {
		// Always returns false, so a caller can report a failure and return this result in one
		// statement.
		edt.setText("");
			edt.setHint(name);
			edt.setHintTextColor(Color.RED);

		return false;
	}

	@SuppressLint("ResourceAsColor")
	public static boolean reusernamedtrue(Context context) {
		// Returns true whatever is passed; the context is not read.
		return true;
	}

	public static boolean isusnamesz(String usernam) {
		// matches() must cover the whole string, and "+" makes the empty string fail.
		Pattern p = Pattern.compile("[A-Za-z0-9_]+");
		Matcher m = p.matcher(usernam);
		return m.matches();
	}

	public static boolean ischina(String usernam) {
		// Used by ishopname to require CJK ideographs in the range U+4E00 to U+9FA5.
		Pattern p = Pattern.compile("^[\u4E00-\u9FA5]*$+");
		Matcher m = p.matcher(usernam);
		return m.matches();
	}
	public static boolean isnum(String usernam) {
		// Digits only with no length limit; empty fails. Shared by password, staff-number and
		// license checks.
		Pattern p = Pattern.compile("[0-9]+");
		Matcher m = p.matcher(usernam);
		return m.matches();
	}

	// 判断注册密码格式
	public static boolean repasswordCheck(Context context, String password,
			EditText et) {
		boolean valid = false;
		if (TextUtils.isEmpty(password)) {
			et.setHint("请输入密码！");
			et.setHintTextColor(Color.RED);
		} else {
			// Here format is tested before length, the reverse of passwordCheck, so "12345a" gets
			// the format hint and "123" the length hint.
			if (!isnum(password)) {
				et.setText("");
				et.setHint("密码为6位数字！");
				et.setHintTextColor(Color.RED);
			} else if (password.length() != 6) {
				et.setText("");
				et.setHint("密码长度为6位数字！");
				et.setHintTextColor(Color.RED);
			} else {
				valid = true;
			}
		}

		return valid;
	}

	public static boolean areequal(Context context, String one, String two,
			EditText ey) {
		boolean valid = true;
		// one must be non-null because equals is called on it; a null two simply counts as
		// different.
		if (!one.equals(two)) {
			ey.setText("");
			ey.setHint("两次输入密码不一致！");
			ey.setHintTextColor(Color.RED);
			valid = false;
		}
		return valid;
	}

	public static boolean isnumid(Context context, String staffNo,
			EditText ed) {
		boolean valid = false;
		if (TextUtils.isEmpty(staffNo)) {
			ed.setHint("请输市场人员工号！");
			ed.setHintTextColor(Color.RED);
		} else {
			if (!isnum(staffNo)) {
				ed.setText("");
				ed.setHint("市场人员工号为8位数字！");
				ed.setHintTextColor(Color.RED);
			} else {
				int len = staffNo.length();
				// Accepts 4 to 8 digits: "1234" passes, "123" and "123456789" are rejected.
				if (len < 4 || len > 8) {
					ed.setText("");
					ed.setHint("市场人员工号为4-8位数！");
					ed.setHintTextColor(Color.RED);
				} else {
					valid = true;
				}
			}
		}
		return valid;
	}

	public static boolean isre(Context context, String staffNo) {
		boolean valid = true;
		// Only length over 8 fails; an empty string passes, and a null staffNo would throw on
		// length().
		if (staffNo.length() > 8) {
			shortToast(context, "市场人员工号不得超过8位数！");
			valid = false;
		}
		return valid;
	}

	public static boolean ishopname(Context context, String shopName,
			EditText eg) {
		boolean valid = false;
		if (TextUtils.isEmpty(shopName)) {
			eg.setHint("请输商店名称！");
			eg.setHintTextColor(Color.RED);
		} else {
			// The character check runs before the 100-character limit, so overlong Chinese text
			// reaches the second branch.
			if(!ischina(shopName)){
				eg.setText("");
				eg.setHint("商店名称为100字符内的中文！");
				eg.setHintTextColor(Color.RED);
			} else if (shopName.length() > 100) {
				eg.setText("");
				eg.setHint("商店名称不得超过100个字符！");
				eg.setHintTextColor(Color.RED);
			} else {
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * Takes a TextView rather than an EditText, but only tests for emptiness.
	 */
	public static boolean isejing(Context context, String businessType, TextView tv) {
		boolean valid = true;
		if (TextUtils.isEmpty(businessType)) {
			tv.setHint("请输入用户类型！");
			tv.setHintTextColor(Color.RED);
			valid = false;
		}
		return valid;
	}
	public static boolean isdingwei(Context context, String location, EditText tv) {
		boolean valid = true;
		if (TextUtils.isEmpty(location)) {
			tv.setHint("请点击定位确认位置信息！");
			tv.setHintTextColor(Color.RED);
			valid = false;
		}
		return valid;
	}
	public static boolean isaddress(Context context, String address, EditText dv) {
		boolean valid = true;
		if (TextUtils.isEmpty(address)) {
			dv.setHint("请输入收货人的详细地址！");
			dv.setHintTextColor(Color.RED);
			valid = false;
		}
		return valid;
	}

	public static boolean isbuslic(Context context, String busLicId,
			EditText er) {
		boolean enterprise = false;
		if (TextUtils.isEmpty(busLicId)) {
			er.setHint("请输营业执照编码！");
			er.setHintTextColor(Color.RED);
		} else {
			int len = busLicId.length();
			// Valid codes are 12 or 15 digits, or 18 letters, digits or underscores that are not
			// all digits. For example, a 12-digit code passes and an 18-digit all-numeric code is
			// rejected in the inner branch.
			if(len==12&&isnum(busLicId)){
				enterprise = true;
			}else if(len==15&&isnum(busLicId)){
				enterprise = true;
			}else if(len==18&&isusnamesz(busLicId)){
				if(isnum(busLicId)){
					er.setText("");
					er.setHint("营业执照编码为12或15位数字或18位数字与字母！");
					// On failure the text size is set to 12 as well as the hint being shown.
					er.setTextSize(12);
					er.setHintTextColor(Color.RED);
				}else{
					enterprise = true;
				}
			}else{
				er.setText("");
				er.setTextSize(12);
				er.setHint("营业执照编码为12或15位数字或18位数字与字母！");
				er.setHintTextColor(Color.RED);
			}
		}
		return enterprise;
	}

	/**
	 * 显示短消息提示
	 * 
	 * @param context
	 * @param text
	 */
	public static void shortToast(Context context, String text) {
		// Uses Toast.LENGTH_SHORT and is the single toast path for every check above.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * null或空字符串
	 * 
	 * @param text
	 * @return
	 */
	public static boolean isNull(String text) {
		// Unlike TextUtils.isEmpty, this trims first, so a whitespace-only string counts as null.
		return (text == null || "".equals(text.trim()));
	}

	public static boolean setcodes(Context context, int lid) {
		boolean set = true;
		// Any nonzero lid passes; zero shows the toast saying the registration terms must be
		// accepted first.
		if (lid == 0) {
			shortToast(context, "同意注册条款后才能注册");
			set = false;
		}
		return set;
	}
	public static boolean dename(Context context, String goodsName) {
		boolean usercheck = true;

		if (TextUtils.isEmpty(goodsName)) {
			shortToast(context, "请输入商品名称！");
			usercheck = false;
		}

		return usercheck;
	}
	public static boolean dename2(Context context, String count) {
		boolean usercheck = true;

		if (TextUtils.isEmpty(count)) {
			shortToast(context, "请输入采集数量！");
			usercheck = false;
		}

		return usercheck;
	}
	public static boolean dename3(Context context, String price) {
		boolean usercheck = true;

		if (TextUtils.isEmpty(price)) {
			shortToast(context, "请输入商品价格！");
			usercheck = false;
		}

		return usercheck;
	}
	public static boolean dename4(Context context, String image0,String image1,String image2) {
		boolean usercheck = true;

		// Fails only when all three image paths are empty, so one uploaded image is enough.
		if (TextUtils.isEmpty(image0)&& TextUtils.isEmpty(image1)&& TextUtils.isEmpty(image2)) {
			shortToast(context, "请至少上传一张商品图片！");
			usercheck = false;
		}

		return usercheck;
	}
	public static boolean setnulls(Context context, String name, String phone,String pas,String past,String business_type,String shopName,String busLicId,String detPosition,String dinwei,String num,String lb) {
		boolean set = false;
		// Fields are tested in a fixed order that differs from the parameter list: shopName before
		// business_type, num before dinwei, then detPosition and lb. Only the first empty field is
		// reported, and no format rules apply.
		if(TextUtils.isEmpty(name)){
			shortToast(context, "请输入用户名！");
		}else if(TextUtils.isEmpty(phone)){
			shortToast(context, "请输入手机号码！");
		}else if(TextUtils.isEmpty(pas)){
			shortToast(context, "请密码！");
		}else if(TextUtils.isEmpty(past)){
			shortToast(context, "请输入确认密码！");
		}else if(TextUtils.isEmpty(shopName)){
			shortToast(context, "请输入商店名称");
		}else if(TextUtils.isEmpty(business_type)){
			shortToast(context, "请选择用户类型！");
		}else if(TextUtils.isEmpty(busLicId)){
			shortToast(context, "请输入营业执照编码！");
		}else if(TextUtils.isEmpty(num)){
			shortToast(context, "请输入市场人员编号！");
		}else if(TextUtils.isEmpty(dinwei)){
			shortToast(context, "请点击定位按钮确定位置信息");
		}else if(TextUtils.isEmpty(detPosition)){
			shortToast(context, "请输入详细信息");
		}else if(TextUtils.isEmpty(lb)){
			shortToast(context, "请上传营业执照半身照片！");
		}else{
			set=true;
		}
		return set;
	}
	public static String registerCodeString(String code) {
		String message = "";
		// The branches are independent ifs on distinct codes, so at most one matches. Unknown
		// codes yield "", and a null code would throw on equals.
		if (code.equals("-1")) {
			message = "同意注册条款后才能注册";
		}
		if (code.equals("-2")) {
			message = "邮箱格式不正确";
		}
		if (code.equals("-3")) {
			message = "密码长度不能小于4";
		}
		if (code.equals("-4")) {
			message = "密码长度不能大于20";
		}
		if (code.equals("-5")) {
			message = "请输入正确的商店名称";
		}
		if (code.equals("-6")) {
			message = "请输入详细地址";
		}
		if (code.equals("-7")) {
			message = "用户经营类型不存在";
		}
		if (code.equals("-8")) {
			message = "请输入营业执照编码";
		}
		if (code.equals("-9")) {
			message = "业务人员人工号不存在";
		}
		if (code.equals("-10")) {
			message = "该用户名已经存在";
		}
		if (code.equals("-11")) {
			message = "注册是吧";
		}
		if (code.equals("-12")) {
			message = "注册失败";
		}
		return message;

	}

	/**
	 * Ignores tv and returns 0.
	 */
	public int setBack(TextView tv) {

		return 0;
	}
	public static String getStatu(String status) {
		String message = "";
		// Only "0", "1" and "3" are mapped; any other status, "2" included, returns "".
		if (status.equals("0")) {
			message = "账号待审核！";
		}
		if (status.equals("1")) {
			message = "账号审核中！";
		}
	
		if (status.equals("3")) {
			message = "账号审核未通过，！";
		}
		
		

		return message;

	}
	/**
	 * 方法描述：判断GPS是否开启，GPS或者AGPS开启一个就认为是开启的
	 * 
	 * @param context
	 * @return true 表示开启
	 */
	public final static boolean isOPen(final Context context) {
		// Reads the system LocationManager on each call; nothing is cached.
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// 通过WLAN或移动网络确定的位置（AGPS）

		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// Either GPS or the network provider being enabled is enough to report the location
		// service as on.
		if (gps || network) {
			return true;
		}

		return false;
	}
}
