/*
 * Shows the payment summary and per-order rows passed in through intent extras, and lets the user
 * pay with a password. init binds the views, then getData fills the summary text views and the
 * shared list from the "orders" JSON, and showListView binds that list. A tap on the submit image
 * starts doOrderPayment, whose worker thread hashes the password, calls GoodDao.getOrderPayment,
 * stores the reply in ResMap and posts message 1. categoryHandler then updates each row's state
 * and rebinds the list. The submit listener is removed on each tap and put back on every path that
 * ends the attempt, so only one request runs at a time.
 */
package com.almevel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.dao.GoodDao;
import com.almevel.dao.OrderDao;
import com.almevel.utils.MD5Util;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.NetWork;

import come.setbuy.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付信息显示页面
 */
public class OrderPaymentActivity extends BaseActivity implements
		View.OnClickListener {

	// 提交按钮
	private ImageView imgSurePayment;
	// 支付密码
	private EditText edtPaymentPassWord;
	// ListView 对象
	private ListView listView;
	// 支付成功后顶部布局
	private LinearLayout orderPayLayout;
	// 支付成功显示按钮
	private Button btnPayOrder;
	// 不支付按钮
	private Button btnUnPayOrder;
	// 支付状态
	private TextView textView8;
	// 进度条
	private CustomProgressDialog pd;
	// 总价
	private String Total;
	// 会员账号余额支付
	private String order_total;
	// 预存款充值或点击付款
	private String pay_btn;
	// 使用金币
	private String use_coins;
	// 未支付的订单 
	private String Orders;
	// 支付方式
	private String payType;
	// 总价金额
	private TextView total_tv;
	// 折扣金额
	private String pmt_amount;
	
	// 数据容器
	private List<Map<String, Object>> mData;
	/**
	 * One map per order row, keyed by the same names the adapter's from-array uses; the handler
	 * later overwrites the "state" entry and rebinds.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Written by the worker thread, then read by categoryHandler only after message 1 arrives.
	 */
	private Map<String, String> ResMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Panning, instead of resizing, keeps the focused password field visible above the soft
		// keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Default only; getData overwrites it with each order's paymethod, so with several orders
		// the last one wins.
		payType = "货到付款";
		setContentView(R.layout.order_payment);
		// Must run after setContentView, since init looks up views from this layout.
		init();
	}

	// 初始化
	private void init() {
		super.setTitle();
		super.initTopBar();
		// Search and Menu belong to the shared top bar from BaseActivity and are not used on this
		// page.
		Search.setVisibility(View.GONE);
		Menu.setVisibility(View.GONE);
		TitleMsg.setText("订单支付");

		// 图片事件注册
		imgSurePayment = (ImageView) findViewById(R.id.imgSurePayment);
		imgSurePayment.setOnClickListener(this);

		edtPaymentPassWord = (EditText) findViewById(R.id.edtPaymentPassWord);
		orderPayLayout = (LinearLayout) findViewById(R.id.orderPayLayout);
		textView8 = (TextView) findViewById(R.id.textView8);

		// These four summary views must be bound before getData runs, because getData writes to
		// them.
		total_tv = (TextView) findViewById(R.id.total_tv);
		pmt_amount_tv = (TextView) findViewById(R.id.pmt_amount_tv);
		use_coins_tv = (TextView) findViewById(R.id.use_coins_tv);
		order_total_tv = (TextView) findViewById(R.id.order_total_tv);
		// 获取数据
		getData();
		// 展示订单支付数据列表
		showListView();
	}

	/**
	 * 展示订单支付数据列表方法
	 */
	private void showListView() {
		// 查找listView并获取对象
		listView = (ListView) findViewById(R.id.lvOrderPayment);
		// 获取适配器
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.order_payment_item, new String[] { "name", "title",
						"info", "img","state"}, new int[] { R.id.tvNameValue,
						R.id.textView2, R.id.textView4, R.id.textView6,R.id.textView8});
		// 加载数据到ListView中
		listView.setAdapter(adapter);

	}

	// 总价显示
	private TextView order_total_tv;

	// 给listView添加数据
	private List<Map<String, Object>> getData() {
		// A missing extra gives null, and string concatenation then shows "￥null".
		Total = getIntent().getStringExtra("total");
		order_total = getIntent().getStringExtra("order_total");
		pay_btn = getIntent().getStringExtra("pay_btn");
		use_coins = getIntent().getStringExtra("use_coins");
		pmt_amount = getIntent().getStringExtra("pmt_amount");
		Orders=getIntent().getStringExtra("orders");
		// The view names are crossed: order_total_tv gets the "total" extra and total_tv gets
		// "order_total".
		order_total_tv.setText("￥" + Total);
		total_tv.setText("￥" + order_total);
		use_coins_tv.setText("￥" + use_coins);
		pmt_amount_tv.setText("￥" + pmt_amount);
		// pay_btn "0" hides the password entry at once and shows the order-list button instead.
		if("0".equals(pay_btn)){//货到付款  或者其他 
			showpayBtn();
		}
		try {
			// A null or empty orders string leaves the list empty; no rows are built.
			if(Orders!=null&&!Orders.equals("")){
				JSONArray jar=new JSONArray(Orders);
				
			 	for (int i = 0; i < jar.length(); i++) {
			 		JSONObject jsb=jar.getJSONObject(i);
			 		Map<String, Object> map = new HashMap<String, Object>();
					map.put("name", jsb.get("shopname"));
					map.put("title", jsb.get("order_id"));
					map.put("info", "￥"+jsb.get("total")+"");
					map.put("img",(jsb.get("paymethod")));
					// The displayed state is the text OrderDao maps from the pay_status value.
					map.put("state",OrderDao.getOrderStatus(jsb.get("pay_status").toString()));
					payType=jsb.get("paymethod").toString();
					list.add(map);
			 	}
			}
		}catch (JSONException e) {
		  e.printStackTrace();
		}
		return list;
	}

	/**
	 * 订单支付方法
	 */
	private void doOrderPayment() {
		// 如果网络可用
		if (NetWork.isNetWork(this)) {
			// 显示进度条
			pd = new CustomProgressDialog(OrderPaymentActivity.this, "加载中...",
					R.anim.frame_dialog1);
			// Dismissed by categoryHandler when the result message arrives.
			pd.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Obtained from categoryHandler so the message goes to that handler; what 1
					// matches its only case.
					Message msg = categoryHandler.obtainMessage();
					msg.what = 1;
					// 获取主订单Id
					String main_order_idString = getIntent().getStringExtra(
							"main_order_id");
					// 获取输入的密码
					String strTempPayPwd = MD5Util
							.string2MD5(edtPaymentPassWord.getText().toString());
					// 提交订单支付
					ResMap = GoodDao.getOrderPayment(main_order_idString,
							strTempPayPwd);
					// Sent after ResMap is assigned, so the handler reads this request's reply on
					// the main thread.
					categoryHandler.sendMessage(msg);
				}
			}).start();
		} else {
			// 未联网不提交，可再次支付
			imgSurePayment.setOnClickListener(this);
		}
	}

	// 订单支付完成弹出对话框
	private void showOrderPaymentDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.order_payment_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.FullScreenDialog);

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent event) {
				boolean flag = false;
				// The first back press (repeat count 0) closes the whole activity and consumes the
				// key; every other key is left to the dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					dialog.setCancelable(false);
					finish();
					flag = true;
				}
				return flag;
			}
		});
		
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();

		// The content is set on the window after show(), using the full-screen dialog style.
		window.setContentView(view);

		// 立即支付按钮
		btnPayOrder = (Button) window.findViewById(R.id.btnPayOrder);
		btnPayOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 启动充值预存款页面
				 startActivity(new Intent(OrderPaymentActivity.this,
						 AccountRechargeActivity.class));
				dialog.dismiss();
			}
		});

		// 稍后支付按钮
		btnUnPayOrder = (Button) window.findViewById(R.id.btnUnPayOrder);
		btnUnPayOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity) v.getContext()).finish();
			}
		});
	}

	// 处理支付结果
	Handler categoryHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed first, whatever the outcome.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			switch (msg.what) {
			case 1:
				// A ret of "100" is treated as a wrong password: a toast is shown and the rows
				// stay unchanged.
				if (ResMap != null && ResMap.get("ret").equals("100")) {
					imgSurePayment.setOnClickListener(OrderPaymentActivity.this);
					Toast.makeText(OrderPaymentActivity.this, "请输入正确的密码！",
							Toast.LENGTH_SHORT).show();
				} else {
					if (MessgeUtil.DataIsOk(ResMap, OrderPaymentActivity.this)) {
						showpayBtn();
						for(int i=0;i<list.size();i++) {
							// For example, payType "预存款支付" marks every row "已支付", and "货到付款 +
							// 预存款支付" marks every row "部分付款"; any other value leaves the states as
							// they are.
							if(payType.equals("预存款支付")) {
								list.get(i).put("state","已支付");
							}
							if(payType.equals("货到付款 + 预存款支付")){
								list.get(i).put("state","部分付款");
							}
						}
						// A new adapter over the same list makes the new states show.
						showListView();
					}
					imgSurePayment.setOnClickListener(OrderPaymentActivity.this);
				}
				break;
			}
		}
	};

	/**
	 * 监听事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgSurePayment:
			// Detached first so a second tap cannot start another request while one is running.
			imgSurePayment.setOnClickListener(null);
			// 判断是否输入了密码
			if (edtPaymentPassWord.getText() == null
					|| "".equals(edtPaymentPassWord.getText().toString())) {

				Toast.makeText(OrderPaymentActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
				imgSurePayment.setOnClickListener(OrderPaymentActivity.this);
				return;
			}
			// 调用订单支付方法
			doOrderPayment();
			break;
		default:
			break;
		}
	}
	private  TextView pmt_amount_tv;
	private TextView use_coins_tv;
	public void showpayBtn() {
		// Hides the password entry and appends the order_pay layout, whose button opens the order
		// list.
		edtPaymentPassWord.setVisibility(View.GONE);
		imgSurePayment.setVisibility(View.GONE);
		View view1 = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.order_pay, null);
		// 我的订单详情按钮
		Button button = (Button) view1.findViewById(R.id.btnAllOrder);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(OrderPaymentActivity.this,
						MyOrderListActivity.class);
				startActivity(intent);
				// Finishing here keeps back from the order list from returning to this page.
				finish();// 跳转后关闭当前页面
			}
		});
		orderPayLayout.addView(view1);
	}
}
