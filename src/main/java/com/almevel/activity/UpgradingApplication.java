/*
 * Shows an upgrade-application screen with a title bar where only the back arrow stays visible,
 * six module buttons and one apply button. onCreate inflates the layout and calls initInfo.
 * initInfo first runs setTitle to find and wire the views, then initTopBar to adjust the bar,
 * because initTopBar reads the title view that setTitle looks up. Each module button opens
 * UpgradingApplicationItemActivity and passes its own tag as the image number. The back arrow
 * closes the screen, and the apply button only shows a toast.
 */
package com.almevel.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.utils.SystemBarTintManager;

public class UpgradingApplication extends BaseActivity implements View.OnClickListener {

	public Button btn, upgrding_btn_xsgl, upgrding_btn_gcgl,
			upgrding_btn_pdgl, upgrding_btn_gysgl, upgrding_btn_spgl,
			upgrding_btn_yggl;
	public ImageView Back, Menu, Search;
	public TextView TitleMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrading_application);
		initInfo();
	}

	/**
	 * Order matters here: setTitle is what assigns Search, Menu and TitleMsg, so hiding them or
	 * setting the text before it runs would throw a NullPointerException.
	 */
	private void initInfo() {
		setTitle();
		initTopBar();
		Search.setVisibility(View.GONE);
		Menu.setVisibility(View.GONE);
		TitleMsg.setText("申请升级");
	}

	// 设置点击事件所调用的Id
	@Override
	public void setTitle() {
		// The inherited title field is resized and padded in initTopBar, so it has to be assigned
		// here before that method runs.
		title = findViewById(R.id.pagetitle);
		Back = (ImageView) findViewById(R.id.btnBack);
		Back.setOnClickListener(this);
		TitleMsg = (TextView) findViewById(R.id.tv_title_bar_tb);
		Search = (ImageView) findViewById(R.id.imgSearch);
		Menu = (ImageView) findViewById(R.id.imgGoodCategoryMenu);
		btn = (Button) findViewById(R.id.btn_shen);
		btn.setOnClickListener(this);
		upgrding_btn_xsgl = (Button) findViewById(R.id.upgrding_btn_xsgl);
		upgrding_btn_xsgl.setOnClickListener(this);
		upgrding_btn_gcgl = (Button) findViewById(R.id.upgrding_btn_gcgl);
		upgrding_btn_gcgl.setOnClickListener(this);
		upgrding_btn_pdgl = (Button) findViewById(R.id.upgrding_btn_pdgl);
		upgrding_btn_pdgl.setOnClickListener(this);
		upgrding_btn_gysgl = (Button) findViewById(R.id.upgrding_btn_gysgl);
		upgrding_btn_gysgl.setOnClickListener(this);
		upgrding_btn_spgl = (Button) findViewById(R.id.upgrding_btn_spgl);
		upgrding_btn_spgl.setOnClickListener(this);
		upgrding_btn_yggl = (Button) findViewById(R.id.upgrding_btn_yggl);
		upgrding_btn_yggl.setOnClickListener(this);
	}

	/***********************************************************************************************/
	// 通知栏的适应不同版本
	@Override
	public void initTopBar() {
		// On API 19 and up the status bar is made translucent, and the title bar is grown to 130
		// px with 30 px of top padding, which pushes its content down by 30 px; older versions
		// keep the layout's own size.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			android.view.ViewGroup.LayoutParams para = title
					.getLayoutParams();
			para.height = 130;
			title.setLayoutParams(para);
			title.setPadding(0, 30, 0, 0);
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(false);
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);// 通知栏所需颜色
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		// Called only from inside the KitKat check in initTopBar, because FLAG_TRANSLUCENT_STATUS
		// exists only from API 19.
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Only the translucent-status bit is set or cleared, so every other window flag is kept;
		// setAttributes is needed because changing the copied params alone does not update the
		// window.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/***********************************************************************************************/
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnBack:

			finish();

			break;

		// All six module buttons share this branch; the image shown depends only on the button's
		// tag string, which the item screen parses as an index from 0 to 5, and a button without a
		// tag would throw a NullPointerException on toString.
		case R.id.upgrding_btn_xsgl:
		case R.id.upgrding_btn_gcgl:
		case R.id.upgrding_btn_pdgl:
		case R.id.upgrding_btn_gysgl:
		case R.id.upgrding_btn_spgl:
		case R.id.upgrding_btn_yggl:
			Intent intent = new Intent(UpgradingApplication.this,
					UpgradingApplicationItemActivity.class);
			// 传递要显示的图片编号
			intent.putExtra("number", v.getTag().toString());
			startActivity(intent);

			break;
		// This button only shows a short confirmation toast; nothing else is done for it in this
		// method.
		case R.id.btn_shen:

			Toast.makeText(UpgradingApplication.this, "您已申请升级系统，请等待业务人员电话联系您！",
					Toast.LENGTH_SHORT).show();

			break;

		default:
			break;
		}

	}
}
