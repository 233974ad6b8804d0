/*
 * Shows the user's name and a list filled through ProjectAdapter. When the network is up on
 * create, a worker thread builds projectList and sends message 0 to categoryHandler. The handler
 * dismisses the progress dialog and sets a new adapter on the list view. The handler's case 1
 * reads the same count keys as the order overview screen; doStatistics itself only sends message
 * 0.
 */
package com.almevel.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.adapter.ProjectAdapter;
import com.almevel.dao.SetParamDao;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.NetWork;

import come.setbuy.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class MyAllProjectListActivity extends BaseActivity implements
		View.OnClickListener {
	private CustomProgressDialog pd;
	private TextView tvAllOrdersNum, tvUNShipments, tvShipments, tvMYFinished,
			tvRefund, bufenfuk;
	private TextView username;
	private Map<String, String> ResMap;
	private ListView mListView;
	private List<Map<String, String>> projectList;
	/**
	 * Rebuilt on every message 0 from whatever projectList holds at that moment.
	 */
	ProjectAdapter pAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_all_project_list);
		initInfo();
		initEvent();
	}

	@SuppressWarnings("deprecation")
	private void initInfo() {
		super.setTitle();
		super.initTopBar();
		Search.setVisibility(View.GONE);
		TitleMsg.setText("活动列表");
		username = (TextView) findViewById(R.id.account_recharge_username);
		mListView = (ListView) findViewById(R.id.myproject_list);
		String name = mPreferences.getString("username", "");
		username.setText(name);
	}

	private void initEvent() {
		doStatistics();

	}

	/**
	 * With no network, no list is built and the list view keeps its current adapter, or none.
	 */
	private void doStatistics() {
		if (NetWork.isNetWork(this)) {
			// The dialog is shown only in the same step that creates it, so only the first call
			// with network shows it.
			if (pd == null) {
				pd = new CustomProgressDialog(this, "加载中...",
						R.anim.frame_dialog1);
				pd.show();
			}
			new Thread(new Runnable() {

				@Override
				public void run() {
					Message msg = categoryHandler.obtainMessage();
					msg.what = 0;
					int size = 3;
					// A new list replaces the field on each run, so the handler never receives
					// rows left over from an earlier run.
					projectList = new ArrayList<Map<String, String>>();
					
					for (int i = 0; i < size; i++) {
						Map<String, String> map = new HashMap<String, String>();
						// Each map holds only a "name" entry, so the three rows carry the names
						// "0", "1" and "2".
						map.put("name", i+"");
						projectList.add(map);
					}
					
					categoryHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {

	}

	Handler categoryHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			switch (msg.what) {
			case 0:
				// A new adapter is built for each message rather than updating the existing one.
				pAdapter = new ProjectAdapter(MyAllProjectListActivity.this,
						projectList);
				mListView.setAdapter(pAdapter);
				
				break;
				
			case 1:
				// Fills the counts from ResMap with the same key-to-view mapping as the order
				// overview, only when DataIsOk accepts the map.
				if (MessgeUtil.DataIsOk(ResMap, MyAllProjectListActivity.this)) {

					String strTotalOrder = SetParamDao.mapGetByKey(ResMap,
							"totalOrder");
					tvAllOrdersNum.setText(strTotalOrder);

					String strONum = SetParamDao.mapGetByKey(ResMap,
							"oNum");
					tvUNShipments.setText(strONum);

					String strOPayNum = SetParamDao.mapGetByKey(ResMap,
							"oPayNum");
					tvShipments.setText(strOPayNum);

					String strOShipNum = SetParamDao.mapGetByKey(ResMap,
							"oShipNum");
					tvMYFinished.setText(strOShipNum);

					String strFinishNum = SetParamDao.mapGetByKey(ResMap,
							"finishNum");
					tvRefund.setText(strFinishNum);

					String strBufenNum = SetParamDao.mapGetByKey(ResMap,
							"partPay");
					bufenfuk.setText(strBufenNum);

				}

				break;

			default:
				break;
			}

		};
	};

}
