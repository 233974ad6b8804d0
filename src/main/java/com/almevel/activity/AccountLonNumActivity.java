/*
 * Form screen with three text fields (name, locname, locnum) and a button. The click handler
 * matches no view id, so pressing the button currently has no effect.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class AccountLonNumActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btnButton;
	private EditText name, locname, locnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_lonnum);
		init();

	}

	private void init() {
		name = (EditText) findViewById(R.id.account_lonnum_name);
		locname = (EditText) findViewById(R.id.account_lonnum_locname);
		locnum = (EditText) findViewById(R.id.account_lonnum_locnum);
		btnButton = (Button) findViewById(R.id.acc_lonnum_btn);
		btnButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
