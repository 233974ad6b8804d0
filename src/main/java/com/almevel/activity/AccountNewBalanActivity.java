/*
 * Shows the account screen: the user's name and balance at the top, a paged list under three tabs,
 * and buttons that open the recharge and withdraw screens. Each load calls a DAO on a new thread,
 * stores the reply in a shared field (ResMap or RandMap), and sends a message number to
 * balaceHandler. The handler reads that field on the main thread: 3 is account info, 1 is the
 * first two tabs and 4 is the third tab. The click, tt and pageIndex values set by a tab click
 * decide which request runs and how its reply is read.
 */
package com.almevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.almevel.adapter.BalaceAdbter;
import com.almevel.adapter.CunrBalaceAdbeter;
import com.almevel.dao.AccbalanceDao;
import com.almevel.dao.SetParamDao;
import com.almevel.model.Advlogs;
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
 * 新的账户余额,各种详细资料，绑定数据类
 */
public class AccountNewBalanActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {
	// 余额中显示记录
	Activity context = null;
	/**
	 * Pull-to-refresh list whose adapter is rebuilt on every first page: baa for the first two
	 * tabs, cb for the third.
	 */
	private XListView listView;
	private List<Map<String,String>> lista;
	private BalaceAdbter baa;
	private CunrBalaceAdbeter cb;
	/**
	 * Holds the last reply of getData or getBalacere; it is written on a worker thread and read by
	 * balaceHandler once the message arrives, so both requests share it.
	 */
	private Map<String, String> ResMap;
	private RadioButton radioBtn1, radioBtn2,img;
	/**
	 * Static so other code can reach the third tab; the image button anchors PopMenu3 under it,
	 * and onResume reloads its list when it is checked.
	 */
	public static RadioButton radioBtn3;

	private Button term, quxian;
	/**
	 * Holds the getUserInfo reply, which handler case 3 reads for the username and advance.
	 */
	private Map<String, String> RandMap;
	private TextView names,manys,maobi_cont,maobi_content;
	private LinearLayout linearLayout;
	/**
	 * Created by whichever request runs first and reused by all of them; the handler dismisses it
	 * on any reply.
	 */
	private CustomProgressDialog pd;
	private Map<String, String> pagerMap;

