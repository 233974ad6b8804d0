/*
 * Shows a login-password screen: its back image closes the screen and its button opens
 * OrderPaymentActivity.
 */
package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

/**
 * 登录密码
 */
public class OrderLoginPassword extends BaseActivity implements OnClickListener {

	private Button btnOrderPassword;
	
	private ImageView passwordImgBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.order_login_password);
		
		btnOrderPassword = (Button) findViewById(R.id.btnOrderPassword);
		
		btnOrderPassword.setOnClickListener(this);
		
		passwordImgBack = (ImageView) findViewById(R.id.passwordImgBack);
		
		passwordImgBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// Clicks are routed by view id. The password button starts OrderPaymentActivity without
		// finishing this screen, so pressing back there returns here.
		switch(arg0.getId()){ 
		case R.id.passwordImgBack:
			this.finish();
			break;
		case R.id.btnOrderPassword:
			this.startActivity(new Intent(OrderLoginPassword.this, OrderPaymentActivity.class));
			break;
		}

	}

}
