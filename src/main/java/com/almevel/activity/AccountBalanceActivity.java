/*
 * Shows the account holder's name and balance above a paged list of balance records, and switches
 * between two record kinds. Each load calls AccbalanceDao.getBalanceList on a worker thread with
 * the current pageIndex, a page size of 10 and the type code tal. The result is stored in the
 * shared field ResMap, and message 1 is then posted to balaceHandler. On the main thread the
 * handler fills the labels, parses the records and the pager, and either rebuilds the adapter for
 * page 1 or appends to it. The tabs, pull-to-refresh and load-more all reset or advance pageIndex
 * and then reuse this same load path.
 */
package com.almevel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.almevel.adapter.CunrBalaceAdbeter;
import com.almevel.dao.AccbalanceDao;
import com.almevel.dao.SetParamDao;
import com.almevel.model.Advlogs;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.NetWork;

import come.setbuy.view.CustomProgressDialog;
import come.setbuy.view.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** 账户余额 */
public class AccountBalanceActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	protected static final String TAG = "AccountBalanceActivity";
	private TextView names, manys;
	private ImageView back,dian,xun;
	private Button term, quxian;
	private RadioButton radioBtn1, radioBtn2, radioBtn3;
	/**
	 * Type code passed as the third argument of getBalanceList: the ac_bal_zhic tab sets 1, and
	 * the ac_bal_chunr tab and the first load set 2.
	 */
	private int tal;
	private XListView listView;
	private Map<String, String> ResMap;
	private List<Advlogs> list; // 账户余额数据列表
	/**
	 * Page number starting at 1. Tab switches and refresh reset it, and load-more increments it.
	 * The handler reads it to decide whether to rebuild the list or append to it.
	 */
	private int pageIndex = 1;
	private CustomProgressDialog pd;
	Context context = null;
	private CunrBalaceAdbeter ba;
	private Map<String, String> pagerMap;

	/**
	 * Becomes true once the pager's current page is at least its total, after which onLoadMore
	 * stops requesting pages.
	 */
	private boolean addOver; // 数据加载
	private static int refreshCnt = 0;
	private Handler mHandler;
	private int start = 0;

	private Drawable bDrawable1, bDrawable2;

	public View title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.account_balance);

		// 选中时标签下划线
		bDrawable1 = getResources().getDrawable(R.drawable.line_two_blue);
		bDrawable2 = getResources().getDrawable(R.drawable.line);
		bDrawable1.setBounds(0, 0, bDrawable1.getMinimumWidth(),
				bDrawable1.getMinimumHeight());
		bDrawable2.setBounds(0, 0, bDrawable2.getMinimumWidth(),
				bDrawable2.getMinimumHeight());

		mHandler = new Handler();
		initView();
		// The first request uses type 2, the same code the ac_bal_chunr tab sends.
		tal = 2;
		getBalace();
	}

	private void initView() {
		super.setTitle();
		super.initTopBar();

		Search.setVisibility(View.GONE);
		TitleMsg.setText("账户余额");

		context = this;
		listView = (XListView) this.findViewById(R.id.OrderListView);
		term = (Button) findViewById(R.id.accout_user_btn_conz);
		term.setOnClickListener(this);
		quxian = (Button) findViewById(R.id.accout_user_btn_quxian);
		quxian.setOnClickListener(this);
		radioBtn1 = (RadioButton) findViewById(R.id.ac_bal_zhic);
		radioBtn1.setOnClickListener(this);
		radioBtn2 = (RadioButton) findViewById(R.id.ac_bal_chunr);
		radioBtn2.setOnClickListener(this);
		radioBtn3 = (RadioButton) findViewById(R.id.ac_bal_tuik);
		radioBtn3.setOnClickListener(this);
		names = (TextView) findViewById(R.id.account_balance_username);
		manys = (TextView) findViewById(R.id.accout_user_balance);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate and after returning from the recharge or withdrawal
		// screens, so the balance and the current page are fetched again each time the screen
		// comes back.
		getBalace();
	}

	private void getBalace() {
		// When offline nothing happens: no dialog is shown, no message is sent, and the list keeps
		// its rows.
		if (NetWork.isNetWork(this)) {

			// The dialog is built once and reused by every later load, and the handler dismisses
			// it.
			if (pd == null) {
				pd = new CustomProgressDialog(this, "正在努力加载...",
						R.anim.frame_dialog1);
			}
			pd.show();

			// The response travels through the ResMap field rather than inside the Message. The
			// assignment comes before sendMessage, so the handler reads the new map.
			new Thread(new Runnable() {
				public void run() {
					Message msg = balaceHandler.obtainMessage();
					msg.what = 1;
					ResMap = AccbalanceDao.getBalanceList(pageIndex, 10, tal);
					balaceHandler.sendMessage(msg);
				}
			}).start();

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accout_user_btn_quxian:
			Intent intent5 = new Intent(this, AccountTixianActivity.class);
			startActivity(intent5);
			break;
		case R.id.accout_user_btn_conz:
			Intent intent6 = new Intent(this, AccountRechargeActivity.class);
			startActivity(intent6);
			break;
		case R.id.ac_bal_zhic:
			radioBtn1.setCompoundDrawables(null, null, null, bDrawable1);
			radioBtn2.setCompoundDrawables(null, null, null, bDrawable2);
			
			// The old rows are cleared in place and the adapter is notified, so the list empties
			// at once while the other type loads.
			if (list != null && list.size() > 0) {
				list.clear();
				ba.notifyDataSetChanged();
				
			}
			// Restarting at page 1 makes the handler replace the adapter instead of appending the
			// new type's rows to the old ones.
			pageIndex = 1;
			tal = 1;
			getBalace();
			break;
		case R.id.ac_bal_chunr:
			radioBtn1.setCompoundDrawables(null, null, null, bDrawable2);
			radioBtn2.setCompoundDrawables(null, null, null, bDrawable1);
			if (list != null && list.size() > 0) {
				list.clear();
				ba.notifyDataSetChanged();
				
			}
			pageIndex = 1;
			tal = 2;
			getBalace();
			break;
		}
	}
	/**
	 * Stops both pull indicators and stamps the refresh time. Callers invoke it right after
	 * getBalace starts, so the indicators stop before the data arrives.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new Date()));
	}

	@Override
	public void onRefresh() {
		// The reload starts 2 seconds after the pull gesture.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = ++refreshCnt;
				pageIndex = 1;
				getBalace();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// No page is requested once the pager has reported the last page, or offline. The
				// indicator is still stopped.
				if (addOver == false && NetWork.isNetWork(AccountBalanceActivity.this)) {
					pageIndex++;
					getBalace();
				}
				onLoad();
			}
		}, 2000);

	}
	/**
	 * Created during construction on the main thread, so handleMessage updates the views on the UI
	 * thread.
	 */
	Handler balaceHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 如果当前进度对话框存在，且正在显示，则关闭进度对话框
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			switch (msg.what) {
			case 1:
				// Nothing below runs unless MessgeUtil.DataIsOk accepts the map.
				if (MessgeUtil.DataIsOk(ResMap, AccountBalanceActivity.this)) {
					String bnames = SetParamDao.mapGetByKey(ResMap, "uname");
					String avde = SetParamDao.mapGetByKey(ResMap, "advance");
					names.setText(bnames);
					manys.setText(avde);
					
				 list = AccbalanceDao
							.getbaList(SetParamDao.mapGetByKey(
									ResMap, "advlogs"));
           
				 
				 pagerMap = SetParamDao.getJsonMap(SetParamDao.mapGetByKey(ResMap, "pager"));
					// For example, current 3 and total 3 sets addOver and hides the footer, while
					// current 1 and total 3 keeps the footer and allows load-more.
					if (Integer.parseInt(SetParamDao.mapGetByKey(pagerMap, "current")) >= Integer.parseInt(SetParamDao.mapGetByKey(pagerMap, "total"))) {
						addOver = true;
						XListView.mFooterView.showfooter(false);
					} else {
						addOver = false;
						XListView.mFooterView.showfooter(true);
					}
				 
					// An empty later page leaves the existing rows untouched. An empty first page
					// still rebuilds the adapter so the old rows disappear.
					if (list == null || list.isEmpty()) {
						// 为了处理，如果第一页就没有数据 置空页面
						if (pageIndex == 1) {
							showListView();
						}
						return;
					}
					// Page 1 replaces the adapter with the new list, and later pages are appended
					// through AddData.
					if (pageIndex == 1) {
						showListView();
					} else {
						ba.AddData(list);
					}
				}
				
				break;
			}
		}

		
	};
	/**
	 * Each call builds a new adapter over the current list, turns on pull-to-load, and registers
	 * this activity for refresh and load-more callbacks. Item clicks do nothing.
	 */
	private void showListView() {
		listView.setPullLoadEnable(true);
		ba = new CunrBalaceAdbeter(getApplicationContext(), list);
		listView.setAdapter(ba);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}

		});
		listView.setXListViewListener(this);
		
		
	}
}