	// 详细存入记录
	private List<Advlogs> listcr;
	// 是否已加载完所有页
	private boolean addOver;
	/**
	 * click picks what getData requests and how the reply is read: 0 reads "data" from getRedPackets, 1
	 * reads "coin" and "coinlogs" from getCoin, and 2 is the third tab, which loads through
	 * getBalacere instead.
	 */
	int tt;
	/**
	 * Page requested from the server, starting at 1; tab switches and refresh reset it to 1, and
	 * only onLoadMore raises it.
	 */
	private int pageIndex = 1;
	private int start = 0;
	private int click = 0;
	/**
	 * Static, so the refresh count carries over between instances of this screen; onRefresh copies
	 * it into start.
	 */
	private static int refreshCnt = 0;
	// 初始化按钮的颜色
	private Drawable bDrawable1,bDrawable2;
	private Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_newlalance);
		initView();
	}

	private void initView() {
		super.setTitle();
		super.initTopBar();

		Search.setVisibility(View.GONE);
		TitleMsg.setText("账户余额");
		context = this;
		
		listView=(XListView)findViewById(R.id.OrderListView);
		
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
		
		maobi_content=(TextView) findViewById(R.id.maobi_content);
		names=(TextView)findViewById(R.id.account_balance_username);
		manys=(TextView)findViewById(R.id.accout_user_balance);
		
		linearLayout=(LinearLayout)findViewById(R.id.new_maobi_lin);
		linearLayout.setVisibility(View.GONE);
		img=(RadioButton)findViewById(R.id.ac_bal_img);
		maobi_cont=(TextView) findViewById(R.id.maobi_cont);
		img.setOnClickListener(this);
		mHandler = new Handler();
    String str=getIntent().getStringExtra("index");
    bDrawable1=getResources().getDrawable(R.drawable.line_two_blue);
	bDrawable2=getResources().getDrawable(R.drawable.line);
	// setCompoundDrawables draws nothing unless the drawable has bounds, so both underline
	// drawables get their minimum size here; the blue one marks the selected tab.
	bDrawable1.setBounds(0, 0, bDrawable1.getMinimumWidth(), bDrawable1.getMinimumHeight());
	bDrawable2.setBounds(0, 0, bDrawable2.getMinimumWidth(), bDrawable2.getMinimumHeight());
	// An "index" extra of "1" opens on the second tab (click=1); any other value, or none, opens
	// on the first tab.
	if("1".equals(str)){
		radioBtn1.setCompoundDrawables(null, null, null, bDrawable2);
		radioBtn2.setCompoundDrawables(null, null, null, bDrawable1);
		radioBtn3.setCompoundDrawables(null, null, null, bDrawable2);
		radioBtn2.setChecked(true);
		pageIndex=1;click=1;tt=3;
	}else{
		//默认选中第一个按钮
		linearLayout.setVisibility(View.GONE);
		radioBtn1.setCompoundDrawables(null, null, null, bDrawable1);
		radioBtn2.setCompoundDrawables(null, null, null, bDrawable2);
		radioBtn3.setCompoundDrawables(null, null, null, bDrawable2);
		pageIndex=1;click=0;tt=3;
	}	
	
    // Account info and the first list page are requested together, and their replies arrive in
    // whichever order the threads finish.
    getAccBalace();
	
	getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accout_user_btn_quxian:
			Intent intent2 = new Intent(this, AccountTixianActivity.class);
			startActivity(intent2);

			break;
		case R.id.accout_user_btn_conz:
			Intent intent = new Intent(this, AccountRechargeActivity.class);
			startActivity(intent);

			break;
		case R.id.ac_bal_zhic:
			
			linearLayout.setVisibility(View.GONE);
			radioBtn1.setCompoundDrawables(null, null, null, bDrawable1);
			radioBtn2.setCompoundDrawables(null, null, null, bDrawable2);
			radioBtn3.setCompoundDrawables(null, null, null, bDrawable2);
			pageIndex=1;click=0;tt=3;
			getData();
			break;
		case R.id.ac_bal_chunr:
			radioBtn1.setCompoundDrawables(null, null, null, bDrawable2);
			radioBtn2.setCompoundDrawables(null, null, null, bDrawable1);
			radioBtn3.setCompoundDrawables(null, null, null, bDrawable2);
			pageIndex=1;click=1;tt=3;
			getData();
			break;
			case R.id.ac_bal_tuik:
				
				linearLayout.setVisibility(View.GONE);
				radioBtn1.setCompoundDrawables(null, null, null, bDrawable2);
				radioBtn2.setCompoundDrawables(null, null, null, bDrawable2);
				radioBtn3.setCompoundDrawables(null, null, null, bDrawable1);
				// tt=2 makes refresh and load-more call getBalacere instead of getData.
				pageIndex=1;click=2;tt=2;
				getBalacere();
				break;
			case R.id.ac_bal_img:
				linearLayout.setVisibility(View.GONE);
				PopMenu3.showBelow(this, radioBtn3);
			break;
		default:
			break;
		}
	}

	/**
	 * 账户余额信息刷新的数据
	 */
	private void getData() {
		// With no network nothing is requested and no message is sent, so the list keeps what it
		// already shows.
		if (NetWork.isNetWork(this)) {
			if (pd == null) {
				pd = new CustomProgressDialog(this, "加载中....", R.anim.frame_dialog1);
			}
			pd.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = balaceHandler.obtainMessage();
					msg.what = 1;
					// Only click 0 and click 1 make a request here; the third tab loads through
					// getBalacere.
					if (click==0){
					ResMap=AccbalanceDao.getRedPackets(1,pageIndex);}
					else if(click==1){
					ResMap=AccbalanceDao.getCoin(0,pageIndex);}
					balaceHandler.sendMessage(msg);
				}
			}).start();
		}
	
	}
	
	/**
	 * 处理各请求返回的数据
	 */

	Handler balaceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any reply hides the shared progress dialog, even one that fails DataIsOk.
			if (pd != null && pd.isShowing())
				pd.dismiss();
			switch (msg.what) {
			case 1:
				if (MessgeUtil.DataIsOk(ResMap,context)) {
					// A reply without rows shows an empty list, not the previous reply's rows.
					lista = new ArrayList<Map<String, String>>();
					if (click==0){
						if (SetParamDao.mapGetByKey(ResMap, "data") != null&& !SetParamDao.mapGetByKey(ResMap, "data").isEmpty()) {
							lista = SetParamDao.getMapList(SetParamDao.mapGetByKey(ResMap, "data"));
						}
					}
					if (click==1){
						// Only the second tab shows the coin panel, with the coin count and the
						// conversion text; the other tabs hide it when clicked.
						linearLayout.setVisibility(View.VISIBLE);
						maobi_cont.setText(SetParamDao.mapGetByKey(ResMap, "coin"));
						maobi_content.setText(SetParamDao.mapGetByKey(ResMap, "convert_desc")+",猫币仅限订单支付使用。");
						if (SetParamDao.mapGetByKey(ResMap, "coinlogs") != null
								&& !SetParamDao.mapGetByKey(ResMap, "coinlogs").isEmpty()) {
							lista = SetParamDao.getMapList(SetParamDao.mapGetByKey(ResMap, "coinlogs"));
						}
						}
					pagerMap = SetParamDao.getJsonMap(SetParamDao.mapGetByKey(ResMap, "pager"));
					// The pager must hold numeric current and total values, or parseInt throws.
					// For example, current 2 of total 2 sets addOver and hides the footer. Current
					// 1 of total 3 clears addOver, so load-more can request page 2.
					if (Integer.parseInt(SetParamDao.mapGetByKey(pagerMap,"current")) >= Integer.parseInt(SetParamDao
							.mapGetByKey(pagerMap,"total"))) {
						addOver = true;
						XListView.mFooterView.showfooter(false);
					} else {
						addOver = false;
						XListView.mFooterView.showfooter(true);
					}
					if (lista == null || lista.isEmpty()) {
						// On page 1 a new adapter is built even for an empty reply, which clears
						// the list; an empty later page leaves the list as it is.
						if (pageIndex == 1) {
						showListView();
						}
					} else {
						if (pageIndex == 1) {
						showListView();
						} else {
							// Later pages are appended to the existing adapter instead of
							// replacing it.
							baa.AddData(lista);
						}
					}
				}
				break;
			case 3:
				if (MessgeUtil.DataIsOk(RandMap, context)) {
					String bnames=SetParamDao.mapGetByKey(RandMap, "username");
					String avde=SetParamDao.mapGetByKey(RandMap, "advance");
					names.setText(bnames);
					manys.setText(avde);
				}
				break;
			case 4:
				if (MessgeUtil.DataIsOk(ResMap, context)) {
					// Follows the same paging rules as case 1, but the rows are Advlogs objects
					// read from the advlogs key and drawn by cb.
					listcr = AccbalanceDao.getbaList(SetParamDao.mapGetByKey(ResMap, "advlogs"));
					pagerMap = SetParamDao.getJsonMap(SetParamDao.mapGetByKey(ResMap, "pager"));
					if (Integer.parseInt(SetParamDao.mapGetByKey(pagerMap,"current")) >= Integer.parseInt(SetParamDao
							.mapGetByKey(pagerMap,"total"))) {
						addOver = true;
						XListView.mFooterView.showfooter(false);
					} else {
						addOver = false;
						XListView.mFooterView.showfooter(true);
					}
					if (listcr == null || listcr.isEmpty()) {
						if (pageIndex == 1) {
						cshowListView();
						}
					} else {
						if (pageIndex == 1) {
						cshowListView();
						} else {
							cb.AddData(listcr);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 存入记录，记录整理后的数据
	 */
	private void getBalacere(){
		if (NetWork.isNetWork(this)) {
			if (pd == null) {
				pd = new CustomProgressDialog(this, "加载中....", R.anim.frame_dialog1);
			}
			pd.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = balaceHandler.obtainMessage();
					msg.what = 4;
					// Requests page pageIndex with 10 rows; the reply goes into the same ResMap
					// that getData uses and is read by handler case 4.
					ResMap=AccbalanceDao.getBalanceList(pageIndex, 10,2);
					balaceHandler.sendMessage(msg);
				}
			}).start();
		}
	}
	
	/**
	 * 账户余额的部分详情
	 */
	private void showListView() {
			listView.setPullLoadEnable(true);
			// click is passed so the adapter can draw rows for the red packet tab or the coin tab;
			// the row click listener below does nothing.
			baa=new BalaceAdbter(getApplicationContext(), lista,click);
			listView.setAdapter(baa);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, android.view.View arg1,int arg2, long arg3) {
				}
			});
			
			// Routes the list's pull and load-more gestures to onRefresh and onLoadMore.
			listView.setXListViewListener(this);
	}
	/**
	 * 下拉刷新，重新加载第一页
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// After a 2000 ms delay this reloads page 1 of the current tab. tt 3 means one of
				// the first two tabs, loaded through getData; any other value means the third tab,
				// loaded through getBalacere.
				start = ++refreshCnt;
				pageIndex = 1;
				if(tt==3){getData();}
				else{getBalacere();}
				// The spinners stop as soon as the request starts, not when its reply arrives,
				// because the request runs on its own thread.
				onLoad();
			}
		}, 2000);     
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Once addOver is set, or offline (no page is asked for then), load-more only
				// stops the spinner and does not advance pageIndex.
				if (!addOver && NetWork.isNetWork(AccountNewBalanActivity.this)) {
					// The handler appends this next page because pageIndex is now above 1.
					pageIndex = pageIndex + 1;
					if(tt==3){getData();}
					else{getBalacere();}
				}
				onLoad();
			}
		}, 2000);
	}
	
	/**
	 * 停止刷新和加载数据
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// Stamps the current time, to the minute, as the list's refresh time.
		listView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}

	/**
	 * 查询账户
	 */
	private void getAccBalace() {
		if (NetWork.isNetWork(this)) {
			if (pd == null) {
				pd = new CustomProgressDialog(this, "加载中....", R.anim.frame_dialog1);
			}
			pd.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = balaceHandler.obtainMessage();
					msg.what = 3;
					// Writes RandMap rather than ResMap, so a list reply still in flight is not
					// overwritten.
					RandMap=AccbalanceDao.getUserInfo();					
					balaceHandler.sendMessage(msg);
				}
			}).start();
		}
	}
	/**
	 * 账户存入余额部分详情
	 */
	private void cshowListView() {
		listView.setPullLoadEnable(true);
		// Adapter for the third tab's Advlogs rows; it stays on the list until a page 1 of another
		// tab replaces it.
		cb=new CunrBalaceAdbeter(getApplicationContext(), listcr);
		listView.setAdapter(cb);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, android.view.View arg1,int arg2, long arg3) {
			}
		});
		
		listView.setXListViewListener(this);
	}
	/**
	 * 返回页面时刷新账户信息
	 */
	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so on first start the account info is requested
		// twice; later returns to this screen request the balance again.
		getAccBalace();
		// Only the third tab's list is reloaded here, at its current pageIndex; the first two tabs
		// keep what they show.
		if(radioBtn3.isChecked()){
		getBalacere();
		}
		super.onResume();
	}
}
