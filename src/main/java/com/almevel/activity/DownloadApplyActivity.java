/*
 * Shows a static screen from its layout with the shared top bar, a fixed title and the search icon
 * hidden.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.view.View;

public class DownloadApplyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_apply);
		init();
	}

	private void init() {
		super.setTitle();
		super.initTopBar();
		TitleMsg.setText("下载应用");
		Search.setVisibility(View.GONE);
	}
}
