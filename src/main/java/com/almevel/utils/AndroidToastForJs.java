/*
 * Bridges WebView JavaScript to native screens: getApp returns app info as JSON, and toApp maps an
 * integer code to a helper that parses the JSON argument into a map and starts an activity. For
 * code 14, updateVersion shows a progress dialog, fetches version data on a worker thread into
 * ResMap, and posts message 0 to userHandler. The handler dismisses the dialog and lets
 * checkVersion start UpdateManager when the server code is newer.
 */
package com.almevel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.activity.AccountCollectionActivity;
import com.almevel.activity.AccountMeansActivity;
import com.almevel.activity.AccountNewBalanActivity;
import com.almevel.activity.AccountRechargeActivity;
import com.almevel.activity.GoodDetailsActivity;
import com.almevel.activity.GoodListActivity;
import com.almevel.activity.MyApplication;
import com.almevel.activity.MyOrderListActivity;
import com.almevel.activity.NewMainActivity;
import com.almevel.activity.R;
import com.almevel.activity.RedPageActivity;
import com.almevel.activity.ShopGoodsActivity;
import com.almevel.dao.GetVersionDao;
import com.almevel.dao.SetParamDao;
import com.almevel.dialog.IsMyDialog;

import come.setbuy.view.CustomProgressDialog;
import come.setbuy.view.MainTopRightMenu;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidToastForJs {
	private Context mContext;
	private boolean isok;
	private UpdateManager mUpdateManager;
	private CustomProgressDialog pd;// 对话框
	private String downloadString = "";
	/**
	 * Set from the server's "code" in userHandler and compared with oldversion in checkVersion.
	 */
	private int newversion = 0;
	private int oldversion = 0;
	private MyApplication myApplication;
	private WebView mWebView;
	/**
	 * Written by the background thread in updateVersion and read by userHandler; the write happens
	 * before sendMessage, so the handler sees the fresh map.
	 */
	private Map<String, String> ResMap;

	public boolean getIsok() {
		return isok;
	}

	public void setIsok(boolean isok) {
		this.isok = isok;
	}

	public AndroidToastForJs(Context context, WebView myweb) {
		this.mContext = context;
		this.isok = false;
		// The context is cast to Activity to reach MyApplication, so passing any other Context
		// type throws ClassCastException here.
		myApplication = (MyApplication) ((Activity) mContext).getApplication();
		mWebView = myweb;
	}

	// 显示页面传来的提示
	@JavascriptInterface
	public void showToast(String toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 
	 * @param type
	 *            编码
	 * @param strJson
	 *            需要传递的参数
	 * @return
	 */
	@JavascriptInterface
	public String getApp(int type, String strJson) {
		// Every result carries "f" from MySetting.From; type 0 also adds the version code as a
		// string, so with code 12 the JSON holds f "1" and versionsCode "12", while other types
		// return only f.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("f", MySetting.From);
			switch (type) {
			case 0: {
				jsonObject.put("versionsCode", GetVersion.getVerCode(mContext)+"");
				break;
			}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 
	 * @param type
	 *            需要跳转的页面
	 * @param strJson
	 *            需要传递的json参数
	 */
	@JavascriptInterface
	public void toApp(int type, String strJson) {
		// Codes 9 to 13 map to main tabs 0 to 4 by subtracting 9; codes outside 0 to 15 match no
		// case and do nothing.
		switch (type) {
		case 0:// 跳转到商品列表
			toGoodList(strJson);
			break;
		case 1:// 商品详情
			toGoodDetails(strJson);
			break;
		case 2:// 跳转到店铺页面
			toShop(strJson);
			break;
		case 3:// 跳转到余额明细界面
			toBalance(strJson);
			break;
		case 4:// 跳转到订单列表
			toOrderList(strJson);
			break;
		case 5:// 跳转到个人资料界面
			toUserData(strJson);
			break;
		case 6:// 红包界面
			toRedPage(strJson);
			break;
		case 7:// 充值界面
			toRecharge(strJson);
			break;
		case 8:// 收藏界面
			toCollection(strJson);
			break;
		case 9:// 跳转到首页
			toMain(0);
			break;
		case 10:// 搜索页面
			toMain(1);
			break;
		case 11:// 消息页面
			toMain(2);
			break;
		case 12:// 购物车页面
			toMain(3);
			break;
		case 13:// 我
			toMain(4);
			break;
		case 14://更新版本
			updateVersion();
			break;
			case 15://拨打电话
				callMobile(strJson);
				break;
		}

	}

	/**
	 * 跳转到商品列表
	 * 
	 * @param strJson
	 *            需要的参数
	 */
	public void toGoodList(String strJson) {
		Map<String, String> map = SetParamDao.getJsonMap(strJson);
		Intent intent = new Intent(mContext, GoodListActivity.class);
		// The JSON keys KeyWords and CatId are put under the differently named extras keywords and
		// cat_id.
		intent.putExtra("keywords", map.get("KeyWords"));
		intent.putExtra("cat_id", map.get("CatId"));
		mContext.startActivity(intent);
	}

	/**
	 * 店铺
	 * 
	 * @param strJson
	 */
	public void toShop(String strJson) {
		Map<String, String> map = SetParamDao.getJsonMap(strJson);
		Intent intent = new Intent(mContext, ShopGoodsActivity.class);
		intent.putExtra("shopid", map.get("shopid"));
		intent.putExtra("shopactivity", map.get("shopactivity"));
		mContext.startActivity(intent);
	}

	/**
	 * 跳转到商品详情
	 * 
	 * @param strJson
	 *            需要的参数
	 */
	public void toGoodDetails(String strJson) {
		Map<String, String> map = SetParamDao.getJsonMap(strJson);
		Intent intent = new Intent(mContext, GoodDetailsActivity.class);
		intent.putExtra("goods_id", map.get("goods_id"));
		mContext.startActivity(intent);
	}

	/**
	 * 跳转到余额明细界面
	 * 
	 * @param strJson
	 *            参数
	 */
	public void toBalance(String strJson) {
		Map<String, String> map = SetParamDao.getJsonMap(strJson);
		Intent intent = new Intent(mContext, AccountNewBalanActivity.class);
		// index goes out as a String here and in the other screens, but toOrderList sends it as an
		// int, so each receiving activity must read the matching type.
		intent.putExtra("index", map.get("index"));
		mContext.startActivity(intent);
	}

	/**
	 * 
	 * @param i
	 *            需要的参数 0：首页，1:搜索，2：消息，3购物车4：个人中心
	 */
	public void toMain(int i) {
		Intent intent = new Intent(mContext, NewMainActivity.class);
		// CLEAR_TOP finishes activities stacked above an existing NewMainActivity; the tab choice
		// travels through static fields of MainTopRightMenu rather than extras, so they are set
		// before startActivity.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		MainTopRightMenu.currentFragmentNO = i;
		MainTopRightMenu.onclick = true;
		mContext.startActivity(intent);
	}

	/**
	 * 订单界面
	 * 
	 * @param strJson
	 */
	public void toOrderList(String strJson) {
		Map<String, String> map = SetParamDao.getJsonMap(strJson);
		Intent intent = new Intent(mContext, MyOrderListActivity.class);
		// index must be a numeric string such as "2"; Integer.parseInt throws
		// NumberFormatException for anything else, including a missing key.
		intent.putExtra("index", Integer.parseInt(map.get("index")));
		mContext.startActivity(intent);
	}

	/**
	 * 跳转到个人资料界面
	 * 
	 * @param strJson
	 */
	public void toUserData(String strJson) {
		Map<String, String> map = SetParamDao.getJsonMap(strJson);
		Intent intent = new Intent(mContext, AccountMeansActivity.class);
		intent.putExtra("index", map.get("index"));
		mContext.startActivity(intent);
	}

	/**
	 * 红包界面
	 * 
	 * @param strJson
	 */
	public void toRedPage(String strJson) {
		Map<String, String> map = SetParamDao.getJsonMap(strJson);
		Intent intent = new Intent(mContext, RedPageActivity.class);
		intent.putExtra("index", map.get("index"));
		mContext.startActivity(intent);
	}

	/**
	 * 跳转到充值界面
	 * 
	 * @param strJson
	 */
	public void toRecharge(String strJson) {
		Intent intent = new Intent(mContext, AccountRechargeActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * 跳转到收藏界面
	 * 
	 * @param strJson
	 */
	public void toCollection(String strJson) {
		Map<String, String> map = SetParamDao.getJsonMap(strJson);
		Intent intent = new Intent(mContext, AccountCollectionActivity.class);
		intent.putExtra("index", map.get("index"));
		mContext.startActivity(intent);
	}
	
	/**
	 * 拨打电话
	 * @param strJson
	 */
	public void callMobile(String strJson){
		Map<String, String> map = SetParamDao.getJsonMap(strJson);
		// Only shows the confirmation dialog; the number is dialed only when the user presses the
		// dial button.
		showJoinDialog(map.get("mobile"));
	}
	

	/**
	 * 拨打电话
	 */
	private void showJoinDialog(final String mobile) {
		View dialogView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_join_phone, null);
		TextView tv_tel = (TextView) dialogView
				.findViewById(R.id.tv_tel);
		tv_tel.setText(mobile);
		
		final IsMyDialog dialog = new IsMyDialog(mContext,
				0,
				0, dialogView,
				R.style.dialog);
		Button btnOff = (Button) dialogView
				.findViewById(R.id.btn_trade_off);
		btnOff.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		Button btnDial = (Button) dialogView
				.findViewById(R.id.btn_trade_dial);
		btnDial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ACTION_CALL places the call directly with the URI tel: followed by the number;
				// the dialog stays open after dialing starts.
				mContext.startActivity(new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + mobile)));
			}
		});

		dialog.show();
	}
	
	/**
	 * 更新版本号
	 */
	private void updateVersion() {
		// oldversion is captured on the calling thread before the worker starts, so checkVersion
		// compares against the installed code; it is also mirrored to MySetting.APP_OLD_VERSION.
		oldversion = GetVersion.getVerCode(mContext);
		MySetting.APP_OLD_VERSION = oldversion;
		pd = new CustomProgressDialog(mContext, "正在检测最新版本...", R.anim.frame_dialog1);
		pd.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 发送消息给主线程
				Message msg = userHandler.obtainMessage();
				msg.what = 0;
				ResMap = GetVersionDao.getVersion();
				userHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that constructs
	 * this object and handleMessage runs there; it is also passed to UpdateManager in
	 * checkVersion.
	 */
	Handler userHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed for every message, including what values other than
			// 0 that the default branch ignores.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			switch (msg.what) {
			case 0:
				if (ResMap != null && !ResMap.isEmpty()) {
					// A ret of "0" means success; code is parsed as an int and download is kept as
					// the URL handed to UpdateManager.
					if (ResMap.get("ret").equals("0")) {
						newversion = Integer.valueOf(ResMap.get("code")
								.toString());
						MySetting.APP_NEW_VERSION = newversion;
						downloadString = ResMap.get("download");
						checkVersion();
					} else {
						Toast.makeText(mContext, "更新失败！", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(mContext, ResMap != null ? ResMap.get("ret") : "更新失败！",
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;

			}
		}
	};
	
	/**
	 * 检测版本
	 */
	private void checkVersion() {

		// Only a strictly greater server code triggers the update: new 15 against old 14 starts
		// UpdateManager, while 14 against 14 shows the latest-version message.
		if (newversion > oldversion) {

			// 有更新
			mUpdateManager = new UpdateManager(mContext, downloadString,
					userHandler, true);
			mUpdateManager.checkUpdateInfo("1");

		} else {
			// 没有更新
			MessageActivity.displyInfo(mContext, "已经是最新版本");
		}

	}

}
