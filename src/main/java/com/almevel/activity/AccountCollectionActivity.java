/*
 * Shows the favourites kept in local storage, either goods or shops, in one list where the user
 * can tick entries and remove them. The field type (1 or 2) chooses which rows Snamedao.getAll
 * returns and which id key a delete uses. Each tab click or delete rebuilds the MyScAdapter from
 * the DAO. The title bar is wired here: setTitle must run before initTopBar, which reads title,
 * and before anything touches del. An "index" extra equal to "1" opens on the shop tab.
 */
package com.almevel.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.adapter.MyScAdapter;
import com.almevel.dao.Snamedao;
import com.almevel.utils.SystemBarTintManager;

import come.setbuy.view.MainTopRightMenu;
import come.setbuy.view.MyDialog;

import java.util.List;
import java.util.Map;

/** 我的收藏 */
public class AccountCollectionActivity extends TabActivity implements
		View.OnClickListener {

	public SharedPreferences mPreferences;

	private ImageView back;

	private TextView username;

	private RadioButton radioBtn1, radioBtn2;

	final int RESULT_CODE = 101;
	final int REQUEST_CODE = 1;

	/**
	 * Passed to the DAO as the string "1" or "2".
	 */
	int type;// 1:商品；2:店铺

	Snamedao dao;

	Context context = null;
	LocalActivityManager manager = null;
	TabHost tabHost = null;
	MyScAdapter myscada;
	private ListView myscList;

	private Drawable bDrawable1, bDrawable2;

	private ImageView dian;

	private TextView titlename;

	public TextView del;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.account_collection);
		MyApplication.getInstance().addActivity(this);
		type = 1;

		// The "config" preferences supply the username shown in the header, or an empty string
		// when none is stored.
		mPreferences = this.getSharedPreferences("config",
				Context.MODE_PRIVATE);

		username = (TextView) findViewById(R.id.account_means_username);
		String name = mPreferences.getString("username", "");
		username.setText(name);

		manager = new LocalActivityManager(this, true);

		manager.dispatchCreate(savedInstanceState);

		dao = new Snamedao(this);
		// initInfo goes first because setTitle assigns del, Search and Menu, which the later steps
		// use.
		initInfo();
		initView();
		// The list view must be found before getGoods at the end of onCreate uses it.
		myscList = (ListView) findViewById(R.id.mysclist);
		// 选中时标签下划线
		bDrawable1 = getResources().getDrawable(R.drawable.line_two_blue);
		bDrawable2 = getResources().getDrawable(R.drawable.line);
		bDrawable1.setBounds(0, 0, bDrawable1.getMinimumWidth(),
				bDrawable1.getMinimumHeight());
		bDrawable2.setBounds(0, 0, bDrawable2.getMinimumWidth(),
				bDrawable2.getMinimumHeight());

		String str = getIntent().getStringExtra("index");
		// Using "1".equals handles a missing extra. Any value other than "1" keeps the goods tab
		// and type 1.
		if ("1".equals(str)) {
			radioBtn2.setChecked(true);
			radioBtn2.setCompoundDrawables(null, null, null, bDrawable1);
			radioBtn1.setCompoundDrawables(null, null, null, bDrawable2);
			type = 2;
		}
		getGoods();
	}

	private void initInfo() {

		setTitle();
		initTopBar();
		Search.setVisibility(View.GONE);
		Menu.setVisibility(View.GONE);
		// The top-right text works as the delete button. getGoods hides it again when the DAO
		// returns null.
		del.setVisibility(View.VISIBLE);

		TitleMsg.setText("我的收藏");
	}

	public ImageView Back;
	public ImageView Search;
	public TextView TitleMsg;
	public ImageView Menu;
	
	
	public View title;
	@SuppressWarnings("deprecation")
	public void setTitle(){
		title = findViewById(R.id.pagetitle);
		Back = (ImageView) findViewById(R.id.btnBack);
		TitleMsg = (TextView) findViewById(R.id.tv_title_bar_tb);
		Search = (ImageView) findViewById(R.id.imgSearch);
		del = (TextView) findViewById(R.id.top_text);
		Menu = (ImageView) findViewById(R.id.imgGoodCategoryMenu);
		
		// Only del goes to the activity's onClick, which runs the delete. Back, menu and search go
		// to topBarListener.
		del.setOnClickListener(this);
		Back.setOnClickListener(topBarListener);
		Menu.setOnClickListener(topBarListener);
	    Search.setOnClickListener(topBarListener);
		
	}
	@TargetApi(Build.VERSION_CODES.KITKAT) public void initTopBar() {  
        // On KitKat and above the title bar is fixed at 130 px with 30 px of top padding, so its
        // content sits below the translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
        	
        	ViewGroup.LayoutParams para=title.getLayoutParams();
        	   para.height=130;
        	   title.setLayoutParams(para);
            //背景透明化  
        	title.setPadding(0,30,0,0);
            setTranslucentStatus(true);  
        }  
        SystemBarTintManager tintManager = new SystemBarTintManager(this);  
        tintManager.setStatusBarTintEnabled(false);  
        tintManager.setStatusBarTintResource(R.color.statusbar_bg);  
    }      
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {  
        Window win = getWindow();  
        WindowManager.LayoutParams winParams = win.getAttributes();  
        // Sets or clears only the translucent-status bit and leaves the other window flags as they
        // were.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;  
        if (on) {  
            winParams.flags |= bits;  
        } else {  
            winParams.flags &= ~bits;  
        }  
        win.setAttributes(winParams);  
    }  
	
	private View.OnClickListener topBarListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				// 完成,返回前一界面
				((Activity) v.getContext()).finish();
				break;
			case R.id.imgGoodCategoryMenu:
				MainTopRightMenu.showBelow(AccountCollectionActivity.this, title);
				break;
			case R.id.imgSearch:
				// 转向搜索
				Intent intent = new Intent(AccountCollectionActivity.this,
						SearchActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	private void initView() {
		radioBtn1 = (RadioButton) findViewById(R.id.account_mean_zicu);
		radioBtn2 = (RadioButton) findViewById(R.id.account_mean_cunru);
		radioBtn1.setOnClickListener(this);
		radioBtn2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_mean_zicu:
			radioBtn1.setChecked(true);
			radioBtn1.setCompoundDrawables(null, null, null, bDrawable1);
			radioBtn2.setCompoundDrawables(null, null, null, bDrawable2);
			type = 1;
			getGoods();
			break;
		case R.id.account_mean_cunru:
			radioBtn2.setChecked(true);
			radioBtn2.setCompoundDrawables(null, null, null, bDrawable1);
			radioBtn1.setCompoundDrawables(null, null, null, bDrawable2);
			type = 2;
			getGoods();
			break;
		case R.id.top_text:
			delSC();
			break;
		}
	}

	public void getGoods() {
		// type + "" turns 1 or 2 into the string key the DAO expects.
		List<Map<String, String>> goods = dao.getAll(type + "");
		// Null is treated as having no favourites and hides both the list and the delete button. A
		// non-null empty list still shows an empty list.
		if (goods == null) {
			myscList.setVisibility(View.GONE);
			del.setVisibility(View.GONE);
		} else {
			myscList.setVisibility(View.VISIBLE);
			del.setVisibility(View.VISIBLE);
			// A fresh adapter is built on every call, so any earlier ticks are dropped.
			myscada = new MyScAdapter(this, goods, type);
			myscList.setAdapter(myscada);
		}
	}

	public void delSC() {
		// The first pass only checks whether any row has "check" equal to "1". Without one, a
		// toast is shown instead of the confirmation dialog.
		final List<Map<String, String>> list = myscada.getData();
		boolean check_ok = false;
		for (int i = 0; i < list.size(); i++) {
			if ("1".equals(list.get(i).get("check"))) {
				check_ok = true;
			}
		}
		if (check_ok) {
			MyDialog mydialog = new MyDialog(this);
			mydialog.setTitle("确定取消收藏吗？");
			mydialog.show();
			mydialog.setOnclickYes(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					MyDialog.dismiss();
					// On confirmation, each ticked row is deleted by its "goosid" for goods or its
					// "shopid" for shops, and the list is then reloaded from the DAO.
					for (int i = 0; i < list.size(); i++) {
						if ("1".equals(list.get(i).get("check"))) {
							if (type == 1) {
								dao.deletesc(list.get(i).get("goosid"),
										type + "");
							} else {
								dao.deletesc(list.get(i).get("shopid"),
										type + "");
							}
						}
					}
					getGoods();
				}
			});
			mydialog.setOnclickNo(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					MyDialog.dismiss();
				}
			});
		} else {
			Toast.makeText(this, "请选择要删除的收藏信息！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the id the adapter reports through getUpdateid is no longer stored for the current
		// type, the adapter drops it. When no rows remain, the delete button is hidden.
		if (myscada != null && !dao.isExist(myscada.getUpdateid(), type + "")) {
			myscada.delUpdateId();
			if (myscada.getCount() <= 0) {
				del.setVisibility(View.GONE);
			}
		}
	}
}
