/*
 * Shows one order's details and lets the user pay for it, confirm receipt, cancel it, comment on
 * it or phone the shop. Each server call runs on a new background thread: fetching details,
 * paying, confirming receipt and cancelling. The thread stores its result map in a field and posts
 * a message to categoryHandler with what set to 1, 2, 3 or 4. The handler runs on the main thread,
 * dismisses the shared progress dialog and acts on that map. A successful payment, receipt
 * confirmation or cancellation calls geneItems again, so the screen shows the order's new state.
 * strOrderIdString is assigned only by the fetch thread, so the other actions send whatever id the
 * last fetch read.
 */
package com.almevel.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.adapter.OrderDetailsAdapter;
import com.almevel.dao.GoodDao;
import com.almevel.dao.OrderDao;
import com.almevel.dao.SetParamDao;
import com.almevel.dialog.IsMyDialog;
import com.almevel.model.Amount;
import com.almevel.model.Items;
import com.almevel.model.Receiver;
import com.almevel.model.Shipping;
import com.almevel.utils.MD5Util;
import com.almevel.utils.MessgeUtil;

import come.setbuy.view.CustomProgressDialog;
import come.setbuy.view.MyDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 我的-----订单信息
 */
@SuppressLint("SimpleDateFormat") 
public class OrderDetailsActivity extends BaseActivity implements OnClickListener{
	private LinearLayout orderDetailsLayout;
	private LinearLayout orderDetailspay;
	private LinearLayout orderpay;
	EditText edtPaymentPassWord;
	private ImageView btnOrderDetails;
	private ImageView btncommDetails;
	private Button imgSurePayment;
	private Button btnCancleDetails;
	private Button btnshopCall;
	
	
	TextView sjpay;
	TextView hbao;
	TextView catmany;
	private Boolean isOnclick=false;
	
	String strOrderIdString;
	private TextView tv_tel;
	private String strTvshopLink;
	private Context context;
	//订单编号
	TextView tvOrderID;
	TextView tvOrderTime;
	//运费
	private TextView tvOrderNumValue;
	//总价
	TextView tvOrderPrice;
	TextView tvOrderStatus;
	
	//已支付
	TextView Tvpayed;
	//付款方式
	private TextView tvOrderPayWay;
	//姓名
	TextView tvOrderName;
	//电话号码
	TextView tvOrderPhone;
	//地址
	TextView tvOrderAddress;
	//店铺名称
	TextView tvshopName;
	//联系电话
	private TextView tvshopLink;
	
	private List<Items> items;
	private ListView listView;
	private Button btnPayOrder;
	private Button btnUnPayOrder;
	/**
	 * Shared by all four requests and replaced each time one starts, so the handler dismisses only
	 * the most recently created progress dialog.
	 */
	private CustomProgressDialog pd;
	
