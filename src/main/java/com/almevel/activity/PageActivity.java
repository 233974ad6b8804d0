/*
 * Shows the static red-packet usage rules page: it inflates red_page2, sets up the shared top bar,
 * hides its search control and sets the title.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class PageActivity extends BaseActivity  {
	 TextView go_detailsTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_page2);
		 initInfo();
	}
	private void initInfo(){
		super.setTitle();
		super.initTopBar();
		Search.setVisibility(View.GONE);
		TitleMsg.setText("红包使用规则");
	}
}
