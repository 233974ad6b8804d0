/*
 * Shows the my_qrcode layout under the BaseActivity top bar, titled 我的推荐码, with the search control
 * hidden.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.view.View;

public class MyQRCode extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_qrcode);
		init();
	}
	
	private void init() {
		super.setTitle();
		super.initTopBar();
		TitleMsg.setText("我的推荐码");
		Search.setVisibility(View.GONE);
	}

}
