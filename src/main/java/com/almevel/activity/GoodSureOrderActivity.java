/*
 * Shows the order confirmation screen. It fetches the checkout data and the supported payment
 * types on background threads, then builds one block per shop with its goods, freight and memo
 * field, and fills in the receiver. Each worker thread stores its reply in a field (ResMap,
 * PayTypeMap, talMap or createOrderMap) and posts a message with code 1 to 4 to categoryHandler,
 * which reads that field on the UI thread after the write. Toggling either payment checkbox,
 * entering coins or tapping the coupon text requests a new total. The confirm button submits the
 * order, and a successful reply opens OrderPaymentActivity.
 */
package com.almevel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.almevel.adapter.AllClassesMenu;
import com.almevel.adapter.GridViewAdapter;
import com.almevel.dao.GoodDao;
import com.almevel.dao.OrderDao;
import com.almevel.dao.SetParamDao;
import com.almevel.model.Addrlist;
import com.almevel.model.Companies;
import com.almevel.model.Products;
import com.almevel.model.Receiver;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.NetWork;

import come.setbuy.view.CustomProgressDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 确认订单界面
 */
public class GoodSureOrderActivity extends BaseActivity implements OnClickListener {
	private ImageView imgBack;
	private ImageView imgSearchMenu;
	private AllClassesMenu menu;
	private ImageView imgSureOrder;
	private TextView tvSureOrderName;
	private TextView tvSureOrderNum;
	private TextView tvSureOrderPrice;
	private TextView tvTotalPrice;
	/**
	 * Checkout reply. It is written by the doSureOrder worker and read in handler case 1. Because
	 * it is static, every instance of this screen shares it.
	 */
	public static Map<String, String> ResMap;
	/**
	 * Reply of the latest total request. It is written by each total() worker and read in handler
	 * case 4, where it replaces the displayed payable amount, coin limit, coupons and shop tips.
	 */
	public static Map<String, String> talMap;
	/**
	 * Payment-type reply written by the doPayType worker. Handler case 3 reads its payment_list to
	 * decide whether balance payment is offered.
	 */
	public static Map<String, String> PayTypeMap;
	private ImageLoader loader;
	private DisplayImageOptions options;
 
	/**
	 * Order-creation reply written by the createOrder or createOrderNew worker and read in handler
	 * case 2.
	 */
	public static Map<String, String> createOrderMap;
	private ImageView m_btnSureOrder;
	private Button btnPaySureOrder;
	private Button btnCancelSureOrder;
	private Button btnSureOrder;
	private RelativeLayout payLinearLayout, m_payLinearLayout;
	private ListView mListview;
	GridView usergridview;
	 LinearLayout showorders;
	GridViewAdapter gridViewAdapter;
	// 金额合计
	private TextView ddje, priceTv,yishengPrice;// 订单金额
	private EditText maobi_et;// 猫币可抵用额
	private TextView showmaobi;// 可可抵用猫币数

	private EditText staff_et;// 操作员
	private CheckBox checkBox_text1, checkBox_text2;
	private List<Map<String, String>> couponMaps;

