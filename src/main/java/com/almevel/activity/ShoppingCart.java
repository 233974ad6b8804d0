/*
 * Shows the user's shopping cart with its total and gates checkout. doShopCart fetches the cart on
 * a worker thread when the network is up and posts the result to userHandler. The handler flattens
 * every company's products into one list, binds a new ShopcartAdbter to the list view and shows
 * the server's total in tView. The buy button opens GoodSureOrderActivity only when the adapter
 * has rows and the static canBuy flag is true. onResume reloads the cart when the host activity
 * and MainTopRightMenu both report tab 3.
 */
package com.almevel.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.adapter.ShopcartAdbter;
import com.almevel.adapter.ShoppingCartAdapter;
import com.almevel.dao.SetParamDao;
import com.almevel.dao.ShopcartDao;
import com.almevel.model.Companies;
import com.almevel.model.Products;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.NetWork;
import com.almevel.utils.SystemBarTintManager;

import come.setbuy.view.CustomProgressDialog;
import come.setbuy.view.MainTopRightMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCart extends Fragment implements View.OnClickListener {
	private View mainView;
	private View titleview;

	private ListView CartList;
	private Button shopingCartBuy;
	private CustomProgressDialog pd;
	private Map<String, String> ShopcartInfo;
	private List<Map<String, Object>> shopingCartList;
	private ShoppingCartAdapter shoppingCartAdapter = null;
	/**
	 * Static, so every instance shares it; the listener class sets it from the adapter's results,
	 * and checkout reads it.
	 */
	public static boolean canBuy = true; 

	private Context context;

	ShopcartAdbter ad;
	Double lowest_amount;
	String[] strt={};
	private String totalPrice;
	private Object value;
	String company_id;
	List<Products> listcode;
	ArrayList<HashMap<String, Object>> list;
	List<Products> listsop;
	private static final String TAG = "ShoppingCart";
	/**
	 * Total text view; handed to every ShopcartAdbter the handler builds, and set to the server
	 * total, or to 0 for an empty cart.
	 */
	public static TextView tView;
	/** 不够起批量策略的商品名集合 */
	private List<String> oddsLackName = null;
	/**定义topbar控件*/
  	public ImageView Back, Menu, Search; 
  	public TextView TitleMsg;
  	public View title; 
  	
	public static ShoppingCart getInstance() {
		ShoppingCart fragment = new ShoppingCart();
		return fragment;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		mainView = inflater.inflate(R.layout.activity_shopping_cart, null);
		((Activity)context).getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        MyApplication.getInstance().addActivity(getActivity());
        
        initInfo(mainView);
        initTopBar();
        initEvent();
        doShopCart();
		return mainView;
	} 
	
	/**
	 * 方法作用:初始化控件和变量
	 */
	public void initInfo(View view) {   
		titleview=view.findViewById(R.id.catelayout);
		CartList = (ListView) mainView.findViewById(R.id.cartlist);
		tView = (TextView) mainView.findViewById(R.id.showmany);
		shopingCartBuy = (Button) mainView.findViewById(R.id.shopingCartBuy);
	}

	/**
	 * 方法作用:注册按钮或控件事件
	 */
	public void initEvent() { 
		shopingCartBuy.setOnClickListener(this);
	} 
	
	/**
	 * 方法作用：初始足顶部标题
	 */
	public void initTopBar(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){ 
			ViewGroup.LayoutParams para;  
			para = titleview.getLayoutParams();  
			para.height = 140; 
			titleview.setLayoutParams(para);
			titleview.setPadding(0, 50, 0, 0);
			setTranslucentStatus(true);
		}
	 
		SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
		tintManager.setStatusBarTintEnabled(false);
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
	} 
	
	/**
	 * 方法作用：对顶部进行渲染
	 * @param on
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = ((Activity)context).getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopingCartBuy:
			// An empty or not yet loaded cart (ad null or no rows) shows the empty-cart toast
			// without ever checking canBuy.
			if(ad != null && ad.getCount() > 0){  
				if(canBuy == true){ 
					Intent intent = new Intent(context, GoodSureOrderActivity.class);
	                startActivity(intent);
				}else{
					// The list of names is concatenated into the message through its toString.
					Toast.makeText(context, oddsLackName + "采购数量低于最低数量，不能购买！" , Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, "购物车为空,去逛逛吧！", Toast.LENGTH_SHORT).show();
			} 
			break;

		default:
			break;
		}

	}

	
	
	private void doShopCart() {
		// When offline, nothing is fetched and no dialog appears, so the list keeps its previous
		// contents.
		if (NetWork.isNetWork(getActivity())) { 
			// 加载框
			if (pd == null) {
				pd = new CustomProgressDialog(getActivity(), "正在加载...",
						R.anim.frame_dialog1);
				pd.show();
			}
			new Thread(new Runnable() {
				public void run() {
					Message msg = userHandler.obtainMessage();
					msg.what = 1;
					// 获取购物车数据
					ShopcartInfo = ShopcartDao.shopcart(); 
					userHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	// 处理购物车数据
	Handler userHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			switch (msg.what) {
			case 1:
				// The response is used only when MessgeUtil.DataIsOk accepts it for this activity.
				if (MessgeUtil.DataIsOk(ShopcartInfo, (Activity) context)) {
					totalPrice=SetParamDao.mapGetByKey(ShopcartInfo, "totalPrice");

					list=ShopcartDao.shopcartmap(SetParamDao.mapGetByKey(ShopcartInfo, "companies"));

					// An empty cart reuses the existing adapter with the emptied product list from
					// the previous load and shows 0; the return skips the rest of the handler.
					if(list == null || list.isEmpty()){
						// 没有东西的时候，就清理界面
						if(ad != null){
							listsop.clear();
							ad.setData(listsop);
						} 
						tView.setText("0");
						return ;
					}
					// Each load builds a new product list and a new adapter, replacing the
					// previous ones.
					listsop=new ArrayList<Products>(); 

					for (int i = 0; i < list.size(); i++) {

						// Each company entry carries its data as a string under "value", which
						// getCompanies parses. Products are appended in company order; for
						// example, two products of the first company and three of the second give
						// five rows.
						value= list.get(i).get("value");

						Companies company=ShopcartDao.getCompanies(value.toString());

						listsop.addAll(company.getList());
					}   			

					ad = new ShopcartAdbter(context,listsop,tView); 
					CartList.setAdapter(ad);
					tView.setText(totalPrice);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// The host must be NewMainActivity, or this cast throws ClassCastException.
		if (((NewMainActivity) context).currentFragmentNO == 3) {
			// 当前页签为3时，再由 MainTopRightMenu 的页签判断
			if (MainTopRightMenu.currentFragmentNO == 3) {
				doShopCart();
			}
		}
	}
	
	/**
	 * Passes the adapter's results into canBuy and into the list of names shown in the checkout
	 * refusal toast.
	 */
	class listener implements ShopcartAdbter.deleteListener {

		@Override
		public void sendTag(boolean b) {
			ShoppingCart.canBuy = b;
		}

		@Override
		public void sendOddsName(List<String> name) {
			oddsLackName.clear();
			oddsLackName.addAll(name);
		}

	}
}
