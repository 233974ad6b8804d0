package com.almevel.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.almevel.dao.GetVersionDao;
import com.almevel.dao.SetParamDao;
import com.almevel.utils.GetVersion;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.MySetting;
import com.almevel.utils.NetWork;
import com.almevel.utils.UpdateManager;

import come.setbuy.view.MyDialog;

import java.util.Calendar;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class AppStartActivity extends BaseActivity {
	private Context context;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private static final long SPLASH_DELAY_MILLIS = 3000;
	public static final int CANCEL_UPDATE = 3;
	private static Map<String, String> mData = null;
	public static final int GO_RECRUIT = 1000;
	public static final int GO_GUIDE = 1001;
	private Calendar firstTime;
	private UpdateManager mUpdateManager;
	private ProgressDialog pd = null;
	private Map<String, String> ResMap;
	private Map<String, String> userLoginInfor = null;
	private String userName;
	private String password;
	private Map<String, String> userInfor = null;
	private GetVersionDao getVersionDao;
	private boolean forceUpdate = false;
	boolean isFirstIn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_start);
		initInfo();
	}

	private void initInfo() {
		super.setTitle();
		super.initTopBar();

		title.setVisibility(View.GONE);
		context = this;
		SharedPreferences preferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// Defaults to true when the preference has never been written; this screen only reads it.
		isFirstIn = preferences.getBoolean("isFirstIn", true);
	}

	// 延时跳转：首次启动进入引导页，否则进入招募页
	private void initEvent() {
		// Both branches wait SPLASH_DELAY_MILLIS (3000 ms). A returning user goes to the recruit
		// screen, not to login. A navigation still pending from an earlier resume is dropped, so
		// the next screen opens once.
		mHandler.removeCallbacksAndMessages(null);
		if (!isFirstIn) {
			mHandler.sendEmptyMessageDelayed(GO_RECRUIT, SPLASH_DELAY_MILLIS);
		} else {
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_RECRUIT:
				goRecruit();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void goLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	private void goRecruit() {
		Intent intent = new Intent(this, RecruitAgentActivity.class);
		startActivity(intent);
		finish();
	}

	private void goGuide() {
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
		finish();
	}

	private String downloadString = "";
	private int newversion = 0;
	private int oldversion = 0;

	private void updateVersion() {
		if (NetWork.isNetWork(this)) {
			// The installed version code is stored globally before the request starts.
			oldversion = GetVersion.getVerCode(this);
			MySetting.APP_OLD_VERSION = oldversion;
			new Thread(new Runnable() {
				public void run() {
					Message msg = userHandler.obtainMessage();
					msg.what = 0;
					// Runs off the main thread; userHandler reads ResMap only after message 0
					// arrives.
					ResMap = GetVersionDao.getVersion();
					userHandler.sendMessage(msg);
				}
			}).start();
		} else {
			initEvent();
		}
	}

	/**
	 * 检查版本是否需要更新
	 */
	private void checkVersion() {
		// Updates only when the server code is strictly greater; an equal or lower code falls
		// through to the delayed navigation. With no network or a failed response the delayed
		// navigation starts without this check.
		if (newversion > oldversion) {
			mUpdateManager = new UpdateManager(this, downloadString,
					userHandler, isFirstIn);
			mUpdateManager.checkUpdateInfo("0");
			// Set so that onResume does not close the dialog and restart the version check while
			// an update is pending.
			isupdate = true;
		} else {
			initEvent();
		}
	}

	Handler userHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (MessgeUtil.DataIsOk(ResMap, AppStartActivity.this)) {
					// Throws if "code" is absent (NullPointerException from toString) or is not
					// numeric.
					newversion = Integer.valueOf(ResMap.get("code").toString());
					MySetting.APP_NEW_VERSION = newversion;
					SetParamDao.mapGetByKey(ResMap, "name");
					downloadString = SetParamDao.mapGetByKey(ResMap, "download");
					SetParamDao.mapGetByKey(ResMap, "content");
					checkVersion();

				} else {
					initEvent();
				}
				break;
			case CANCEL_UPDATE:
				initEvent();
				break;
			}
		}
	};

	/**
	 * 延时跳转到登录界面 initInfor
	 */
	private void initInfor() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// 跳转至 LoginActivity
				Intent intent = new Intent(AppStartActivity.this,
						LoginActivity.class);
				startActivity(intent);
				// 结束当前界面
				finish();
			}

		}, 2000);
	}

	private Boolean isupdate = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume with no pending update closes any MyDialog and asks for the version; the
		// first resume right after onCreate makes the launch request.
		if (!isupdate) {
			if (MyDialog.isshow()) {
				MyDialog.dismiss();
			}
			updateVersion();
		}
	}

}