	private List<Companies> coms = new ArrayList<Companies>();
	private HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
	private List<Products> comList;
	private List<Addrlist> listAddrlists;
	private HashMap<String, Object> gridhasp;
	private ArrayList<HashMap<String, Object>> gList;
	private ArrayList<HashMap<String, Object>> listMap;
	private Receiver receiver;
	private CustomProgressDialog pd;
	private String is_fast_buy;
	private String key;
	private LinearLayout CheckBoxll;
	/**
	 * Maps each shop's memo key (Companies.getKey_memo) to that shop's message EditText. The whole
	 * map is handed to OrderDao when the order is created.
	 */
	private Map<String, EditText> Messages;
	/**
	 * Same key that case 3 looks for in the payment list. Only createOrder passes it on.
	 */
	private String index = "51";
	/**
	 * Request parameters kept as strings. use_deposit is "1" or "0" from the first checkbox,
	 * payment is "-1" when the second checkbox is checked and "" otherwise, and coin is the last
	 * coin count accepted by enterCoins.
	 */
	public String use_deposit = "1", payment = "", coin = "0";
	public Map<String, String> coupon_u;
	private Map<String, String> payTypeMap;
	/**
	 * total_amount is the order amount from the checkout reply. It stays null until case 1 runs,
	 * which lets total() skip requests made too early, and case 4 subtracts the new total from it
	 * to show the savings.
	 */
	private String total_amount,productName;
	// 最近一次合计成功返回的可用猫币上限, 合计前为 0
	private String max_use_coin = "0";
	/**
	 * Sent with every total request. It starts true, becomes true again whenever the first
	 * checkbox is checked, and turns false after the first successful total reply.
	 */
	private Boolean skipCoupons = true;
	/**
	 * Maps company id to that shop's tip TextView. It is filled while case 1 builds the shop
	 * blocks and looked up by company key in case 4.
	 */
	Map<String, TextView> viewmap;
	private TextView showpagetxt;
	ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sure_order);
		// Views must be bound before the requests start, because the handler writes into them when
		// the replies arrive.
		init();
		doSureOrder();
		doPayType();
	}

	private void init() {
		super.setTitle();// 修改标题
		super.initTopBar();
		this.Search.setVisibility(View.GONE);
		this.Menu.setVisibility(View.GONE);
		TitleMsg.setText("确认订单");
		loader = ImageLoader.getInstance();
		this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shop_logo_default)
				.showImageForEmptyUri(R.drawable.shop_logo_default).showImageOnFail(R.drawable.shop_logo_default).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		Messages = new HashMap<String, EditText>();
		showorders = (LinearLayout) findViewById(R.id.showorders);

		usergridview = (GridView) findViewById(R.id.usergridview);
		ddje = (TextView) findViewById(R.id.ddje);
		priceTv = (TextView) findViewById(R.id.tvTotalPrice);
		yishengPrice=(TextView) findViewById(R.id.yishengPrice);
		maobi_et = (EditText) findViewById(R.id.maobi_et);
		this.maobi_et.setOnClickListener(this);
		showmaobi = (TextView) findViewById(R.id.showmaobi);// 可用猫币
		staff_et = (EditText) findViewById(R.id.staff_et);
		findViewById(R.id.myscroll).scrollTo(10,10);
		 
 
		showpagetxt= (TextView) findViewById(R.id.showpagetxt);
		btnSureOrder = (Button) findViewById(R.id.btnSureOrder);
		btnSureOrder.setOnClickListener(this);

		CheckBoxll = (LinearLayout) findViewById(R.id.checkBox_ll);

		checkBox_text1 = (CheckBox) findViewById(R.id.checkBox_text1);
		// Checking this box unchecks the second box. If the second box was checked, its own
		// listener then runs too, clearing payment and calling total(), so one tap can start two
		// total requests. Unchecking either box never checks the other, so both can end up
		// unchecked, and the confirm button rejects that state.
		checkBox_text1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

				if (checkBox_text1.isChecked()) {
					use_deposit = "1";
					checkBox_text2.setChecked(false);
					skipCoupons = true;
				} else {
					use_deposit = "0";
				}
				// Until the checkout reply has set total_amount, total() returns at once, so
				// toggles made during loading send nothing.
				total();// 金额合计

			}
		});
		checkBox_text2 = (CheckBox) findViewById(R.id.checkBox_text2);
		checkBox_text2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

				if (checkBox_text2.isChecked()) {
					// "-1" is the payment value sent when the balance is not used.
					payment = "-1";
					checkBox_text1.setChecked(false);
				} else {
					payment = "";
				}

				total();// 金额合计

			}
		});

	}

	/**
	 * Loads the checkout data on a worker thread. When the intent extra is_fast_buy is "1", it
	 * passes goods_id, product_id and num for a single-item purchase. Otherwise it uses empty
	 * strings and resets is_fast_buy to "", which later total and order requests reuse.
	 */
	private void doSureOrder() {
		if (NetWork.isNetWork(GoodSureOrderActivity.this)) {
			if (pd != null) {
				pd = new CustomProgressDialog(GoodSureOrderActivity.this, "加载中...",
						R.anim.frame_dialog1);
				pd.show();
			}
			new Thread(new Runnable() {
				@Override
				public void run() {

					Message msg = GoodSureOrderActivity.this.categoryHandler.obtainMessage();
					msg.what = 1;
					Intent intent = getIntent();
					is_fast_buy = intent.getStringExtra("is_fast_buy");
					if (is_fast_buy != null && is_fast_buy.equals("1")) {
						ResMap = GoodDao.getCheckOutMap(is_fast_buy, intent.getStringExtra("goods_id"),
								intent.getStringExtra("product_id"), intent.getStringExtra("num"));
					} else {
						is_fast_buy = "";
						ResMap = GoodDao.getCheckOutMap("", "", "", "");
					}
					GoodSureOrderActivity.this.categoryHandler.sendMessage(msg);

				}
			}).start();
		}
	}

	/**
	 * Loads the payment list on a worker thread and posts code 3. It creates the shared progress
	 * dialog only if none exists yet.
	 */
	private void doPayType() {
		// 支付方式
		if (NetWork.isNetWork(GoodSureOrderActivity.this)) {
			if (pd == null) {
				pd = new CustomProgressDialog(GoodSureOrderActivity.this, "加载支付方式...",
						R.anim.frame_dialog1);
				pd.show();
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = GoodSureOrderActivity.this.categoryHandler.obtainMessage();
					msg.what = 3;
					PayTypeMap = OrderDao.getPayType();
					GoodSureOrderActivity.this.categoryHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * Runs on the UI thread and dismisses the shared dialog before handling any code. The first
	 * reply to arrive therefore closes it even when other requests are still pending.
	 */
	Handler categoryHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (pd != null && pd.isShowing()) {
				pd.dismiss();
				pd = null;
			}
			switch (msg.what) {

			case 1:
				if (MessgeUtil.DataIsOk(ResMap, GoodSureOrderActivity.this)) {
					coms = new ArrayList<Companies>();

					// Each listMap entry carries a "value" that SetParamDao.getCompanies turns
					// into one shop with its products.
					listMap = GoodDao.listKeyMaps(SetParamDao.mapGetByKey(ResMap, "companies"));
					viewmap=new HashMap<String, TextView> ();
					for (int i = 0; i < listMap.size(); i++) {


						View shopview = getLayoutInflater().inflate(R.layout.items2, null);
						LinearLayout showgoodsll = (LinearLayout) shopview
								.findViewById(R.id.showgoods_item);
						// 订单留言
						EditText liuet = (EditText) shopview.findViewById(R.id.edtSureOrder);
						key = listMap.get(i).get("value").toString();
						Companies com = SetParamDao.getCompanies(key);
						

						// Inflates one good_item row per product into this shop's goods list, with
						// picture, name, unit price and quantity.
						for (int j = 0; j < com.getList().size(); j++) {

							View goodview = getLayoutInflater().inflate(R.layout.good_item, null);

							 imgSureOrder = (ImageView) goodview.findViewById(R.id.imgSureOrder);
							loader.displayImage(com.getList().get(j).getThumbnail_pic(), imgSureOrder, options);
							tvSureOrderName = (TextView) goodview.findViewById(R.id.tvSureOrderName);
							tvSureOrderName.setText(com.getList().get(j).getName());

							tvSureOrderPrice = (TextView) goodview.findViewById(R.id.tvSureOrderPrice);
							tvSureOrderPrice.setText("￥" + com.getList().get(j).getPrice());
							
							tvSureOrderNum = (TextView) goodview.findViewById(R.id.tvSureOrderNum);
							tvSureOrderNum.setText(com.getList().get(j).getNums() + "件");
							
							showgoodsll.addView(goodview);

						}
						TextView tvshopName = (TextView) shopview.findViewById(R.id.tvshopName);
						tvshopName.setText(com.getShop_name());

						TextView tvIntentPay = (TextView) shopview.findViewById(R.id.tvIntentPay);
						tvIntentPay.setText("￥" + com.getCost_freight());
						
						TextView fullNum = (TextView) shopview.findViewById(R.id.fullNum);
						// Keyed by company id so that case 4 can reveal this shop's discount tip.
						viewmap.put(com.getCompany_id(), fullNum);

						Messages.put(com.getKey_memo(), liuet);
						showorders.addView(shopview);
					}

					total_amount = ResMap.get("total_amount");
					ddje.setText("￥" + total_amount);

					receiver = SetParamDao.getReceiver(ResMap.get("receiver"));
					TextView tvConsigneeName = (TextView) GoodSureOrderActivity.this.findViewById(R.id.tvConsigneeName);
					tvConsigneeName.setText(receiver.getName());

					TextView tvConsigneePhone = (TextView) GoodSureOrderActivity.this.findViewById(R.id.tvConsigneePhone);
					tvConsigneePhone.setText(receiver.getMobile());

					TextView tvConsigneeAddress = (TextView) GoodSureOrderActivity.this
							.findViewById(R.id.tvConsigneeAddress);
					tvConsigneeAddress.setText(receiver.getAddr());
					
					// This is the first total request, made now that total_amount is known.
					total();
				
				}
				break;
			case 2:
				// A ret of "100" is handled as a message-only reply. It toasts msg and keeps the
				// user on this screen. Any other reply accepted by MessgeUtil.DataIsOk forwards
				// the order figures to the payment screen.
				if (createOrderMap != null
						&& "100".equals(SetParamDao.mapGetByKey(createOrderMap, "ret"))) {
					Toast.makeText(GoodSureOrderActivity.this, SetParamDao.mapGetByKey(createOrderMap, "msg"), Toast.LENGTH_SHORT).show();

				} else if (MessgeUtil.DataIsOk(createOrderMap, GoodSureOrderActivity.this)) {
					Intent intent = new Intent(GoodSureOrderActivity.this, OrderPaymentActivity.class);
					intent.putExtra("total", SetParamDao.mapGetByKey(createOrderMap, "total"));
					intent.putExtra("order_total", SetParamDao.mapGetByKey(createOrderMap, "order_total"));
					intent.putExtra("pay_btn", SetParamDao.mapGetByKey(createOrderMap, "pay_btn"));
					intent.putExtra("pmt_amount", SetParamDao.mapGetByKey(createOrderMap, "pmt_amount"));
					intent.putExtra("use_coins", SetParamDao.mapGetByKey(createOrderMap, "use_coins"));
					intent.putExtra("orders", SetParamDao.mapGetByKey(createOrderMap, "orders"));
					intent.putExtra("main_order_id",
							SetParamDao.mapGetByKey(createOrderMap, "main_order_id"));
					startActivity(intent);
					// Finishing means going back from the payment screen does not return to this
					// confirmation screen.
					GoodSureOrderActivity.this.finish();
				}
				break;
			case 3:
				if (MessgeUtil.DataIsOk(PayTypeMap, GoodSureOrderActivity.this)) {
					payTypeMap = SetParamDao.getJsonMap(SetParamDao.mapGetByKey(PayTypeMap, "payment_list"));
					// Scans the payment list keys for "51". When the key is absent, the balance
					// box is hidden and the other method is forced on. Those setChecked calls run
					// the checkbox listeners, and each listener calls total().
					Iterator it = payTypeMap.keySet().iterator();
					Boolean isext = false;
					while (it.hasNext()) {
						String key = (String) it.next();
						if ("51".equals(key)) {// 支持余额支付
							isext = true;
						}
					}
					if (!isext) {// 不支持余额支付
						checkBox_text1.setVisibility(View.GONE);
						checkBox_text1.setChecked(false);
						checkBox_text2.setChecked(true);
						use_deposit = "0";
						payment = "-1";
					}
				}

				break;
			case 4:
				if (MessgeUtil.DataIsOk(talMap, GoodSureOrderActivity.this)) {
					skipCoupons = false;
					priceTv.setText("￥" + SetParamDao.mapGetByKey(talMap, "total_amount"));
					
					max_use_coin = SetParamDao.mapGetByKey(talMap, "max_use_coin");
					showmaobi.setText(max_use_coin);// 猫币
					couponMaps = SetParamDao.getMapList(SetParamDao.mapGetByKey(talMap, "coupons"));// 优惠券
					DecimalFormat df = new DecimalFormat("######0.00");
					// Savings are the original amount minus the new total. For example, 100 and
					// 85.5 give 14.5, which the pattern "######0.00" formats as "14.50", so at
					// least one integer digit and two decimals are always shown.
					double yisheng=Double.parseDouble(total_amount)-Double.parseDouble(SetParamDao.mapGetByKey(talMap, "total_amount"));
					yishengPrice.setText("￥"
							+ df.format(yisheng));

					// A non-empty coupon list gets a fresh adapter, replacing any earlier one
					// whose selection total() and createOrderNew would otherwise read. An empty or
					// missing list hides the grid and shows the placeholder text instead.
					if (couponMaps != null && !couponMaps.isEmpty()) {
						showpagetxt.setVisibility(View.GONE);
						usergridview.setVisibility(View.VISIBLE);
						 gridViewAdapter = new GridViewAdapter(GoodSureOrderActivity.this,
								couponMaps);
	
						usergridview.setAdapter(gridViewAdapter);
					}else{
						usergridview.setVisibility(View.GONE);
						showpagetxt.setVisibility(View.VISIBLE);
					}

					// 各店铺的减免提示
					Map<String, String> jianmian = SetParamDao.getJsonMap(SetParamDao.mapGetByKey(talMap, "companies"));
					
					// The keys of this companies map are looked up in viewmap, so they are
					// expected to be the same company ids as in case 1.
					for (String key : jianmian.keySet()) {
						Map<String, String> mymap=SetParamDao.getJsonMap(SetParamDao.mapGetByKey(jianmian, key));
						viewmap.get(key).setVisibility(View.VISIBLE);
						viewmap.get(key).setText(mymap.get("tip"));
					}

				}

				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Builds a full-screen dialog that cannot be closed by touching outside it. The back key
	 * finishes the whole screen, the recharge button opens AccountRechargeActivity, and the cancel
	 * button only dismisses the dialog.
	 */
	private void showOrderPaymentDialog() {

		// 获取Dialog布局
		View view = LayoutInflater.from(this).inflate(R.layout.sureorder_payment_dialog, null);

		// 定义Dialog布局和参数
		final Dialog dialog = new Dialog(this, R.style.FullScreenDialog);
		// 为返回键添加监听
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
				if (arg1 == KeyEvent.KEYCODE_BACK && arg2.getRepeatCount() == 0) {
					dialog.setCancelable(false);
					GoodSureOrderActivity.this.finish();
					return true;
				}
				return false;
			}

		});
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);

		Window window = dialog.getWindow();
		window.setContentView(view);

		// 余额充值
		btnPaySureOrder = (Button) window.findViewById(R.id.btnPaySureOrder);
		btnPaySureOrder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 余额不足,则充值
				dialog.dismiss();
				startActivity(new Intent(GoodSureOrderActivity.this, AccountRechargeActivity.class));
			}
		});

		btnCancelSureOrder = (Button) window.findViewById(R.id.btnCancelSureOrder);
		btnCancelSureOrder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取消当前支付
				dialog.dismiss();
				return;
			}
		});
	}

	/**
	 * Submits the order with the fixed payment index and the memo fields, then posts code 2 so the
	 * reply is handled like the one from createOrderNew.
	 */
	private void createOrder() {

		// 创建订单
		if (NetWork.isNetWork(GoodSureOrderActivity.this)) {
			if (pd == null) {
				pd = new CustomProgressDialog(GoodSureOrderActivity.this, "提交订单...",
						R.anim.frame_dialog1);
				pd.show();
			}
			new Thread(new Runnable() {

				@Override
				public void run() {
					Message msg = GoodSureOrderActivity.this.categoryHandler.obtainMessage();
					msg.what = 2;

					createOrderMap = OrderDao.CreateOrder(is_fast_buy, index, Messages);
					GoodSureOrderActivity.this.categoryHandler.sendMessage(msg);
				}
			}).start();

		}

	}

	/**
	 * Submits the order with the current payment, deposit and coin parameters plus the operator
	 * text. The coupon selection comes from the grid adapter only when that adapter exists and is
	 * non-empty, and null is sent otherwise. The operator field is read on the worker thread when
	 * the request is built.
	 */
	private void createOrderNew() {
		// 创建订单
		if (NetWork.isNetWork(GoodSureOrderActivity.this)) {
			if (pd == null) {
				pd = new CustomProgressDialog(GoodSureOrderActivity.this, "提交订单...",
						R.anim.frame_dialog1);
				pd.show();
			}
			new Thread(new Runnable() {

				@Override
				public void run() {
					Message msg = GoodSureOrderActivity.this.categoryHandler.obtainMessage();
					msg.what = 2;

					if (gridViewAdapter == null||gridViewAdapter.isEmpty()) {
						createOrderMap = OrderDao.CreateOrderNew(is_fast_buy, payment, Messages,
								use_deposit, coin, staff_et.getText().toString(), null);
					} else {
						createOrderMap = OrderDao.CreateOrderNew(is_fast_buy, payment, Messages,
								use_deposit, coin, staff_et.getText().toString(),
								gridViewAdapter.getdata());
					}
					GoodSureOrderActivity.this.categoryHandler.sendMessage(msg);
				}
			}).start();

		}

	}

	/**
	 * Requests a fresh total on a worker thread and posts code 4. It sends the coupon data from
	 * the grid adapter when one exists. The intent's goods_id, product_id and num extras are sent
	 * every time, even for a cart checkout.
	 */
	public void total() {
		// Before cart/checkout's reply there is nothing to total: its case 1 totals it.
		if (total_amount == null) {
			return;
		}
		if (pd == null) {
			pd = new CustomProgressDialog(GoodSureOrderActivity.this, "正在计算订单...",
					R.anim.frame_dialog1);
			pd.show();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = GoodSureOrderActivity.this.categoryHandler.obtainMessage();
				msg.what = 4;

				if (gridViewAdapter == null) {
					talMap = OrderDao.total(use_deposit, coin, payment, null, is_fast_buy,
							getIntent().getStringExtra("goods_id"),
							getIntent().getStringExtra("product_id"), getIntent()
									.getStringExtra("num"), skipCoupons);
				} else {
					talMap = OrderDao.total(use_deposit, coin, payment, gridViewAdapter.getdata(),
							is_fast_buy, getIntent().getStringExtra("goods_id"), getIntent()
									.getStringExtra("product_id"), getIntent()
									.getStringExtra("num"), skipCoupons);
				}
				GoodSureOrderActivity.this.categoryHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Asks for a coin amount in a number-only input. Accepting an amount stores it in coin and the
	 * coin field, then recomputes the total.
	 */
	public void enterCoins(View v) {
		AlertDialog.Builder bulider = new AlertDialog.Builder(this);
		bulider.setTitle("输入支付猫币");
		final EditText et = new EditText(this);
		et.setInputType(InputType.TYPE_CLASS_NUMBER);
		bulider.setView(et);
		bulider.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String value = et.getText().toString().trim();
				// Empty input is ignored, and so is input of ten or more characters, which keeps
				// parseInt within int range because nine digits reach at most 999,999,999.
				if ("".equals(value) || value.length() >= 10) {
					return;
				}
				int count = Integer.parseInt(value);
				// The limit is the max_use_coin of the latest total shown (0 before the first), and
				// amounts equal to it are accepted. A limit of 0 shows a "no coins available" message
				// instead.
				if (count > Integer.parseInt(max_use_coin)) {
					if (Integer.parseInt(max_use_coin) == 0) {
						Toast.makeText(GoodSureOrderActivity.this, "暂无可用猫币", Toast.LENGTH_LONG)
						.show();
					} else {
					Toast.makeText(GoodSureOrderActivity.this,
							"输入猫币金额不得大于" + max_use_coin, Toast.LENGTH_LONG)
							.show();
					}
				} else {

					// Example: with max_use_coin "50", entering 50 is accepted here and entering
					// 51 shows the limit toast.
					maobi_et.setText(value);
					coin = value;
					total();// 金额合计
				}
			}
		});

		bulider.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		bulider.show();

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {

		// Tapping the coupon placeholder text repeats the total request, and tapping the coin
		// field opens the coin dialog.
		switch (v.getId()) {
		case R.id.showpagetxt://优惠券
				total();
			break;
		case R.id.maobi_et:
			enterCoins(v);
			break;

		case R.id.btnSureOrder:
			// The order is submitted only when at least one of the two payment boxes is checked.
			if (!checkBox_text1.isChecked() && !checkBox_text2.isChecked()) {
				Toast.makeText(GoodSureOrderActivity.this, "请选择支付方式", Toast.LENGTH_LONG).show();
			}else{
			createOrderNew();}
			break;
		default:
			break;
		}
	}

	/**
	 * Holds references to per-shop and receiver views in public fields and has no behavior of its
	 * own.
	 */
	public class ViewHolder {
		public TextView tvshopName;
		public TextView tvIntentPay;
		public LinearLayout showUsrAddres;
		public LinearLayout showgoods;
		public RelativeLayout payLinearLayout;
		public TextView tvIntentPayType;
		public TextView ddje;
		public GridView gridview;
		public TextView tvConsigneeName;
		public TextView tvConsigneePhone;
		public TextView tvConsigneeAddress;
		public EditText edtSureOrder;
		public CheckBox checkBox_text1, checkBox_text2;

	}

}
