/*
 * Shows a single-button screen with the shared top bar and the search icon hidden. Tapping the
 * button opens the supplier list activity.
 */
package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class AuthenticatedActivity extends BaseActivity implements View.OnClickListener {
	private Button toYgyz;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_authenticated);  
		 initInfo();
		 initEvent();
	}

	private void initInfo(){
		super.setTitle();
		super.initTopBar();
		Search.setVisibility(View.GONE);
		TitleMsg.setText("员工验证");
		
		toYgyz=(Button) findViewById(R.id.to_ygyz);
	}
	
	private void initEvent() {
		toYgyz.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// The switch matches only this button's id, so clicks from any other view do nothing.
		case R.id.to_ygyz:
			Intent intent = new Intent(this, SupplierListActivity.class);
			startActivity(intent);
			break;
		}	
	}
}
