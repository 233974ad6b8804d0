/*
 * Shows the activity_myqr layout as a plain Activity without the BaseActivity top bar.
 */
package com.almevel.activity;

import android.app.Activity;
import android.os.Bundle;

public class MyQRActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myqr);
	}
	
}