	//订单信息接口返回数据集合
	private Map<String, String> ResMap;
	//收货确认接口返回数据集合
	private Map<String,String> ArchiveMap;
	//取消订单接口返回数据集合
	private Map<String,String> cancelMap;
	//订单支付接口返回数据集合
	private Map<String, String> PayResMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_PAN moves the window instead of resizing it when the keyboard opens, so the
		// payment password field stays in view.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.setContentView(R.layout.order_details);
        init();
	}
	
	private void init(){
		super.setTitle();
		super.initTopBar();
        Search.setVisibility(View.GONE);
        TitleMsg.setText("订单详情");
        context=this;
		orderDetailsLayout=(LinearLayout)findViewById(R.id.orderDetailsLayout);
        orderDetailspay=(LinearLayout)findViewById(R.id.orderDetailspay);
        orderpay=(LinearLayout)findViewById(R.id.orderpay);
        btnOrderDetails=(ImageView)findViewById(R.id.btnOrderDetails);
        btnOrderDetails.setOnClickListener(this);
        btncommDetails=(ImageView)findViewById(R.id.btncommDetails);
		btncommDetails.setOnClickListener(this);
		// No click listener is set here; it is attached in handler case 1 only when paying or
		// cancelling is offered, so before that the button does nothing.
		imgSurePayment=(Button)findViewById(R.id.imgSurePayment);
		btnCancleDetails=(Button)findViewById(R.id.btnCancleDetails);
		btnCancleDetails.setOnClickListener(this);
		
		
		btnshopCall=(Button)findViewById(R.id.btnshopCall);
		btnshopCall.setOnClickListener(this);
		//支付密码
		edtPaymentPassWord=(EditText)findViewById(R.id.edtPaymentPassWord);
		//运费
		tvOrderNumValue=(TextView)findViewById(R.id.tvOrderNumValue);
		//订单时间
		tvOrderTime=(TextView)findViewById(R.id.tvOrderTime);
		//订单编号
		tvOrderID=(TextView)findViewById(R.id.tvOrderID);
		//总价
		tvOrderPrice=(TextView)findViewById(R.id.tvOrderPrice);
		//订单状态
		tvOrderStatus=(TextView)findViewById(R.id.OrderStatus);
		//姓名
		tvOrderName=(TextView)findViewById(R.id.tvOrderName);
		//电话号码
		tvOrderPhone=(TextView)findViewById(R.id.tvOrderPhone);
		//地址
		tvOrderAddress=(TextView)findViewById(R.id.tvOrderAddress);
		//已支付
		Tvpayed=(TextView)findViewById(R.id.Tvpayed);
		//付款方式
		tvOrderPayWay=(TextView)findViewById(R.id.tvOrderPayWay);
		//红包钱数
		hbao=(TextView)findViewById(R.id.order_detail_hobao_many);
		catmany=(TextView)findViewById(R.id.order_detail_mb_mnay);
		//实付金额
		sjpay=(TextView)findViewById(R.id.order_detail_siji_many);
		//联系电话
		tvshopLink=(TextView)findViewById(R.id.tvshopLink);
		//店铺名称
		tvshopName=(TextView)findViewById(R.id.tvshopName);

		//订单信息接口
		geneItems();
	}
	
	/**
	 * 订单信息接口
	 */
	private  void geneItems(){
		pd = new CustomProgressDialog(this,"加载中...",
				R.anim.frame_dialog1);
		pd.show();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The message is taken before the network call and sent only after ResMap is
				// assigned, so the handler always sees this request's result.
				Message msg= categoryHandler.obtainMessage ();
				msg.what=1;
				// The order id comes from the "order_id" extra of the Intent that launched this
				// activity.
				strOrderIdString = OrderDetailsActivity.this.getIntent().getStringExtra("order_id");
				ResMap=GoodDao.getOrdersDetailsMap(strOrderIdString);
				categoryHandler.sendMessage(msg);
				
			}
		}).start();
	}
	
	/**
	 * Created with no Looper argument, so it is bound to the thread that builds the activity (the
	 * main thread), which lets handleMessage update views posted from the worker threads.
	 */
	Handler categoryHandler= new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pd != null&& pd.isShowing()) {
				pd.dismiss();
			}
			switch (msg.what){
				case 1:
					//获取订单信息
					if(MessgeUtil.DataIsOk(ResMap, OrderDetailsActivity.this)){
						String strOrderId = ResMap.get("order_id");
						tvOrderID.setText(strOrderId);
						String actualpay = ResMap.get("actual_need_pay");
						//画面显示实付金额
						sjpay.setText("￥"+actualpay);
						String strShopName= ResMap.get("shopName");
						tvshopName.setText(strShopName);
						strTvshopLink = ResMap.get("shopLink");
						tvshopLink.setText(strTvshopLink);
						String strPayStatus = ResMap.get("status_desc");
						tvOrderStatus.setText(strPayStatus);
						
						String strCreatetime=ResMap.get("createtime");
						SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");    
						// createtime holds seconds since the epoch and Date needs milliseconds, so
						// 90 becomes 90000 ms. A non-numeric value makes Long.valueOf throw
						// NumberFormatException.
						long lTime = Long.valueOf(strCreatetime);  
						String strTime = sdFormat.format(new Date(lTime*1000));
						tvOrderTime.setText(strTime);
						Receiver receiver=SetParamDao.getReceiver(ResMap.get("receiver"));
						tvOrderName.setText(receiver.getName());
						tvOrderPhone.setText(receiver.getMobile());
						tvOrderAddress.setText(receiver.getAddr());
						Shipping shipping=SetParamDao.getShipping(ResMap.get("shipping"));
						tvOrderNumValue.setText("￥"+shipping.getCost());
						Amount amount=SetParamDao.getAmount(ResMap.get("amount"));
						tvOrderPrice.setText("￥"+amount.getTotal());
						Tvpayed.setText("￥"+amount.getPayed());
						String strPayMethod=ResMap.get("paymethod");
						tvOrderPayWay.setText(strPayMethod);
						
						// Buttons are chosen in priority order: pay or cancel first, then confirm
						// receipt (archive_btn), then comment, then cancel alone; with no flag set
						// the whole action area is hidden.
						if(ResMap.get("pay_btn").equals("1") || ResMap.get("cancel_btn").equals("1")){
							orderDetailsLayout.setVisibility(View.VISIBLE);
							btnOrderDetails.setVisibility(View.GONE);
							btncommDetails.setVisibility(View.GONE);
							orderDetailspay.setVisibility(View.VISIBLE);
							imgSurePayment.setOnClickListener(OrderDetailsActivity.this);
							//判断取消标志是否可用
							if(ResMap.get("cancel_btn").equals("1")){
								btnCancleDetails.setVisibility(View.VISIBLE);
								// When only cancelling is offered, the cancel button takes over
								// the layout of a primary button: btn_bg3 background, white 15sp
								// text and a size of 140 by 60 pixels.
								if(!ResMap.get("pay_btn").equals("1")){
									btnCancleDetails.setBackground(getResources().getDrawable(R.drawable.btn_bg3));
									btnCancleDetails.setTextColor(getResources().getColor(R.color.white));
									btnCancleDetails.setTextSize(15.0f);
									ViewGroup.LayoutParams lp  = btnCancleDetails.getLayoutParams(); 
									lp.width = 140;
									lp.height = 60;
									btnCancleDetails.setLayoutParams(lp);
								}
							}else{
								btnCancleDetails.setVisibility(View.GONE);
							}
							
							//判断支付标志是否可用
							if(ResMap.get("pay_btn").equals("1")){
								orderpay.setVisibility(View.VISIBLE);
							}else{
								//隐藏支付区域
								orderpay.setVisibility(View.GONE);
							}
						}else{
							//判断确认收货标志是否可用
							if(ResMap.get("archive_btn").equals("1")){
								//显示确认收货标志
								orderDetailsLayout.setVisibility(View.VISIBLE);
								btnOrderDetails.setVisibility(View.VISIBLE);
								btncommDetails.setVisibility(View.GONE);
								orderDetailspay.setVisibility(View.GONE);
								btnCancleDetails.setVisibility(View.GONE);
							}else{
								//判断点评标志是否可用
								if(ResMap.get("comment_btn").equals("1")){
									orderDetailsLayout.setVisibility(View.VISIBLE);
									btnOrderDetails.setVisibility(View.GONE);
									btncommDetails.setVisibility(View.VISIBLE);
									orderDetailspay.setVisibility(View.GONE);
									btnCancleDetails.setVisibility(View.GONE);
								}else{
									//判断取消标志是否可用
									if(ResMap.get("cancel_btn").equals("1")){
										
										//显示取消订单标志
										orderDetailsLayout.setVisibility(View.VISIBLE);
										btnOrderDetails.setVisibility(View.GONE);
										btncommDetails.setVisibility(View.GONE);
										orderDetailspay.setVisibility(View.GONE);
										btnCancleDetails.setVisibility(View.VISIBLE);
									}else{
										//隐藏所有标志
										orderDetailsLayout.setVisibility(View.GONE);
									}
								}
							}
						}

						//获取订单详情商品信息
						items=SetParamDao.getItems(ResMap.get("items"));
					
						// A null or empty item list shows an error toast and leaves any previous
						// list in place.
						if(items!=null && !items.isEmpty()){
							//显示订单信息
							showListView();
						}else{
							Toast.makeText(OrderDetailsActivity.this, "数据请求错误！", Toast.LENGTH_SHORT).show();
						}
					}
					isOnclick=false;
					break;
				case 2:
				//任何回复后都可再次支付
				imgSurePayment.setOnClickListener(OrderDetailsActivity.this);
				// Return code "100" means a wrong password and is checked before DataIsOk. A null
				// map skips this test and goes to DataIsOk.
				if(PayResMap!=null&&PayResMap.get("ret").equals("100")){
					Toast.makeText(OrderDetailsActivity.this, "请输入正确的密码！", Toast.LENGTH_SHORT).show();
				}else if(MessgeUtil.DataIsOk(PayResMap,OrderDetailsActivity.this)){
					
					Toast.makeText(OrderDetailsActivity.this, "支付成功，等待供货商发货", Toast.LENGTH_SHORT).show();
					//重新获取一下数据
					geneItems();
				}
					break;

				case 3:
					//确认收货接口返回值
					if(MessgeUtil.DataIsOk(ArchiveMap,OrderDetailsActivity.this)){
						Toast.makeText(OrderDetailsActivity.this, "确认收货成功！", Toast.LENGTH_SHORT).show();
						//重新获取数据
						geneItems();
					}
					break;
				case 4:
					//取消订单接口返回数据
					if(MessgeUtil.DataIsOk(cancelMap,OrderDetailsActivity.this)){
						//重新获取数据
						geneItems();
					}
					break;
				}
				
		}
		
	};
	
	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.btnshopCall:
			///联系商家
			showJoinDialog();
			break;
		case R.id.btnOrderDetails:
			//确认收货
			ArchiveOrder();
			break;
		case R.id.btncommDetails:
			    Intent bCommintent = new Intent(this,OrderCommentActivity.class);
			    bCommintent.putExtra("order_id", strOrderIdString);
			    // NEW_TASK is added to the Intent even though it is started from an activity
			    // context.
			    bCommintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    startActivity(bCommintent);
			break;
		case R.id.imgSurePayment:
			//点击后设置点击事件不能用
			imgSurePayment.setOnClickListener(null);
			//订单支付接口
			doOrderPayment();
			break;
		case R.id.btnCancleDetails:
			//取消订单
			final MyDialog mydialog=new MyDialog(OrderDetailsActivity.this);
			mydialog.setTitle("确定取消订单吗？");
			mydialog.show();
			mydialog.setOnclickYes(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mydialog.dismiss();
					cancleOrder();
				}
			});
			mydialog.setOnclickNo(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mydialog.dismiss();
				}
			});
			break;
		}
	}
	@SuppressLint("InflateParams") 
	private void showJoinDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_join_phone,
				null);
		tv_tel=(TextView)view.findViewById(R.id.tv_tel);
		// strTvshopLink is set only when a fetch succeeds, so before that the dialog shows an
		// empty number.
		tv_tel.setText(strTvshopLink);
		final IsMyDialog builder = new IsMyDialog(context,0,0,view,R.style.dialog);

		Button btnOff = (Button) view.findViewById(R.id.btn_trade_off);
		btnOff.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				builder.dismiss();
			}
		});
		Button btnDial = (Button) view.findViewById(R.id.btn_trade_dial);
		btnDial.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dialPhone();
			}
		});
		builder.show();

	}
	private void dialPhone() {
		// ACTION_CALL dials at once without the dialer confirmation step, which on Android needs
		// the CALL_PHONE permission.
		startActivity(new Intent(Intent.ACTION_CALL, Uri
				.parse("tel:" + strTvshopLink)));
	}
	private void showListView() {
		// A new adapter is built on each successful fetch, so the list is fully replaced with the
		// latest items.
		this.listView=(ListView)this.findViewById(R.id.lvOrderDetails);
		OrderDetailsAdapter adapter=new OrderDetailsAdapter(
				getApplicationContext(), items);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 订单支付接口
	 */
	private void doOrderPayment(){
		pd=new CustomProgressDialog(this, "加载中...", R.anim.frame_dialog1);
		pd.show();
		new Thread(new Runnable(){

			@Override
			public void run() {
				Message msg=categoryHandler.obtainMessage();
				msg.what=2;
				// The password is read from the EditText on the worker thread and hashed with
				// MD5Util before it is sent; the plain text never goes to GoodDao.
				String strTempPayPwd=MD5Util.string2MD5(edtPaymentPassWord.getText().toString());
				PayResMap = GoodDao.getOrderPayment(strOrderIdString, strTempPayPwd);
				categoryHandler.sendMessage(msg);
			}
			
		}).start();
	}
	
	/**
	 * 余额不足提示窗
	 */
	private void showOrderPaymentDialog() {
		
		LayoutInflater inflater=LayoutInflater.from(this);
		View layout=inflater.inflate(R.layout.order_payment_dialog, null);
		
    	final Dialog dialog = new Dialog(this, R.style.FullScreenDialog);
    	
    	dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
				// Only the first back-key event (repeat count 0) is handled, and it closes the
				// whole activity, not just this dialog; returning true stops the default
				// dismissal.
				if (arg1 == KeyEvent.KEYCODE_BACK && arg2.getRepeatCount() == 0) { 
					dialog.setCancelable(false); 
					OrderDetailsActivity.this.finish();
					return true;
				}
				return false;
			}
		});
    	
    	dialog.show();
    	dialog.setCanceledOnTouchOutside(false);
    	Window window=dialog.getWindow();
		
		window.setContentView(layout);
		
        btnPayOrder = (Button) window.findViewById(R.id.btnPayOrder);
        
        btnPayOrder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The recharge screen is started before this dialog closes, and the order screen
				// stays under it on the back stack.
				OrderDetailsActivity.this.startActivity(new Intent(OrderDetailsActivity.this, AccountRechargeActivity.class));
				dialog.dismiss();
			}
		});
        
        btnUnPayOrder = (Button) window.findViewById(R.id.btnUnPayOrder);
        
        btnUnPayOrder.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
    }

	
	/**
	 * 确认收货接口
	 */
	public void ArchiveOrder(){
		pd = new CustomProgressDialog(this,"加载中...",
				R.anim.frame_dialog1);
		pd.show();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg= categoryHandler.obtainMessage ();
				msg.what=3;
				ArchiveMap=OrderDao.ArchiveOrder(strOrderIdString);
				categoryHandler.sendMessage(msg);
				
			}
		}).start();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		geneItems();
	}

	/**
	 * 取消订单接口
	 */
	public void cancleOrder(){
		pd = new CustomProgressDialog(this,"加载中...",
				R.anim.frame_dialog1);
		pd.show();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg= categoryHandler.obtainMessage ();
				msg.what=4;
				cancelMap=OrderDao.cancelOrder(strOrderIdString);
				categoryHandler.sendMessage(msg);
				
			}
		}).start();
		
	}
 }
