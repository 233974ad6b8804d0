/*
 * Sets up the withdrawal screen from its own layout and gives the shared top bar the title 取现 with
 * the search view hidden. Tapping the account_tixian_linlay_many row opens PopMenu2 anchored below
 * that row. The amount field is held in a public static reference, so code outside this class can
 * reach it.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import come.setbuy.view.PopMenu2;

public class AccountTixianActivity extends BaseActivity implements
		OnClickListener {
	private LinearLayout linearLayout;
	private TextView uname, umany;
	private EditText icname, icnum, qxname;
	public static EditText qxmany;
	private Button btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_tixian);
		init();
		initInfo();
	}

	private void init() {
		linearLayout = (LinearLayout) findViewById(R.id.account_tixian_linlay_many);
		linearLayout.setOnClickListener(this);

		qxmany = (EditText) findViewById(R.id.account_tixian_edmanytt);
	}

	private void initInfo() {
		super.setTitle();
		super.initTopBar();
		Search.setVisibility(View.GONE);
		TitleMsg.setText("取现");
	}

	/**
	 * Only the row wired in init reaches this listener, so any other id falls to the empty default
	 * branch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_tixian_linlay_many:
			PopMenu2.showBelow(AccountTixianActivity.this, linearLayout);
			break;
		default:
			break;
		}
	}

}
