/*
 * Shows one goods item and lets the user pick specs, set a quantity, favourite it, add it to the
 * cart or buy it at once. A worker thread fetches the item map into ResMap by the intent's
 * goods_id and posts message 1; detailsHandler then fills the views and builds one radio group per
 * spec type. When every spec type has one value picked, the matching SpecDetails is stored as
 * tvStandard's tag, and buy and add-to-cart read the product id from that tag. Add-to-cart runs
 * CartDao on another thread and reports back through message 2. The quantity lives as text in
 * edtDetailsNum, with showMaxNum's stock text as its upper bound.
 */
package com.almevel.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.adapter.GoodImageAdapter;
import com.almevel.adapter.GoodsDeatilsAdapter;
import com.almevel.dao.CartDao;
import com.almevel.dao.GoodDao;
import com.almevel.dao.SetParamDao;
import com.almevel.dao.Snamedao;
import com.almevel.dialog.QuotaDialog;
import com.almevel.model.Goods;
import com.almevel.model.GoodsDetails;
import com.almevel.model.Prototype;
import com.almevel.model.Rebate;
import com.almevel.model.SpecDetails;
import com.almevel.model.SpecType;
import com.almevel.model.SpecTypeDetails;
import com.almevel.utils.MessgeUtil;
import com.almevel.widget.CircleFlowIndicator;
import com.almevel.widget.ViewFlow;
import com.umeng.message.UmengRegistrar;

import come.setbuy.view.CustomProgressDialog;
import come.setbuy.view.CustomToast;
import come.setbuy.view.FlowRadioGroup;
import come.setbuy.view.GoodDetailsPopMenu;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Shows one goods item. Details load on a worker thread, and the result reaches the UI only
 * through detailsHandler. Quantity, spec choice and favourite state live in the views and in the
 * fields below.
 */
