/*
 * Shows the logged-in user name from the "config" preferences and three rows. Each row opens a
 * screen through openMean, and its index picks the screen from MEANS. A caller can use the intent
 * extra "index" to open one of those screens straight away, and this menu stays underneath it.
 */
package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * @Description: 我的资料：用户名和修改资料、修改密码、银行卡三项，点击进入各自界面；"index"为"0"、"1"、"2"时直接打开对应一项
 */
public class AccountMeansActivity extends BaseActivity implements
		View.OnClickListener {
	/** 三项对应的界面 */
	private static final Class<?>[] MEANS = { AccountModiDataActivity.class,
			AccountPaswordActivity.class, AccountLonNumActivity.class };

	private TextView username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_means);
		super.setTitle();
		super.initTopBar();
		TitleMsg.setText(R.string.account_mean_title_name);
		Search.setVisibility(View.GONE);

		username = (TextView) findViewById(R.id.account_means_username);
		username.setText(mPreferences.getString("username", ""));
		findViewById(R.id.account_mean_zicu).setOnClickListener(this);
		findViewById(R.id.account_mean_cunru).setOnClickListener(this);
		findViewById(R.id.account_mean_loncode).setOnClickListener(this);

		// Only the exact strings "0", "1" or "2" match, and a missing or other value opens
		// nothing. For example, "1" gives i = 1 and starts AccountPaswordActivity.
		String str = getIntent().getStringExtra("index");
		for (int i = 0; i < MEANS.length; i++) {
			if (String.valueOf(i).equals(str)) {
				openMean(i);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_mean_zicu:
			openMean(0);
			break;
		case R.id.account_mean_cunru:
			openMean(1);
			break;
		case R.id.account_mean_loncode:
			openMean(2);
			break;
		}
	}

	/**
	 * The index must lie within MEANS, and the three click cases pass 0 to 2 in the array's order.
	 */
	private void openMean(int index) {
		Intent intent = new Intent(this, MEANS[index]);
		startActivity(intent);
	}
}
