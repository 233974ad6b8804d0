/*
 * Shows a scanned result string passed in the "resultString" intent extra and offers one button
 * that opens DemandActivity.
 */
package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class ShowScanningResultActivity extends BaseActivity implements View.OnClickListener{
	private Button btn_jicai;
	private TextView code_txt;
	public String code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_PAN makes the window pan rather than resize when the soft keyboard opens.
		getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_show_scanningesult);
		initInfo();
		initEvent();
		
	}
	
	public void initInfo(){
		super.setTitle();
		super.initTopBar();
		Search.setVisibility(View.GONE);
		Menu.setVisibility(View.GONE);
		TitleMsg.setText("扫描提示");
		
		// Null when the extra is absent, in which case setText shows empty text.
		code = getIntent().getStringExtra("resultString");
		
		code_txt = (TextView) findViewById(R.id.code_txt);
		code_txt.setText(code);
		
		btn_jicai = (Button) findViewById(R.id.btn_jicai);
		btn_jicai.setOnClickListener(this);
	}
	public void initEvent(){}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_jicai:
			// The scanned code is not passed on; DemandActivity starts with no extras.
			Intent intent = new Intent(this, DemandActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	
}
