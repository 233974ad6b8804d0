/*
 * Shows the signed-in user's order counts per status and two money totals. On create and on each
 * resume, doStatistics runs GoodDao.getStatistics on a worker thread when the network is up,
 * storing the result in ResMap. It then sends message 1 to categoryHandler, which dismisses the
 * progress dialog and writes the values into the text views. Tapping a status row opens
 * MyOrderListActivity with an index extra that picks the starting tab.
 */
package com.almevel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.dao.GoodDao;
import com.almevel.dao.SetParamDao;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.NetWork;

import come.setbuy.view.CustomProgressDialog;

import java.util.Map;

@SuppressLint("HandlerLeak")
public class MyAllOrderListActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Created on the first doStatistics call with network and reused by every later call, so
	 * repeated loads share one dialog object.
	 */
	private CustomProgressDialog pd;
	private TextView titlename, tvAllOrdersNum, tvUNShipments, tvShipments,
			tvMYFinished, tvRefund, bufenfuk,num_order_total,num_cumulative_savings;
	private LinearLayout AllOrder, NonPaymentLayout, PaymentLayout,
			ShipmentsLayout, FinishedLayout,BufenLayout;
    private TextView username; 
	/**
	 * Written by the worker thread before it sends message 1, and read by categoryHandler only
	 * while handling that message.
	 */
	private Map<String, String> ResMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_all_order_list);
		initInfo();
		initEvent();
	}

	@SuppressWarnings("deprecation")
	private void initInfo() {
		super.setTitle();
		super.initTopBar();
		// Search and TitleMsg are inherited fields, usable only after the two BaseActivity calls
		// above.
		Search.setVisibility(View.GONE);
	    TitleMsg.setText("我的订单");
		titlename = (TextView) findViewById(R.id.tv_title_bar_tb);
		username = (TextView) findViewById(R.id.account_recharge_username) ;
		// Falls back to an empty name when no username is stored in the preferences.
		String name =mPreferences.getString("username","");
		username.setText(name);
		AllOrder = (LinearLayout) findViewById(R.id.allorder);
		NonPaymentLayout = (LinearLayout) findViewById(R.id.NonPaymentLayout);
		PaymentLayout = (LinearLayout) findViewById(R.id.PaymentLayout);
		ShipmentsLayout = (LinearLayout) findViewById(R.id.ShipmentsLayout);
		FinishedLayout = (LinearLayout) findViewById(R.id.FinishedLayout);
		BufenLayout = (LinearLayout) findViewById(R.id.BufenLayout);
		
		tvAllOrdersNum = (TextView) findViewById(R.id.tvAllOrdersNum);
		tvUNShipments = (TextView) findViewById(R.id.tvUNShipments);
		tvShipments = (TextView) findViewById(R.id.tvShipments);
		tvMYFinished = (TextView) findViewById(R.id.tvMYFinished);
		tvRefund = (TextView) findViewById(R.id.tvRefund);
		bufenfuk = (TextView) findViewById(R.id.bufenfuk);
		
		num_order_total = (TextView) findViewById(R.id.num_order_total);
		num_cumulative_savings = (TextView) findViewById(R.id.num_cumulative_savings);
	}

	private void initEvent() {

		titlename.setText(getString(R.string.all_order_list_title_name));

		AllOrder.setOnClickListener(this);
		NonPaymentLayout.setOnClickListener(this);
		PaymentLayout.setOnClickListener(this);
		ShipmentsLayout.setOnClickListener(this);
		FinishedLayout.setOnClickListener(this);
		BufenLayout.setOnClickListener(this);

		// onResume also calls doStatistics, so a fresh launch starts two requests, one from here
		// and one from the first onResume.
		doStatistics();

	}

	/**
	 * Without network nothing happens: no dialog is shown and the counts keep their previous text.
	 */
	private void doStatistics() {
		if (NetWork.isNetWork(this)) {
			if (pd == null) {
				pd = new CustomProgressDialog(this, "加载中...",
						R.anim.frame_dialog1);
			}
			pd.show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Message 1 is the only code categoryHandler acts on; it is sent only after
					// ResMap has been assigned.
					Message msg = categoryHandler.obtainMessage();
					msg.what = 1;
					ResMap = GoodDao.getStatistics();
					categoryHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.allorder:
			// Each row passes a status code: 0 all, 1 NonPaymentLayout, 2 PaymentLayout, 9
			// BufenLayout, 3 ShipmentsLayout, 4 FinishedLayout. MyOrderListActivity.init reads the
			// same values to check a tab.
			ToIntent(0);
			break;
		case R.id.NonPaymentLayout:
			ToIntent(1);
			break;
		case R.id.PaymentLayout:
			ToIntent(2);
			break;
		case R.id.BufenLayout:
			ToIntent(9);
			break;
		case R.id.ShipmentsLayout:
			ToIntent(3);
			break;
		case R.id.FinishedLayout:
			ToIntent(4);
			break;

		default:
			break;
		}

	}

	/**
	 * Passes the code as the "index" extra and replaces the default transition with the platform
	 * slide-in-left and slide-out-right animations.
	 */
	private void ToIntent(int id) {
		Intent intent = new Intent(this, MyOrderListActivity.class);
		intent.putExtra("index", id);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@Override
	protected void onResume() {
		super.onResume();
        doStatistics();
	};

	Handler categoryHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before the message code is checked, so it closes even when
			// no view is updated.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			switch (msg.what) {
			case 1:
				// When DataIsOk rejects the map, nothing is updated and the views keep their
				// earlier values.
				if (MessgeUtil.DataIsOk(ResMap, MyAllOrderListActivity.this)) {

					String strTotalOrder = SetParamDao.mapGetByKey(ResMap,
							"totalOrder");
					tvAllOrdersNum.setText(strTotalOrder);

					// The view names and response keys differ: tvUNShipments shows oNum,
					// tvShipments oPayNum, tvMYFinished oShipNum, tvRefund finishNum and bufenfuk
					// partPay.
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
					
					String strFinalAmount = SetParamDao.mapGetByKey(ResMap,
							"finalAmount");
                     // The value is prefixed with the yuan sign without formatting; a finalAmount
                     // of "120.50" is shown as "￥120.50".
                     num_order_total.setText("￥"+strFinalAmount);

                     String strPmtAmountString = SetParamDao.mapGetByKey(ResMap,
 							"pmtAmount");
                     num_cumulative_savings.setText("￥"+strPmtAmountString);
					
				}

				break;

			default:
				break;
			}

		};
	};
	

}
