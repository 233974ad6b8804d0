package com.almevel.activity;

import android.annotation.TargetApi;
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
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.almevel.utils.SystemBarTintManager;

/**
 * @Description: 我的资料：修改资料、修改密码、银行卡三个标签页；"index"为"1"打开修改密码，"2"打开银行卡
 */
@SuppressWarnings("deprecation")
public class AccountMeansActivity extends TabActivity implements
		View.OnClickListener {

	public SharedPreferences mPreferences;

	private TextView username;

	private RadioButton[] radioBtns;

	private TabHost tabHost;

	private Drawable bDrawable1, bDrawable2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_means);
		MyApplication.getInstance().addActivity(this);

		mPreferences = this.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		username = (TextView) findViewById(R.id.account_means_username);
		username.setText(mPreferences.getString("username", ""));

		setTitle();
		initTopBar();
		TitleMsg.setText(R.string.account_mean_title_name);

		// 选中时标签下划线
		bDrawable1 = getResources().getDrawable(R.drawable.line_two_blue);
		bDrawable2 = getResources().getDrawable(R.drawable.line);
		bDrawable1.setBounds(0, 0, bDrawable1.getMinimumWidth(),
				bDrawable1.getMinimumHeight());
		bDrawable2.setBounds(0, 0, bDrawable2.getMinimumWidth(),
				bDrawable2.getMinimumHeight());

		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("modidata").setIndicator("修改资料")
				.setContent(new Intent(this, AccountModiDataActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("password").setIndicator("修改密码")
				.setContent(new Intent(this, AccountPaswordActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("lonnum").setIndicator("银行卡")
				.setContent(new Intent(this, AccountLonNumActivity.class)));

		radioBtns = new RadioButton[] {
				(RadioButton) findViewById(R.id.account_mean_zicu),
				(RadioButton) findViewById(R.id.account_mean_cunru),
				(RadioButton) findViewById(R.id.account_mean_loncode) };
		for (RadioButton radioBtn : radioBtns) {
			radioBtn.setOnClickListener(this);
		}

		String str = getIntent().getStringExtra("index");
		if ("1".equals(str)) {
			showTab(1);
		} else if ("2".equals(str)) {
			showTab(2);
		} else {
			showTab(0);
		}
	}

	/**
	 * @Description: 切换标签页，选中的按钮显示蓝色下划线
	 */
	private void showTab(int index) {
		tabHost.setCurrentTab(index);
		for (int i = 0; i < radioBtns.length; i++) {
			radioBtns[i].setChecked(i == index);
			radioBtns[i].setCompoundDrawables(null, null, null,
					i == index ? bDrawable1 : bDrawable2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_mean_zicu:
			showTab(0);
			break;
		case R.id.account_mean_cunru:
			showTab(1);
			break;
		case R.id.account_mean_loncode:
			showTab(2);
			break;
		case R.id.btnBack:
			finish();
			break;
		}
	}

	private View title;
	private TextView TitleMsg;

	/**
	 * @Description: 标题栏：本界面只有返回和标题
	 */
	private void setTitle() {
		title = findViewById(R.id.pagetitle);
		TitleMsg = (TextView) findViewById(R.id.tv_title_bar_tb);
		findViewById(R.id.imgSearch).setVisibility(View.GONE);
		findViewById(R.id.imgGoodCategoryMenu).setVisibility(View.GONE);
		findViewById(R.id.btnBack).setOnClickListener(this);
	}

	/**
	 * @Description: 通知栏适配：API 19起通知栏透明，标题栏高130px、上边距30px
	 */
	@TargetApi(19)
	private void initTopBar() {
		if (Build.VERSION.SDK_INT >= 19) {
			ViewGroup.LayoutParams para = title.getLayoutParams();
			para.height = 130;
			title.setLayoutParams(para);
			title.setPadding(0, 30, 0, 0);
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			win.setAttributes(winParams);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(false);
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
	}
}
