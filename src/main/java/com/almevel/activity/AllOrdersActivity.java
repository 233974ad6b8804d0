/*
 * Lists the user's orders one page at a time, filtered by a status code set from the tab buttons.
 * geneItems shows a progress dialog and fetches a page through GoodDao on a background thread.
 * categoryHandler receives the page on the main thread, drops it if the status changed meanwhile,
 * and either builds a new adapter for page 1 or appends later pages. After a 2000 ms delay,
 * pull-to-refresh resets pageIndex and load-more advances it, and each calls geneItems again.
 * iStatus and pageIndex are shared by the tab clicks, the list callbacks and the fetch thread.
 */
package com.almevel.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.almevel.adapter.AllClassesMenu;
import com.almevel.adapter.AllOrdersAdapter;
import com.almevel.dao.GoodDao;
import com.almevel.dao.SetParamDao;
import com.almevel.model.Orders;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.NetWork;

import come.setbuy.view.CustomProgressDialog;
import come.setbuy.view.XListView;
import come.setbuy.view.XListView.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 全部订单 界面
 */
public class AllOrdersActivity extends BaseActivity implements
		OnClickListener, IXListViewListener {
	private XListView listView;// 商品列表的显示

	private RadioButton allOrders;// 全部订单
	private RadioButton btnUnPayment;// 待付款
	private RadioButton btnPayment;// 已付款
	private RadioButton btnFilled;// 已填单
	private RadioButton btnFinished;// 订单完成 
	private RadioButton btnUNSales;// 售后单
	private RadioButton btnCancellation;// 作废单
	private RadioButton btnDrawBack;// 拒退款

	private ImageView imgMenu;// 分类菜单图标
	private AllClassesMenu menu;// 分类菜单控件

	private ImageView imgback;// 回退按钮

	private Map<String, String> ResMap;
	private Map<String, String> pagerMap;
	private List<Orders> list;// 订单列表

	private int start = 0;
	/**
	 * refreshCnt is static, so its count carries across every instance of this screen in the
	 * process.
	 */
	private static int refreshCnt = 0;
	/**
	 * Pages count from 1, and page 1 rebuilds the list instead of appending to it.
	 */
	private int pageIndex = 1;

	private int iStatus = 0;
	private Handler mHandler;
	private Context context;

	private AllOrdersAdapter adapter;

	private CustomProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_orders);
		mHandler = new Handler();
		init();
	}

	public void init() {
		super.setTitle();
		super.initTopBar();
		Search.setVisibility(View.GONE);
		TitleMsg.setText("订单列表");

		context = this;

		listView = (XListView) findViewById(R.id.OrderListView);

		allOrders = (RadioButton) findViewById(R.id.allOrders);
		allOrders.setOnClickListener(this);

		btnUnPayment = (RadioButton) findViewById(R.id.btnUnPayment);
		btnUnPayment.setOnClickListener(this);

		btnPayment = (RadioButton) findViewById(R.id.btnPayment);
		btnPayment.setOnClickListener(this);

		btnFilled = (RadioButton) findViewById(R.id.btnFilled);
		btnFilled.setOnClickListener(this);

		btnFinished = (RadioButton) findViewById(R.id.btnFinished);
		btnFinished.setOnClickListener(this);

		geneItems();
	}

	private void geneItems() {
		// With no network nothing is fetched and no message is posted, so the list stays as it is.
		if (NetWork.isNetWork(this)) {
			pd = new CustomProgressDialog(this, "加载中....", R.anim.frame_dialog1);
			pd.show();
			new Thread(new Runnable() {
				public void run() {
					// The worker thread posts what=1 with the result and the status it asked for.
					// categoryHandler keeps it in ResMap on the main thread, unless the tab changed.
					Message msg = categoryHandler.obtainMessage();
					msg.what = 1;
					msg.arg1 = iStatus;
					// pageIndex is read here on the worker thread, not at the moment geneItems was
					// called.
					msg.obj = GoodDao.getAllOrdersMap(msg.arg1, pageIndex, 0, "");
					categoryHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	Handler categoryHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed for every message, including a stale one whose status no
			// longer matches.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			switch (msg.what) {
			case 1:
				if (msg.arg1 != iStatus) {
					break;
				}
				ResMap = (Map<String, String>) msg.obj;
				// When MessgeUtil.DataIsOk rejects the map, neither the pager nor the orders are
				// read.
				if (!MessgeUtil.DataIsOk(ResMap, AllOrdersActivity.this)) {
					return;
				} else {
					// The pager object holds current and total, and both are parsed to int, so a
					// non-numeric value throws NumberFormatException here.
					pagerMap = SetParamDao.getJsonMap(SetParamDao.mapGetByKey(
							ResMap, "pager"));
					Integer.parseInt(SetParamDao
							.mapGetByKey(pagerMap, "current"));
					Integer.parseInt(SetParamDao.mapGetByKey(pagerMap, "total"));
					List<Orders> page = SetParamDao.getOrdersList(SetParamDao.mapGetByKey(
							ResMap, "orders"));
					// An empty or unparsable page shows a toast and leaves the list view's adapter
					// unchanged; a later page is appended to the list shown.
					if (page == null || page.isEmpty()) {
						Toast.makeText(AllOrdersActivity.this, "数据请求错误！",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Example: a load-more that moved pageIndex from 1 to 2 delivers page 2 here,
					// and its orders are added to the adapter built for page 1.
					if (pageIndex > 1) {
						adapter.AddData(page);
					} else {
						list = page;
						showListView();
					}
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.allOrders: // 全部订单
			{
				// The old rows are cleared before the fetch so the new status starts empty. An
				// adapter exists whenever list is non-null, because list is assigned only just
				// before showListView.
				if (list != null && list.size() > 0) {
					list.clear();
					adapter.notifyDataSetChanged();
				}
				// Status codes: 0 all, 1 unpaid, 2 paid, 3 filled, 4 finished. Changing status
				// starts again at page 1.
				iStatus = 0;
				pageIndex = 1;
				geneItems();
			}
			break;
		case R.id.btnUnPayment: // 待付款
			{
				if (list != null && list.size() > 0) {
					list.clear();
					adapter.notifyDataSetChanged();
				}
				iStatus = 1;
				pageIndex = 1;
				geneItems();
			}
			break;
		case R.id.btnPayment: // 已付款
		{
			if (list != null && list.size() > 0) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
			iStatus = 2;
			pageIndex = 1;
			geneItems();
		}
			break;
		case R.id.btnFilled: // 已填单
		{
			if (list != null && list.size() > 0) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
			iStatus = 3;
			pageIndex = 1;
			geneItems();
		}
			break;
		case R.id.btnFinished: // 订单完成
		{
			if (list != null && list.size() > 0) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
			iStatus = 4;
			pageIndex = 1;
			geneItems();
		}
			break;
		}
	}

	/**
	 * Stops the header and footer spinners and stamps the time in 12-hour hh:mm form, so 14:05
	 * shows as 02:05.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(new SimpleDateFormat("hh:mm").format(new Date()));
	}

	@Override
	public void onRefresh() {
		// Runs 2000 ms after the pull. geneItems only starts the fetch; the new page arrives
		// later through categoryHandler, which builds the adapter.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = ++refreshCnt;
				pageIndex = 1;
				geneItems();
				// The spinners stop right after the fetch starts, not when the page arrives.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page advances before the fetch. When it returns, categoryHandler appends it.
				pageIndex++;
				geneItems();
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	/**
	 * 显示订单列表
	 */
	private void showListView() {
		// Load-more is enabled each time page 1 is shown, and the listener is set to this activity
		// so onRefresh and onLoadMore reach it.
		listView.setPullLoadEnable(true);
		adapter = new AllOrdersAdapter(getApplicationContext(), list);// getApplicationContext()表示从Activity中得到Context
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			// Tapping an order does nothing.
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		listView.setXListViewListener(this);
		return;
	}

}
