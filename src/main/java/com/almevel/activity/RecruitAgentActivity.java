/*
 * Shows an agent recruitment page that goes to the login screen after three seconds unless the
 * user acts first. Skip opens login at once, and the details image opens the agent introduction.
 * userNavigated is shared between the click handler and the delayed runnable, which only navigates
 * while the flag is still 0. onRestart resets the flag and re-arms a single timer.
 */
package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

public class RecruitAgentActivity extends BaseActivity implements
		View.OnClickListener {
	// 跳过按钮
	private ImageView imgSkip;
	// 点进详情按钮
	private ImageView imgDetailClick;
	// 提示 判断是否要进行跳转
	private int userNavigated = 0;
	// 跳转登录的计时
	private Handler handler = new Handler();

	/**
	 * @see android.app.Activity#onCreate(Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recruit_agent);
		System.gc();
		// 初始化
		init();
		// 引导页面跳转登录页面
		initGoLogin();
	}

	/**
	 * 引导页面初始化
	 */
	private void init() {
		super.setTitle();
		super.initTopBar();
		// The title bar from BaseActivity is hidden on this page.
		title.setVisibility(View.GONE);
		imgSkip = (ImageView) findViewById(R.id.imgSkip);
		imgSkip.setOnClickListener(this);
		imgDetailClick = (ImageView) findViewById(R.id.imgDetailClick);
		imgDetailClick.setOnClickListener(this);
	}

	/**
	 * 事件监听
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 跳过按钮
		case R.id.imgSkip:
			userNavigated = 1;
			// The flag is set before leaving, so the timer cannot open login a second time.
			goLogin();
			break;
		// 点进详情按钮
		case R.id.imgDetailClick:
			userNavigated = 1;
			// This page stays on the back stack; coming back triggers onRestart.
			goAgentIntroduce();
			break;
		default:
			break;
		}
	}

	/**
	 * 跳过按钮，跳转登录页面方法
	 */
	private void goLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 点进详情跳转 企业代理
	 */
	private void goAgentIntroduce() {
		Intent intent = new Intent(this, AgentIntroduceActivity.class);
		startActivity(intent);
	}

	// 不点击跳过，默认3秒后进入登录界面
	private void initGoLogin() {
		handler.postDelayed(new Runnable() {
			public void run() {
				// The flag is checked when the timer fires, 3000 ms after posting, not when it is
				// posted.
				if (userNavigated == 0) {
					startActivity(new Intent(RecruitAgentActivity.this,
							LoginActivity.class));
					finish();
				}
			}
		}, 3000);
	}

	/**
	 * onRestart
	 */
	protected void onRestart() {
		super.onRestart();
		// Without this reset, returning from the introduction would never advance to login again.
		userNavigated = 0;
		// 取消之前未到时的计时，只留新的一个
		handler.removeCallbacksAndMessages(null);
		initGoLogin();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

}
