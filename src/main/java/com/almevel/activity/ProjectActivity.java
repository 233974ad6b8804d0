/*
 * Shows the activity-details page with the username saved in preferences, then makes a round trip
 * with a progress dialog. If the network is up, a worker thread posts a message to
 * categoryHandler, which dismisses the dialog on the main thread. For message code 1, the handler
 * copies order counters out of ResMap into their text views.
 */
package com.almevel.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.almevel.adapter.ProjectAdapter;
import com.almevel.dao.SetParamDao;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.NetWork;

import come.setbuy.view.CustomProgressDialog;

import java.util.Map;

/**
 * The anonymous Handler subclass holds a reference to the activity, and this annotation silences
 * the lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class ProjectActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvAllOrdersNum, tvUNShipments, tvShipments, tvMYFinished,
			tvRefund;
	ProjectAdapter pAdapter;
	private CustomProgressDialog pd;
	private Map<String, String> ResMap;
	private TextView username,bufenfuk;

	/**
	 * @see android.app.Activity#onCreate(Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project);
		initInfo();
		initEvent();
	}

	private void initInfo() {
		super.setTitle();
		super.initTopBar();
		Search.setVisibility(View.GONE);
		TitleMsg.setText("活动详情");
		username = (TextView) findViewById(R.id.account_recharge_username);
		// An empty name is shown when no username has been saved.
		String name = mPreferences.getString("username", "");
		username.setText(name);
	}

	private void initEvent() {
		doStatistics();
	}

	private void doStatistics() {
		// 网络判断
		if (NetWork.isNetWork(this)) {
			// 显示进度对话框

			pd = new CustomProgressDialog(this, "加载中...", R.anim.frame_dialog1);
			pd.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = categoryHandler.obtainMessage();
					// Code 0 has no case in the handler, so this message only dismisses the
					// progress dialog.
					msg.what = 0;
					categoryHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	Handler categoryHandler = new Handler() {

		/**
		 * @see android.os.Handler#handleMessage(Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed on every message, whatever its code.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			switch (msg.what) {
			case 1:
				// Each counter is read by key through SetParamDao.mapGetByKey: totalOrder, oNum,
				// oPayNum, oShipNum, finishNum and partPay, in the order of the views.
				if (MessgeUtil.DataIsOk(ResMap, ProjectActivity.this)) {
					String strTotalOrder = SetParamDao.mapGetByKey(ResMap,
							"totalOrder");
					tvAllOrdersNum.setText(strTotalOrder);

					String strONum = SetParamDao.mapGetByKey(ResMap, "oNum");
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
			}
		}
	};

	/**
	 * @see android.view.View.OnClickListener#onClick(View)
	 */
	@Override
	public void onClick(View v) {
		// There are no cases, so clicks routed here do nothing.
		switch (v.getId()) {

		}
	}

}
