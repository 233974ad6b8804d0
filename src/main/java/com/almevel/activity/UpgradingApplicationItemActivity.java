/*
 * Shows one full-screen intro image picked by the "number" extra, using the Images array as the
 * lookup, and closes when the back arrow is tapped.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class UpgradingApplicationItemActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView ShowIndexImage;

	private ImageView upBack;

	// 按编号显示的介绍图片
	private int Images[] = { R.drawable.xlgl_index, R.drawable.kcgl_index,
			R.drawable.pdgl_index, R.drawable.gysgl_index, R.drawable.spgl_index, R.drawable.yggl_index };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrading_application_item);
		initInfo();
		initEvent();
	}

	private void initInfo() {
		super.initTopBars();

		upBack = (ImageView) findViewById(R.id.up_back);
		ShowIndexImage = (ImageView) findViewById(R.id.showindeximage);

		// The extra must be a decimal string from 0 to 5. A missing or non-numeric extra makes
		// parseInt throw, and any other number is out of range for the six-entry Images array. For
		// example, "2" selects pdgl_index.
		int number = Integer.parseInt(getIntent().getStringExtra("number"));

		ShowIndexImage.setImageDrawable(getResources().getDrawable(
				Images[number]));
	}

	private void initEvent() {
		upBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.up_back:

			finish();

			break;

		default:
			break;
		}
	}

}
