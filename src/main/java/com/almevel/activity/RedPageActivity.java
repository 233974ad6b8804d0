/*
 * Shows the coupon list titled "我的优惠券", one page at a time, from one of two sources picked by the
 * two radio buttons. getPge runs the request on a worker thread and leaves the result in ResMap,
 * then posts to categoryHandler. On the main thread, categoryHandler reads the pager to set
 * addOver and the footer, then either builds a new adapter for page 1 or appends rows. Tab
 * switches, pull-to-refresh and load-more all change pmType or pageindex first and then call
 * getPge, so these fields must be set before each request.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;

import com.almevel.adapter.RedPageAdapter;
import com.almevel.dao.AccbalanceDao;
import com.almevel.dao.SetParamDao;
import com.almevel.dao.UserDao;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.NetWork;

import come.setbuy.view.CustomProgressDialog;
import come.setbuy.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 我的优惠券
 *
 */

public class RedPageActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {
	private RadioButton allOrders,btnUnPayment;

	private CustomProgressDialog pd;
	/**
	 * Static, so the count carries across instances; each refresh increments it and copies it into
	 * start.
	 */
	private static int refreshCnt = 0;
	private XListView mListView;
	private Handler mHandler;

	private RedPageAdapter mAdapter;
	/**
	 * A value of 0 loads through UserDao.getRedPageList; any other value loads through
	 * AccbalanceDao.getRedPackets. It is also handed to the adapter.
	 */
	private int pmType;
	/**
	 * 1-based page to request next: reset to 1 by a tab switch or a refresh, raised by load-more,
	 * and lowered again when a later page fails.
	 */
	private int pageindex = 1;
	private int start = 0;
	private Map<String, String> ResMap;
	private Map<String, String> pageMap;
	private Map<String, String> pagerMap;
	/**
	 * Set once pager current reaches total; while true, onLoadMore sends no request.
	 */
	private boolean addOver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_page);	
		initInfo();
		// An "index" extra of "1" opens on the second source with its radio button checked, before
		// the first request is sent.
		String str=getIntent().getStringExtra("index");
		if("1".equals(str)){
			pmType = 1;
			pageindex = 1;
			btnUnPayment.setChecked(true);
		}
		getPge();
	}

	private void initInfo() {

		super.setTitle();
		super.initTopBar();
		Search.setVisibility(View.GONE);
		TitleMsg.setText("我的优惠券");
		allOrders = (RadioButton)findViewById(R.id.allOrders);
		allOrders.setOnClickListener(this);
		btnUnPayment = (RadioButton)findViewById(R.id.btnUnPayment);
		btnUnPayment.setOnClickListener(this);
		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mHandler = new Handler();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allOrders:
			// After a one-second delay, the tab's source and page 1 are set and requested on the
			// main thread, so the new adapter replaces the old tab's rows.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					pmType = 0;
					pageindex = 1;
					getPge();
				}
			}, 1000);

			break;
		case R.id.btnUnPayment:
			new Handler().postDelayed(new Runnable() {
				public void run() {
						pmType = 1;
					pageindex = 1;
					getPge();
				}
			}, 1000);
			break;

		}
	}

	/**
	 * 获取数据列表
	 */
	public void getPge() {
		// When offline, nothing is requested and no message is posted.
		if (NetWork.isNetWork(this)) {
			// The dialog is created and shown only while pd is null, and the handler dismisses it
			// without clearing pd, so only the first request shows it.
			if (pd == null) {
				pd = new CustomProgressDialog(this, "加载中...",
						R.anim.frame_dialog1);
				pd.show();
			}
			// The worker passes its result through the ResMap field, not the Message, so the
			// handler reads whatever ResMap holds when the message arrives.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = categoryHandler.obtainMessage();
					msg.what = 1;
					if(pmType==0)
					{
						ResMap = UserDao.getRedPageList(pageindex);
					}
					else
					{
						ResMap = AccbalanceDao.getRedPackets(0, pageindex);
					}
					categoryHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	Handler categoryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			switch (msg.what) {
			case 1:
				if (MessgeUtil.DataIsOk(ResMap, RedPageActivity.this)) {
					pagerMap = SetParamDao.getJsonMap(SetParamDao.mapGetByKey(
							ResMap, "pager"));
					// With current 3 and total 3, addOver becomes true and the shared static
					// footer is hidden; with current 1 and total 3, the footer stays visible for
					// load-more.
					if (Integer.parseInt(SetParamDao.mapGetByKey(pagerMap,
							"current")) >= Integer.parseInt(SetParamDao
							.mapGetByKey(pagerMap, "total"))) {
						addOver = true;
						XListView.mFooterView.showfooter(false);
					} else {
						addOver = false;
						XListView.mFooterView.showfooter(true);
					}
					List<Map<String, String>> list = SetParamDao
							.getMapList(SetParamDao
									.mapGetByKey(ResMap, "data"));
					// A page without rows has no "data" list.
					if (list == null) {
						list = new ArrayList<Map<String, String>>();
					}

					// Page 1 builds a fresh adapter, passing pmType, so a refresh or tab switch
					// discards the old rows; later pages append to the existing adapter.
					if (pageindex == 1) {
						mAdapter = new RedPageAdapter(getApplicationContext(),
								list,pmType);
						mListView.setAdapter(mAdapter);
					} else {
						mAdapter.AddData(list);
					}
				} else if (pageindex > 1) {
					// 这一页没有加载到，下次加载更多仍请求这一页
					pageindex -= 1;
				}
				break;
			}

		}
	};

	/**
	 * Stops both pull indicators and stamps the header with the current time as "yyyy-MM-dd
	 * HH:mm".
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new Date()));
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// onLoad runs right after the request starts, so the refresh indicator stops
				// before the data arrives.
				start = ++refreshCnt;
				pageindex = 1;
				getPge();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// On the last page, or offline, no request is made, but onLoad still runs so the
				// footer spinner stops. Before any page has loaded, page 1 is asked for again.
				if (!addOver && NetWork.isNetWork(RedPageActivity.this)) {
					if (mAdapter != null) {
						pageindex += 1;
					}
					getPge();
				}
				onLoad();
			}
		}, 2000);

	}

}