@SuppressLint("HandlerLeak")
public class GoodDetailsActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private List<View> dots;
	private TextView tvPrice, tvDetailsName, company_name;
	private TextView tvDeatilsName, tvDeatilsValue;
	// 商品规格
	private TextView tvStandard, tvSetDetails;
	private TextView tvDetailsComment;
	private Button btnCar, btnBuy;
	private ListView listView;
	private int currentItem = 0;
	// html显示文本
	private WebView webView;
	private RatingBar ratingBar;
	private Goods good;
	private GoodsDetails goods;
	// 购买数量
	private EditText edtDetailsNum;
	private String strCommentNum;
	private GoodsDeatilsAdapter mAdapter;
	private ArrayList<HashMap<String, Object>> arrayList, arrayLists,
			arrayListss;
	// 图片数据控件
	public static List<ImageView> imageViews;
	public static int[] imageResId;
	public static List<Map<String, String>> listDetailsImg;
	public static String name;
	public static String price;
	private String iid;
	// 数据
	private List<Prototype> listPrototype;
	// 数据Image
	private ViewFlow viewFlow;
	private Object value, value2, value3;
	private CustomProgressDialog pd;
	/**
	 * Written by worker threads and read by detailsHandler only after the matching message
	 * arrives: ResMap for message 1, addcartdata for message 2.
	 */
	private Map<String, String> ResMap, addcartdata;
	private Map<String, Object> map;
	private int i = 1;

	private Map<String, String> goodCarMap;

	// 规格数据控件
	private LinearLayout unStandardLayout, orderCommentLayout;
	private RelativeLayout detailsLayout, undetailsLayout, standardLayout;
	private ImageView imgdetailsLayout, imgstandardLayout, imgSub, imgAdd,
			imgSetDetails;
	private EditText edt;
	// 显示无商品规格
	private TextView showNoSpec, tvRebateNum, tv_Rebate_Num, tvRebateMoney;
	private Rebate rebate;
	private LinearLayout rebateLayout, rebateNumLayout;
	private Context context;
	private TextView showMaxNum;
	private static RelativeLayout priceLayout;

	/**
	 * Keyed by each spec value's superId, so a new pick in the same group replaces the old one;
	 * its size counts how many spec types have a value.
	 */
	private Map<String, SpecTypeDetails> chosenSpecs = new HashMap<String, SpecTypeDetails>();
	private ScheduledExecutorService scheduledExecutorService;

	private LinearLayout gatherTotalsLayout;
	ImageView scImg;
	Snamedao dao;
	/**
	 * Set by getSC from the local favourites store and flipped by each sc_img tap; it picks which
	 * drawable the icon shows.
	 */
	Boolean isCollected;
	CustomToast mToast;
	private RelativeLayout noShow, yesShow;
	private RelativeLayout rl_dingdanxiane;
	private TextView tv_dingdanxiane_money;
	private RelativeLayout linearComment;
	
	private static RelativeLayout gengduo;
	String lowest_buy_num;
	/**
	 * Parsed fresh on each buy tap and compared there against the entered quantity and the shown
	 * price.
	 */
	private Double orderLowestAmount,buyNum,unitPrice;
	/**
	 * Created in a field initializer while the activity is built on the main thread, so it binds
	 * to the main looper and may touch views; both message kinds first dismiss the progress
	 * dialog.
	 */
	Handler detailsHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pd != null) {
				if (pd.isShowing()) {
					pd.dismiss();
				}
			}

			switch (msg.what) {
			case 1: {

				// 判断返回的数据是否为空
				if (MessgeUtil.DataIsOk(ResMap, GoodDetailsActivity.this)) {
					good = GoodDao.getModel(ResMap);
					// A positive order minimum shows the minimum-amount row, whose tap opens the
					// supplier's other goods; zero leaves the row as it was.
					if(Double.parseDouble(good.getOrder_lowest_amount())>0){
						rl_dingdanxiane.setVisibility(View.VISIBLE);
						tv_dingdanxiane_money.setText(good.getOrder_lowest_amount());
					}
					// Rebate status "0" hides both rebate rows; any other status shows the normal
					// and vip counts and the money.
					rebate = SetParamDao.getRebate(ResMap.get("rebate"));
					if (rebate.getStatus().equals("0")) {
						rebateLayout.setVisibility(View.GONE);
						rebateNumLayout.setVisibility(View.GONE);
					} else {
						rebateLayout.setVisibility(View.VISIBLE);
						rebateNumLayout.setVisibility(View.VISIBLE);
						tvRebateNum.setText(rebate.getCount() + "件");
						tv_Rebate_Num.setText(rebate.getVipcount() + "件");
						tvRebateMoney.setText("￥" + rebate.getMoney());
					}
					// The comment count is also kept in strCommentNum, which gates opening the
					// comment screen.
					tvDetailsComment.setText(strCommentNum = good
							.getComment_num());
					// price and name are static and are read later by the favourite insert and the
					// comment intent.
					price = good.getPrice();
					tvPrice.setText("￥" + price);
					name = good.getName();
					tvDetailsName.setText(name);
					// The stock text shown here is the upper bound for every quantity change.
					showMaxNum.setText(good.getStore());
					company_name.setText(good.getCompany_name());
					// 设置评分
					String score_rate = good.getScore_rate();
					Float.parseFloat(score_rate);
					ratingBar.setRating(4.2f);
					// Only is_match "1" shows the price block; any other value hides the price,
					// swaps to noShow and hides the rebate rows too.
					if (good.getIs_match().equals("1")) {
						noShow.setVisibility(View.GONE);
						yesShow.setVisibility(View.VISIBLE);
					} else {
						tvPrice.setVisibility(View.GONE);
						noShow.setVisibility(View.VISIBLE);
						yesShow.setVisibility(View.GONE);
						rebateLayout.setVisibility(View.GONE);
						rebateNumLayout.setVisibility(View.GONE);
					}

					// The quantity starts at the item's lowest buy count, which the buy button
					// checks against.
					lowest_buy_num = good.getLowest_buy_num();
					edtDetailsNum.setText(lowest_buy_num);
					if (good.getIs_gather().equals("0")) {
						priceLayout.setVisibility(View.GONE);
						gatherTotalsLayout.setVisibility(View.GONE);
					} else {
						priceLayout.setVisibility(View.VISIBLE);
						gatherTotalsLayout.setVisibility(View.VISIBLE);
					}
					// Attribute rows are built only when the prototype list is non-empty,
					// otherwise the old rows stay.
					listPrototype = SetParamDao.getPrototypeList(ResMap
							.get("prototype"));
					// 显示商品固有属性
					if (listPrototype != null
							&& listPrototype.size() > 0) {
						showDetailsLayout();
					}
					/* 传递照片 */
					listDetailsImg = good.getImages();
					// 图片轮播
					ShowCarousel();

					// A null spec map means the item has no specs: the no-spec hint stays and no
					// tag is ever needed to buy.
					final Map<String, SpecType> stMap = good.getSpec();
					if (stMap != null) {
						showNoSpec.setVisibility(View.GONE);
						// The handler runs after each load, on create and on every resume, so old
						// spec rows are removed first.
						unStandardLayout.removeAllViews();
						for (final String key : stMap.keySet()) {
							View v = LayoutInflater.from(
									GoodDetailsActivity.this).inflate(
									R.layout.spce_item, null);
							TextView spceTv = (TextView) v
									.findViewById(R.id.specName);
							spceTv.setText(stMap.get(key).getName());
							FlowRadioGroup rg = (FlowRadioGroup) v
									.findViewById(R.id.specValue);
							rg.removeAllViews();
							Map<String, SpecTypeDetails> stdMap = stMap
									.get(key).getSpecTypeDetailsMap();
							for (final String stdKey : stdMap.keySet()) {
								LayoutInflater
										.from(GoodDetailsActivity.this)
										.inflate(R.layout.spce_rad_item, null);
								final RadioButton rb = new RadioButton(GoodDetailsActivity.this);
								rb.setBackground(getResources().getDrawable(
										R.drawable.custom_radio_btn));
								rb.setButtonDrawable(android.R.color.transparent);
								rb.setGravity(Gravity.CENTER);
								rb.setWidth(107);
								rb.setHeight(80);
								rb.setTextSize(10.0F);
								rb.setTextColor(getResources().getColor(
										R.color.blak));
								// The button id is the spec value id parsed as an int, so that id
								// must be numeric text.
								rb.setId(Integer.parseInt(stdMap.get(stdKey)
										.getSpec_value_id()));
								rb.setText(stdMap.get(stdKey).getSpec_value());
								// The tag carries the SpecTypeDetails that the change listener
								// reads back.
								rb.setTag(stdMap.get(stdKey));
								rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

									@Override
									public void onCheckedChanged(
											CompoundButton buttonView,
											boolean isChecked) {
										if (isChecked) {
											rb.setTextColor(getResources()
													.getColor(R.color.white));
											// 商品规格选择出来之前仅显示默认商品价格
											SpecTypeDetails std = (SpecTypeDetails) rb
													.getTag();
											// With spec types colour and size, picking a colour
											// gives size 1, less than 2, so nothing resolves;
											// picking a size then makes size 2 and the lookup
											// runs.
											chosenSpecs.put(std.getSuperId(), std);
											if (chosenSpecs.size() == stMap.size()) {
												SpecDetails sd = good.getSpecDetails(chosenSpecs);
												if (sd != null) {
													tvStandard.setText(sd.getPdt_desc());
													tvPrice.setText("￥"+ sd.getPrice());
													showMaxNum.setText(sd.getStore());
													System.out.println("==="+sd.getStore());
													System.out.println("==="+sd.getOrder_lowest_amount());
													// The quantity is cut down to the variant's stock:
													// quantity 10 with store 6 becomes 6.
													if (Integer.parseInt(edtDetailsNum
															.getText()
															.toString()) > Integer
															.parseInt(sd
																	.getStore())) {
														edtDetailsNum
																.setText(sd.getStore());
													}
													// A set tag marks a complete spec choice; buy and
													// add-to-cart treat a null tag as no choice.
													tvStandard.setTag(sd);
												}
											}
										} else {
											rb.setTextColor(getResources()
													.getColor(R.color.blak));
										}
									}
								});
								rg.addView(rb);
							}
							unStandardLayout.addView(v);
						}
					}
				}
			}
				break;
			case 2: {
				// 判断返回的数据是否为空
				if (MessgeUtil.DataIsOk(addcartdata,
						GoodDetailsActivity.this)) {
					Toast.makeText(GoodDetailsActivity.this, "加入购物车成功！", Toast.LENGTH_SHORT).show();
				}
			}
				break;
			}
		}
	};

	/** 初始化 */
	private void findXmlId() {
		// Looks views up in the inflated layout, so it must run after setContentView.
		super.setTitle();
		super.initTopBar();
		Search.setVisibility(View.GONE);
		TitleMsg.setText("商品详情");
		dao = new Snamedao(this);
		scImg = (ImageView) findViewById(R.id.sc_img);
		scImg.setOnClickListener(this);

		noShow = (RelativeLayout) findViewById(R.id.noshowlayout);
		yesShow = (RelativeLayout) findViewById(R.id.yesshowlayout);

		linearComment = (RelativeLayout) findViewById(R.id.ratingBarlayout);
		
		rl_dingdanxiane = (RelativeLayout) findViewById(R.id.rl_dingdanxiane);

		rl_dingdanxiane.setOnClickListener(this);
		showNoSpec = (TextView) findViewById(R.id.showNoSpec);
		linearComment.setOnClickListener(this);
		btnCar = (Button) findViewById(R.id.btnCar);
		btnCar.setOnClickListener(this);
		
		btnBuy = (Button) findViewById(R.id.button2);
		btnBuy.setOnClickListener(this);


		tvStandard = (TextView) findViewById(R.id.tvStandard);
		tvSetDetails = (TextView) findViewById(R.id.tvSetDetails);
		imgSetDetails = (ImageView) findViewById(R.id.imgSetDetails);
		priceLayout = (RelativeLayout) findViewById(R.id.priceLayout);
		priceLayout.setOnClickListener(this);

		showMaxNum = (TextView) findViewById(R.id.showMaxNum);

		detailsLayout = (RelativeLayout) findViewById(R.id.detailsLayout);
		detailsLayout.setOnClickListener(this);

		imgdetailsLayout = (ImageView) findViewById(R.id.imgdetailsLayout);

		standardLayout = (RelativeLayout) findViewById(R.id.standardLayout);
		standardLayout.setOnClickListener(this);

		imgstandardLayout = (ImageView) findViewById(R.id.imgstandardLayout);

		imgSub = (ImageView) findViewById(R.id.imgSub);
		imgSub.setOnClickListener(this);

		imgAdd = (ImageView) findViewById(R.id.imgAdd);
		imgAdd.setOnClickListener(this);

		edt = (EditText) findViewById(R.id.edt);

		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvDetailsName = (TextView) findViewById(R.id.tvDetailsName);
		edtDetailsNum = (EditText) findViewById(R.id.edtDetailsNum);
		edtDetailsNum.setOnClickListener(this);
		// 固定团购价格以及总价的LaoutView
		gatherTotalsLayout = (LinearLayout) findViewById(R.id.gatherTotalsLayout);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		undetailsLayout = (RelativeLayout) findViewById(R.id.undetailsLayout);
		unStandardLayout = (LinearLayout) findViewById(R.id.unStandardLayout);
		tvDetailsComment = (TextView) findViewById(R.id.tvDetailsComment);
		company_name = (TextView) findViewById(R.id.company_name);
		rebateLayout = (LinearLayout) findViewById(R.id.rebateLayout);
		rebateNumLayout = (LinearLayout) findViewById(R.id.rebateNumLayout);
		tvRebateNum = (TextView) findViewById(R.id.tv_RebateNum);
		tv_Rebate_Num = (TextView) findViewById(R.id.tv_Rebate_Num);
		tvRebateMoney = (TextView) findViewById(R.id.tvRebateMoney);
		mToast = new CustomToast(this);
		tv_dingdanxiane_money =(TextView) findViewById(R.id.tv_dingdanxiane_money); 
		gengduo =(RelativeLayout) findViewById(R.id.re_gengduo); 
		gengduo.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_details);
		// 隐藏键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		context = this;
		UmengRegistrar.getRegistrationId(context);
		// findXmlId creates dao, which getSC needs, so this order must hold.
		findXmlId();
		// 获取收藏
		getSC();
		// 请求服务器数据
		doGoodsDetails();
	}

	// 获取收藏
	public void getSC() {
		// Type "1" is passed to both the lookup and the insert and delete on tap, so all three
		// refer to the same entry.
		isCollected = dao.isExist(getIntent().getStringExtra("goods_id"), "1");
		if (isCollected == true) {
			scImg.setBackground(getResources().getDrawable(R.drawable.sc_ok));
		} else {
			scImg.setBackground(getResources().getDrawable(R.drawable.sc_no));
		}
	}

	/** 请求服务器数据 */
	private void doGoodsDetails() {
		// Only the first call creates and shows the dialog; later loads find pd already set and
		// skip showing it.
		if (pd == null) {
			pd = new CustomProgressDialog(this, "获取商品信息...",
					R.anim.frame_dialog1);
			pd.show();
		}
		new Thread(new Runnable() {
			public void run() {
				Message msg = detailsHandler.obtainMessage();
				msg.what = 1;
				// iid is assigned here on the worker thread, so it stays null until the first load
				// runs.
				iid = getIntent().getStringExtra("goods_id");

				ResMap = GoodDao.getGoodsDetails(iid);
				// The message goes out after ResMap is assigned, so the handler reads the new map.
				detailsHandler.sendMessage(msg);
			}
		}).start();
	}

	/** 商品详细属性 */
	public void showDetailsLayout() {
		orderCommentLayout = (LinearLayout) findViewById(R.id.orderdLayout);
		// Each load (onCreate and every onResume) rebuilds the rows, so the old ones go first.
		orderCommentLayout.removeAllViews();
		for (int i = 0; i < listPrototype.size(); i++) {
			View v = LayoutInflater.from(this).inflate(
					R.layout.gooddetailsto, null);
			// These fields are overwritten for every row and end up holding the last row's views.
			tvDeatilsName = (TextView) v.findViewById(R.id.tvDeatilsName);
			tvDeatilsValue = (TextView) v.findViewById(R.id.tvDeatilsValue);
			tvDeatilsName.setText("【"+listPrototype.get(i).getName()+"】");
			tvDeatilsValue.setText(listPrototype.get(i).getValue());
			orderCommentLayout.addView(v);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 加入购物车
		case R.id.btnCar:
			doGoodsCar();
			break;
		// 减数量
		case R.id.imgSub:
			reduceGoodsCount();
			break;
		case R.id.edtDetailsNum:
			alterGoodsCount(v);
			break;
		// 加数量
		case R.id.imgAdd:
			increaseGoodsCount();
			break;
		case R.id.sc_img: // 收藏
			if (isCollected == true) {
				// The id comes from the intent, as in getSC, since iid is set only by the details thread.
				dao.deletesc(getIntent().getStringExtra("goods_id"), "1");
				mToast.show("取消收藏", 1000);
				isCollected = false;
				scImg.setBackground(getResources().getDrawable(
						R.drawable.sc_no));
			} else if (good != null) {
				// Uses the first image. ShowCarousel guarantees at least one entry once details
				// have loaded; before that the tap does nothing.
				dao.insertGoods(iid, name, listDetailsImg
						.get(0).get("img"), good.getCompany_id(),
						good.getCompany_name(), price, "1");
				isCollected = true;
				scImg.setBackground(getResources().getDrawable(
						R.drawable.sc_ok));
				mToast.show("收藏成功", 1000);
			}
			break;
		case R.id.priceLayout:
			GoodDetailsPopMenu.showBelow(this, priceLayout);
			break;
		//订单限额
		case R.id.rl_dingdanxiane:
			showSupplierGoods();
			break;
		// 商品详情更多
		case R.id.detailsLayout:
			goodsDetails();
			break;
		// 商品规格更多
		case R.id.standardLayout:
			Standard();
			break;
		case R.id.ratingBarlayout:
			IntentGoodDetailsComment(v);
			break;
		case R.id.re_gengduo:
			showSupplierGoods();
			break;
		// 购买当前商品
		case R.id.button2: {
			// Before details load the quantity is empty and ResMap holds no goods.
			if (good == null) {
				break;
			}
			//订单限额处理
			good = GoodDao.getModel(ResMap);
			Double numberLowest = Double.parseDouble(good.getLowest_buy_num());
			orderLowestAmount = Double.parseDouble(good.getOrder_lowest_amount());
			buyNum = Double.parseDouble(edtDetailsNum.getText().toString());
			// The unit price is read back from tvPrice after removing the yuan sign, so it is the
			// chosen variant's price once specs resolve.
			String priceText = tvPrice.getText().toString();
			priceText = priceText.replace("￥", "");
			unitPrice =  Double.parseDouble(priceText);
				
				DecimalFormat df = new DecimalFormat("#.00");
			df.format(unitPrice);
			df.format(orderLowestAmount);
				
				//如果输入的数量大于等于最小购买标准且金额不低于订单限额执行下面操作
			if ((buyNum>=numberLowest) && (buyNum * unitPrice >= orderLowestAmount)) {
				
			
			// 如果该商品具有商品规格则必须选中规格才能购买
			String Product_id = "";
			// An item with specs cannot be bought until a full spec choice has set the tag.
			if (good.getSpec() != null && tvStandard.getTag() == null) {
				Toast.makeText(this, "请选择规格", Toast.LENGTH_SHORT).show();
			} else {
				if ((good.getSpec() != null) && (tvStandard.getTag() != null)) {
					Product_id = ((SpecDetails) tvStandard.getTag()).getId();
				}
				// This compares the stock text to "0", so it catches only an exact "0" string.
				if (showMaxNum.getText().equals("0")) {

					Toast.makeText(getApplicationContext(), "库存不足", Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(this, GoodSureOrderActivity.class);
					// The confirm screen gets the quantity as text and an empty product id when
					// the item has no specs.
					intent.putExtra("is_fast_buy", "1");
					intent.putExtra("goods_id", iid);
					intent.putExtra("num", edtDetailsNum.getText().toString());
					intent.putExtra("product_id", Product_id);
					startActivity(intent);
				}

			}
			}else
			{
				showGoodsLimitDialog();
			}
			break;

		}

		default:
			break;
		}
	}

	/**
	 * 显示限额
	 */
	@SuppressLint("InflateParams")
	private void showGoodsLimitDialog() {
		// The dialog closes only through its yes button listener.
		final QuotaDialog qud=new QuotaDialog(context);
		qud.setTitle("未达到供货商最低发货金额");
		qud.show();
		qud.setOnclickYes(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				qud.dismiss();
			}
			
		});
	}

	/**
	 * Opens the supplier's other goods. Before good has loaded the tap does nothing.
	 */
	private void showSupplierGoods() {
		if (good == null) {
			return;
		}
		Intent intent = new Intent(this, SupplierOtherGoods.class);
		intent.putExtra("shopid", good.getCompany_id());
		startActivity(intent);
	}

	private void doGoodsCar() {
		// Before details load the quantity is empty and good is null.
		if (good == null) {
			return;
		}
		Double number = Double.parseDouble(edtDetailsNum.getText().toString());
		Double lowestNumber = Double.parseDouble(good.getLowest_buy_num());
		// The lowest-count check applies only to items with no spec map: quantity 2 against a
		// minimum of 5 shows the toast.
		if (good.getSpec() == null && number < lowestNumber) {
			Toast.makeText(this, "低于最低购买标准，不能加入购物车！",Toast.LENGTH_SHORT).show();
		} else {

			if (pd == null) {
				pd = new CustomProgressDialog(this, "加入购物车...",
						R.anim.frame_dialog1);
				pd.show();
			}
			// Items with specs need a full choice first; the dialog is dismissed because no
			// request follows.
			if (good.getSpec() != null && tvStandard.getTag() == null) {
				Toast.makeText(this, "请选择规格", Toast.LENGTH_SHORT).show();
				pd.dismiss();
			} else {

				new Thread(new Runnable() {
					public void run() {
						String Product_id = "";
						// The product id stays empty unless the item has specs and a resolved
						// SpecDetails in the tag.
						if (good.getSpec() == null
								|| (good.getSpec() != null && tvStandard
										.getTag() == null)) {

						} else {

							Product_id = ((SpecDetails) tvStandard.getTag())
									.getId();
						}
						Message msg = detailsHandler.obtainMessage();
						msg.what = 2;
						// The result is stored before message 2 is sent, so the handler's check
						// sees it.
						addcartdata = CartDao.AddToCart(iid, Product_id,
								edtDetailsNum.getText().toString());
						detailsHandler.sendMessage(msg);
					}
				}).start();
			}
		}

	}

	private void IntentGoodDetailsComment(View v) {
		// Opens the comments only when the stored count is set and not "0". strCommentNum is set
		// only after details load.
		if (strCommentNum != null && !"0".equals(strCommentNum.trim())) {
			Intent intent = new Intent(this, GoodDetailsCommentActivity.class);
			intent.putExtra("goods_id", iid);
			intent.putExtra("name", name);
			intent.putExtra("price", price);
			// ShowCarousel guarantees a first entry once details have loaded, which strCommentNum
			// also requires.
			intent.putExtra("images", listDetailsImg.get(0).get("img"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}

	}

	/** 产品详细LaoutView */
	private void goodsDetails() {
		// The section opens only when both the body and its arrow are gone; any other state closes
		// both.
		if ((undetailsLayout.getVisibility() == View.GONE)
				&& (imgdetailsLayout.getVisibility() == View.GONE)) {
			undetailsLayout.setVisibility(View.VISIBLE);
			imgdetailsLayout.setVisibility(View.VISIBLE);
			// 有商品属性时隐藏“无详情”提示
			if (!(listPrototype == null || listPrototype.isEmpty())) {
				findViewById(R.id.showNoDetails).setVisibility(View.GONE);
			}
		} else {
			undetailsLayout.setVisibility(View.GONE);
			imgdetailsLayout.setVisibility(View.GONE);
		}
	}

	/** 产品规格 */
	private void Standard() {
		// Toggles the spec rows and their arrow together, just like goodsDetails.
		if ((unStandardLayout.getVisibility() == View.GONE)
				&& (imgstandardLayout.getVisibility() == View.GONE)) {
			unStandardLayout.setVisibility(View.VISIBLE);
			imgstandardLayout.setVisibility(View.VISIBLE);

		} else {
			unStandardLayout.setVisibility(View.GONE);
			imgstandardLayout.setVisibility(View.GONE);

		}
	}

	/**
	 * 修改商品数量
	 */
	public void alterGoodsCount(View v) {
		AlertDialog.Builder bulider = new AlertDialog.Builder(context);
		bulider.setTitle("修改数量");
		final EditText et = new EditText(context);
		et.setInputType(InputType.TYPE_CLASS_NUMBER);

		bulider.setView(et);
		bulider.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int wich) {
				String value = et.getText().toString().trim();
				// Empty text, a leading zero (which covers "0") and ten or more digits are dropped
				// with no change; nine digits at most stay below the int limit.
				if (!("".equals(value) || '0' == value.charAt(0) || value
						.length() >= 10)) {
					int count = Integer.parseInt(value);

					int minCount = 0;
					// Stock is parsed as a float and truncated, so "12.0" gives 12.
					int maxCount = (int) Float.parseFloat(showMaxNum.getText()
							.toString());
					int newCount = count;
					if (count < minCount) {
						newCount = minCount;
						edtDetailsNum.setText(newCount + "");
						Toast.makeText(getApplicationContext(), "不能低于最少购买数量",
								Toast.LENGTH_LONG).show();
					} else {
						// A count above stock sets the quantity to the stock, maxCount, and shows a
						// toast.
						if (count > maxCount) {
							newCount = maxCount;
							edtDetailsNum.setText(newCount + "");
							Toast.makeText(getApplicationContext(), "不能超过最大库存量",
									Toast.LENGTH_LONG).show();
						} else {
							newCount = count;
							edtDetailsNum.setText(newCount + "");
						}
					}
				}
			}
		});
		bulider.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int wich) {
			}
		});
		bulider.show();
	}

	/**
	 * 添加商品数量
	 */
	private void increaseGoodsCount() {
		// Empty text counts as 1 before the increment, so with stock 5 an empty field becomes 2.
		if ("".equals(edtDetailsNum.getText().toString())) {
			edtDetailsNum.setText("1");
		}
		int count1 = Integer
				.parseInt(edtDetailsNum.getText().toString());
		// The increment applies only while the count is below the stock; at the stock the field is
		// left as it is.
		if (count1 < Integer.parseInt(showMaxNum.getText().toString())) {
			count1++;
			edtDetailsNum.setText(count1 + "");
		}
	}

	/**
	 * 减少商品数量
	 */
	private void reduceGoodsCount() {
		// Empty text becomes "0", which fails the greater-than-1 test, so the toast shows and the
		// field stays "0".
		if ("".equals(edtDetailsNum.getText().toString())) {
			edtDetailsNum.setText("0");
		}
		int count = Integer
				.parseInt(edtDetailsNum.getText().toString());
		// The floor is 1: quantity 2 goes to 1, and quantity 1 only shows the toast.
		if (count > 1) {
			count--;
			edtDetailsNum.setText(count + "");
		} else {
			Toast.makeText(context, "最少购买数量不能低于1件", Toast.LENGTH_LONG)
					.show();
		}
	}

	/** Image轮播数据 */
	public void ShowCarousel() {

		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		// An empty or null list gets one entry with an empty img, so the list always has at least
		// one entry afterwards.
		if (listDetailsImg == null || listDetailsImg.isEmpty()) {
			if (listDetailsImg == null) {
				listDetailsImg = new ArrayList<Map<String, String>>();
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("img", "");
			listDetailsImg.add(map);
		}
		
		viewFlow.setAdapter(new GoodImageAdapter(context, listDetailsImg));
		// The side buffer equals the image count, one placeholder included.
		viewFlow.setmSideBuffer(listDetailsImg.size()); // 实际图片张数
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);
		// Auto-play advances every 4500 ms from the first image.
		viewFlow.setTimeSpan(4500);
		viewFlow.setSelection(0); // 设置初始位置
		viewFlow.startAutoFlowTimer(); // 启动自动播放
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Android calls onResume right after onCreate too, so the first display loads details
		// twice and later resumes reload them.
		doGoodsDetails();

	}

}
