/*
 * Base screen for the activities that extend it; onCreate opens the private "config" preferences
 * into mPreferences. After their own setContentView, subclasses call setTitle to find the top bar
 * views and wire their clicks. Then they call initTopBar, or initTopBars when there is no bar,
 * which makes the status bar translucent on API 19 and later. One private listener handles every
 * top bar click: it finishes the screen, shows the menu below the bar, or opens SearchActivity.
 */
package com.almevel.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.utils.SystemBarTintManager;
import com.almevel.utils.T;

import come.setbuy.view.MainTopRightMenu;

/**
 * @Description: 界面基类：顶部标题栏(返回、标题、搜索、菜单)、通知栏适配和"config"配置
 */
public class BaseActivity extends Activity {

	/** 标题栏 */
	public View title;
	public TextView TitleMsg;
	public ImageView Search;
	public ImageView Menu;
	public ImageView Back;
	/** 配置文件"config"(登录用户名、记住密码等) */
	public SharedPreferences mPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView is left to the subclass, which may still call requestWindowFeature.
		mPreferences = getSharedPreferences(T.Users.SHARE_CONFIG, MODE_PRIVATE);
	}

	/**
	 * @Description: 取得标题栏控件并设置点击事件，需在setContentView之后调用；界面没有标题栏时控件为null
	 */
	public void setTitle() {
		// findViewById returns null for any view the layout lacks, so the listeners below are set
		// only on the views that were found.
		title = findViewById(R.id.pagetitle);
		Back = (ImageView) findViewById(R.id.btnBack);
		TitleMsg = (TextView) findViewById(R.id.tv_title_bar_tb);
		Search = (ImageView) findViewById(R.id.imgSearch);
		Menu = (ImageView) findViewById(R.id.imgGoodCategoryMenu);
		if (Back != null) {
			Back.setOnClickListener(topBarListener);
		}
		if (Menu != null) {
			Menu.setOnClickListener(topBarListener);
		}
		if (Search != null) {
			Search.setOnClickListener(topBarListener);
		}
	}

	/**
	 * @Description: 通知栏适配：API 19起通知栏透明，标题栏高130px、上边距30px
	 */
	public void initTopBar() {
		// Both checks are needed: FLAG_TRANSLUCENT_STATUS exists only from KITKAT on, and a layout
		// without a bar leaves title null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && title != null) {
			ViewGroup.LayoutParams para = title.getLayoutParams();
			para.height = 130;
			title.setLayoutParams(para);
			// The 30px top padding moves the bar's content down. Once the status bar is
			// translucent, the window draws beneath it.
			title.setPadding(0, 30, 0, 0);
			setTranslucentStatus(true);
		}
		initTint();
	}

	/**
	 * @Description: 没有标题栏的界面只做通知栏适配
	 */
	public void initTopBars() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		initTint();
	}

	private void initTint() {
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(false);
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);// 通知栏所需颜色
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// OR sets the single flag bit and AND-NOT clears it, so the other window flags stay as
		// they are. setAttributes then applies the change.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	// A listener of its own, because subclasses implement onClick(View) without calling super.
	private View.OnClickListener topBarListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
			case R.id.imgGoodCategoryMenu:
				MainTopRightMenu.showBelow(BaseActivity.this, title);
				break;
			case R.id.imgSearch:
				// 转向搜索
				Intent intent = new Intent(BaseActivity.this, SearchActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
}
