/*
 * Form screen for a goods name, price, barcode and quantity, with a scan icon that opens the
 * capture activity only when the camera permission is granted to the app's own package. Without
 * that permission it only shows a long toast. The activity owns a handler that, on message 1,
 * copies the erweima field into the barcode box.
 */
package com.almevel.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

public class DemandAddActivity extends Activity implements View.OnClickListener {
	private ImageView saomiao;
	public EditText goods_name,goods_pric,goods_tiaoma,edtDetailsNum;
	/**
	 * Request code sent with the scan intent; whoever receives the result must match 201 to
	 * recognise the scan reply.
	 */
	private final int SCAN_REQUEST = 201;
	private boolean isrest = false;
	private String erweima;
	/**
	 * Handles messages on the thread that created the activity. Message what 1 writes the current
	 * erweima string into the barcode field, and any other code is ignored.
	 */
	Handler scanHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				goods_tiaoma.setText(erweima);
				break;
			}
		}
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_add);
		initInfo();
		initEvent();
	}

	public void initInfo() {
		saomiao=(ImageView) findViewById(R.id.saomiao);
		goods_name =(EditText) findViewById(R.id.goods_name);
		goods_pric =(EditText) findViewById(R.id.goods_pric);
		goods_tiaoma =(EditText) findViewById(R.id.goods_tiaoma);
		edtDetailsNum = (EditText) findViewById(R.id.edtDetailsNum);
	}

	public void initEvent() {
		saomiao.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saomiao:
			tosaomiao();
			break;
		default:
			break;
		}
	}

	public void tosaomiao() {
		boolean Iscamera = false;
		PackageManager pm = DemandAddActivity.this.getPackageManager();
		// The check names the package explicitly, so the result reflects the grant for that
		// package instead of relying on the calling context.
		boolean permission = (PackageManager.PERMISSION_GRANTED == pm
				.checkPermission(Manifest.permission.CAMERA,
						"com.almevel.activity"));
		if (permission) {
			Iscamera = true;
		} else {

			Iscamera = false;
		}
		if (Iscamera) {
			Intent intent = new Intent(DemandAddActivity.this,
					MipcaActivityCapture.class);
			// The scan is started through the parent activity, so this screen must be embedded in
			// one, and the result with request code SCAN_REQUEST (201) reaches that parent rather than
			// this activity.
			getParent().startActivityForResult(intent, SCAN_REQUEST);
		} else {
			Toast.makeText(DemandAddActivity.this, "请开启照相机权限！",
					Toast.LENGTH_LONG).show();
		}
	}
}
