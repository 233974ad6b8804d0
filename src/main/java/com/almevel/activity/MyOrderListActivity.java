/*
 * Lists the user's orders page by page, filtered by a status tab. The "index" extra picks the
 * checked tab and the starting iStatus. geneItems then fetches page pageIndex for that status on a
 * worker thread and sends the reply map in msg.obj, with the requested status in msg.arg1.
 * categoryHandler drops replies for another status, sets addOver from the pager, and either
 * rebuilds the adapter for page 1 or appends later pages. Tab clicks, pull-to-refresh and onResume
 * reload from page 1; load-more advances a page until addOver is set.
 */
package com.almevel.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MyOrderListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private AllOrdersAdapter adapter;
	private XListView listView;
	private AllClassesMenu menu;
	private List<Orders> listOrder;
	/**
	 * Parsed from the "pager" entry of each reply; only its "current" and "total" values are read.
	 */
	private Map<String, String> pagerMap;
	private Context context;
	private RadioButton allOrders, btnUNSales, btnDrawBack, btnUnPayment,
			btnPayment, btnUnFilled, btnFilled, btnSigned, btnFinished,
			btnCancellation,bffkPayment;
	private ImageView imgback, imgMenu;
	private CustomProgressDialog pd;
	private Handler mHandler;
	private int start = 0;
	/**
	 * Static, so the refresh count keeps growing across every instance of this activity.
	 */
	private static int refreshCnt = 0;
	/**
	 * Status code sent with each request and compared with msg.arg1 on reply; the tabs use 0, 1,
	 * 2, 3, 4 and 9.
	 */
	private int iStatus = 0;
	/**
	 * 1-based page number; 1 means a fresh list rather than an append.
	 */
	private int pageIndex = 1;
	/**
	 * Set when the reply's current page is at or past the total, and read by onLoadMore to stop
	 * requesting.
	 */
	private boolean addOver;
	private HorizontalScrollView myhsv;
	private Map<String, String> ResMap;

	@SuppressWarnings("deprecation")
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
		myhsv = (HorizontalScrollView) findViewById(R.id.Myhsv);
		allOrders = (RadioButton) findViewById(R.id.allOrders);
		allOrders.setOnClickListener(this);
		btnUnPayment = (RadioButton) findViewById(R.id.btnUnPayment);
		btnUnPayment.setOnClickListener(this);
		btnFilled = (RadioButton) findViewById(R.id.btnFilled);
		btnFilled.setOnClickListener(this);
		btnFinished = (RadioButton) findViewById(R.id.btnFinished);
		btnFinished.setOnClickListener(this);
		btnPayment = (RadioButton) findViewById(R.id.btnPayment);
		btnPayment.setOnClickListener(this);
		bffkPayment = (RadioButton) findViewById(R.id.bffkPayment);
		bffkPayment.setOnClickListener(this);

		// Defaults to 0, the all-orders tab, when the extra is missing.
		int index = getIntent().getIntExtra("index", 0);
		if (index == 0) {
			allOrders.setChecked(true);

		} else if (index == 1) {
			btnUnPayment.setChecked(true);
		} else if (index == 2) {
			btnPayment.setChecked(true);
		} else if (index == 3) {
			btnFilled.setChecked(true);
			// Runs 500 ms later on the main thread and moves the tab strip 800 px right, so the
			// later tabs are in view.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					myhsv.scrollTo(800, 0); // 第二个值为控件上下滑动距离,
				}
			}, 500);

		} else if (index == 4) {
			btnFinished.setChecked(true);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
                     // Scrolls by the display width; smoothScrollTo clamps to the strip's scroll
                     // range, so a wider value lands at the far end.
                     myhsv.smoothScrollTo(getWindowManager()
 							.getDefaultDisplay().getWidth(), 0);
				}
			}, 500);
		} else if (index == 9) {
			bffkPayment.setChecked(true);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
                     myhsv.smoothScrollTo(getWindowManager()
 							.getDefaultDisplay().getWidth(), 0);
				}
			}, 500);
		}
		// Any index is used as the request status, even one that checks no tab here.
		iStatus = index;
		
		geneItems();
	}

	private void geneItems() {
		// Without network no request is made and the dialog is not shown, so the list keeps its
		// current rows.
		if (NetWork.isNetWork(this)) {
			if (pd == null) {
				pd = new CustomProgressDialog(this, "加载中...",
						R.anim.frame_dialog1);
			}
			pd.show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					Message msg = categoryHandler.obtainMessage();
					msg.what = 1;
					// The reply goes with the message and the status it was asked for, so a reply
					// of a tab left meanwhile is dropped.
					msg.arg1 = iStatus;
					msg.obj = GoodDao.getAllOrdersMap(msg.arg1, pageIndex, 0, "");

					categoryHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	Handler categoryHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The dialog is closed even for replies that are then dropped for a status mismatch.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			switch (msg.what) {

			case 1:
				if (msg.arg1 != iStatus) {
					break;
				}
				ResMap = (Map<String, String>) msg.obj;
				if (MessgeUtil.DataIsOk(ResMap, MyOrderListActivity.this)) {
					pagerMap = SetParamDao.getJsonMap(SetParamDao.mapGetByKey(
							ResMap, "pager"));
                    // With current "2" and total "2", addOver becomes true and the shared footer
                    // is hidden. With current "1" and total "3", more pages may load and the
                    // footer is shown.
                    if(Integer.parseInt(SetParamDao.mapGetByKey(pagerMap,
									"current"))
							>= Integer.parseInt(SetParamDao.mapGetByKey(pagerMap,
									"total"))){
						addOver = true;
			            XListView.mFooterView.showfooter(false);
					}else{
						addOver = false;
			            XListView.mFooterView.showfooter(true);
					}
					// listOrder is replaced by this page alone; later pages reach the shown list
					// only through adapter.AddData.
					listOrder = SetParamDao.getOrdersList(SetParamDao
							.mapGetByKey(ResMap, "orders"));
					if (listOrder != null && !listOrder.isEmpty()) {
						if (pageIndex == 1) {
							showListView();
						} else {
							adapter.AddData(listOrder);
						}

					} else {

						// An empty first page still builds an adapter on the empty list, which
						// clears the old tab's rows, and shows a notice. An empty later page
						// changes nothing.
						if (pageIndex == 1) {
							showListView();
							showTextToast("暂无该类型订单！");
						}

					}

				}

				break;

			default:
				break;
			}

		};
	};

	/**
	 * Kept and reused so a new message replaces the text of the one on screen instead of stacking
	 * another toast.
	 */
	private Toast toast = null;

	private void showTextToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), msg,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.allOrders:
			// Each tab first empties the current rows, then resets to page 1 with its own status
			// and starts a request.
			if (listOrder != null && listOrder.size() > 0) {
				listOrder.clear();
				adapter.notifyDataSetChanged();
			}
			iStatus = 0;
			pageIndex = 1;
			geneItems();
			break;

		case R.id.btnUnPayment:
			if (listOrder != null && listOrder.size() > 0) {
				listOrder.clear();
				adapter.notifyDataSetChanged();
			}
			iStatus = 1;
			pageIndex = 1;
			geneItems();
			break;

		case R.id.btnPayment:
			if (listOrder != null && listOrder.size() > 0) {
				listOrder.clear();
				adapter.notifyDataSetChanged();
			}
			iStatus = 2;
			pageIndex = 1;
			geneItems();
			break;
			
		case R.id.bffkPayment:
			if (listOrder != null && listOrder.size() > 0) {
				listOrder.clear();
				adapter.notifyDataSetChanged();
			}
			iStatus = 9;
			pageIndex = 1;
			geneItems();
			break;
			
		case R.id.btnFilled:
			if (listOrder != null && listOrder.size() > 0) {
				listOrder.clear();
				adapter.notifyDataSetChanged();
			}
			iStatus = 3;
			pageIndex = 1;
			geneItems();
			break;

		case R.id.btnFinished:
			if (listOrder != null && listOrder.size() > 0) {
				listOrder.clear();
				adapter.notifyDataSetChanged();
			}
			iStatus = 4;
			pageIndex = 1;
			geneItems();
			break;

		}
	}

	/**
	 * Stops both the pull and load-more indicators and stamps the refresh time in "yyyy-MM-dd
	 * HH:mm" form.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new Date()));
	}

	@Override
	public void onRefresh() {
		// After 2 seconds the request is only started; onLoad stops the indicator right away,
		// before the reply arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = ++refreshCnt;
				pageIndex = 1;
				geneItems();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Once the last page has been reached, no request is made and only the indicator
				// is stopped.
				if(!addOver){
					++pageIndex;
					geneItems();
				}
				onLoad();
			}
		}, 2000);
	}

	/**
	 * Called only for page 1. It builds a fresh adapter on listOrder, turns on load-more and
	 * registers this activity for refresh and load-more callbacks.
	 */
	private void showListView() {
		listView.setPullLoadEnable(true);
		adapter = new AllOrdersAdapter(getApplicationContext(), listOrder);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		listView.setXListViewListener(this);
	}

	@Override
	protected void onResume() {
		// Each return to the screen reloads page 1 of the current status. On a fresh launch this
		// follows the request already started by init.
		pageIndex = 1;
		geneItems();
		
		super.onResume();
	}

}
