/*
 * Shows a static screen from its layout with the shared top bar, the search icon hidden and a
 * fixed title, and wires no click handling.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.view.View;

public class BusessiDialog extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accout_busdialog);
		initInfo();
	}
	public void initInfo(){
		super.setTitle();
		super.initTopBar();
		Search.setVisibility(View.GONE);
		TitleMsg.setText("商家入驻");
		
	}
}
