/*
 * Shows the register_dialog layout with its title-bar text taken from a string resource and the
 * title-bar button hidden; tapping the back image finishes the activity.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class RegisterDialog extends BaseActivity implements View.OnClickListener{
	private ImageView back;
	private ImageView find;
	private TextView titlename;
	private TextView county;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_dialog);
		titlename=(TextView) findViewById(R.id.tv_title_bar_tb);
		titlename.setText(getString(R.string.title_bar_tb));
		back=(ImageView) findViewById(R.id.tv_back_bar);
		back.setOnClickListener(this);
		find=(ImageView) findViewById(R.id.tv_title_button);
		find.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back_bar:
				finish();
				break;

		}
	}
}
