/*
 * Confirms a scanned barcode by fetching matching products page by page and showing the first
 * match's barcode and name above a list. getData queries on a worker thread and stores the reply
 * in ResMap; myHandler then fills the labels, sets paging and builds or extends the list. On a
 * failed reply, it forwards the code to ShowScanningResultActivity and closes itself. The yes
 * button opens the first match's details, the no button shows a feedback dialog, and
 * pull-to-refresh and load-more re-run getData with a changed page.
 */
package com.almevel.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.almevel.adapter.BarCodeAdapter;
import com.almevel.dao.ProductBarcodeDao;
import com.almevel.dao.SetParamDao;
import com.almevel.dialog.IsMyDialog;
import com.almevel.model.CodeGoods;
import com.almevel.widget.ViewFlow;

import come.setbuy.view.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ScannerCodeBuy extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	

	private Context mContext;
	/**
	 * Scanned text from the "resultString" extra; it is sent as the barcode query and forwarded
	 * unchanged on failure.
	 */
	public String code;
	List<CodeGoods> codeGoodsList;
	/**
	 * First row of the most recent non-empty page; every later page overwrites it, and the yes
	 * button reads its goods id.
	 */
	private CodeGoods codeGoods;
	private BarCodeAdapter barCodeAdapter;
	private TextView code_txt;
	private TextView goods_name;
	private XListView xListView;
	private Button btn_yes;
	private Button btn_not;
	/**
	 * 1-based page number, sent as a string with each request.
	 */
	private int page = 1;

	private ProgressDialog pd;

	List<CodeGoods> list;
	private Map<String, String> ResMap;
	private Map<String, String> pagerMap;
	private boolean addOver;
	private int start = 0;
	private Handler mHandler;
	private static int refreshCnt = 0;

	private String barcode;
	private String company_id;
	private String goods_id;
	private String goods_names;
	private List<String> images;
	private ImageView img_codeGoods;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private String shop_name;
	private String thumbnail_pic;
	private ViewFlow viewFlowCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_scancodebuy);

		initInfo();
		initEvent();
	}

	public void initInfo() {
		
		super.setTitle();
		super.initTopBar();
		Search.setVisibility(View.GONE);
		Menu.setVisibility(View.GONE);
		TitleMsg.setText("扫描确认");
		
		mContext = this;
		code = getIntent().getStringExtra("resultString");
		code_txt = (TextView) findViewById(R.id.code_txt);
		goods_name = (TextView) findViewById(R.id.goods_name);
		xListView = (XListView) findViewById(R.id.OrderListView);
		btn_not = (Button) findViewById(R.id.btn_not);
		btn_yes = (Button) findViewById(R.id.btn_yes);
		btn_not.setOnClickListener(this);
		btn_yes.setOnClickListener(this);
		mHandler = new Handler();
		// The first fetch starts here, after all views are bound and the handler exists.
		getData();
	}

	public void initEvent() {
		
	}
	
	private void getData() {
		// The handler cancels the dialog and sets pd back to null, so every fetch shows a new
		// progress dialog.
		if (pd == null) {
			pd = ProgressDialog.show(this, "", "获取商品信息...");
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = myHandler.obtainMessage();
				msg.what = 1;
				ResMap = ProductBarcodeDao.GetProductBarCode(code, page + "");
				myHandler.sendMessage(msg);
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pd != null) {
				pd.cancel();
				pd = null;
			}
			switch (msg.what) {
			case 1:
				// A "ret" of "0" marks success; any other reply goes to the failure branch below.
				if (ResMap != null && ResMap.get("ret").equals("0")) {
					codeGoodsList = ProductBarcodeDao.getCodeGoods(SetParamDao
							.mapGetByKey(ResMap, "data"));

					if (codeGoodsList != null && !codeGoodsList.isEmpty()) {
						codeGoods = codeGoodsList.get(0);
						code_txt.setText(codeGoodsList.get(0).getBarcode());
						goods_name.setText(codeGoodsList.get(0).getGoods_name());
					}

					pagerMap = SetParamDao.getJsonMap(SetParamDao.mapGetByKey(
							ResMap, "pager"));
					// With current 2 and total 2, addOver is set and the static footer is hidden,
					// so later load-more calls only stop the indicators.
					if (Integer.parseInt(SetParamDao.mapGetByKey(pagerMap,
							"current")) >= Integer.parseInt(SetParamDao
							.mapGetByKey(pagerMap, "total"))) {
						addOver = true;
						XListView.mFooterView.showfooter(false);
					} else {
						addOver = false;
						XListView.mFooterView.showfooter(true);
					}
					if (codeGoodsList != null && !codeGoodsList.isEmpty()) {
						
						// Page 1 goes through showListView, which creates the adapter and
						// registers the refresh listener, so pulling does nothing until a first
						// page with rows has arrived.
						if (page == 1) {
							showListView();
							
						} else {
							barCodeAdapter.AddData(codeGoodsList);
						}
					
					} else {
						// A successful reply with no rows only shows a toast; the screen stays
						// open with its old contents.
						Toast.makeText(ScannerCodeBuy.this, "数据请求错误！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					if (ResMap != null) {
						Toast.makeText(ScannerCodeBuy.this, ResMap.get("msg"),
								Toast.LENGTH_SHORT).show();
					}
					
					// Finishing after the redirect means pressing back from the result screen
					// skips this activity.
					Intent intent = new Intent(mContext,ShowScanningResultActivity.class);
					intent.putExtra("resultString", code);
					startActivity(intent);
					finish();
				}
				break;

			}
		}
	};

	private void showListView() {
		xListView.setPullLoadEnable(true);
		barCodeAdapter = new BarCodeAdapter(getApplicationContext(),
				codeGoodsList);
		xListView.setAdapter(barCodeAdapter);
		// Item taps are received but ignored.
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		xListView.setXListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_not:

			showFeedbackDialog();
			break;
		case R.id.btn_yes:
			Intent intent = new Intent(this, GoodDetailsActivity.class);
			intent.putExtra("goods_id", codeGoods.getGoods_id());
			startActivity(intent);
			break;
		}
	}

	@SuppressLint("NewApi")
	private void showFeedbackDialog() {
		// The local btn_yes belongs to the inflated dialog layout, not the screen's button;
		// tapping it only dismisses the dialog.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_codegoods, null);
		final Button btn_yes = (Button) view.findViewById(R.id.btn_yes);
		final IsMyDialog builder = new IsMyDialog(mContext, 0, 0, view,
				R.style.dialog);
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.show();
	}

	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new Date()));
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				start = ++refreshCnt;
				page = 1;
				getData();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Load-more raises page only while addOver is false, then always stops the indicators
		// after the two-second delay.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if (!addOver) {
					page += 1;
					getData();
				}
				onLoad();
			}
		}, 2000);
		
	}
}
