/*
 * Shows the feedback layout under the shared top bar, titled 意见反馈 with the search view hidden; the
 * class does nothing else.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.view.View;

/**
 * 意见反馈 界面
 */
public class AccountYjfkActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_yjfk);
		initInfo();
	}

	private void initInfo() {
		super.setTitle();
		super.initTopBar();
		Search.setVisibility(View.GONE);
		TitleMsg.setText("意见反馈");
	}

}
