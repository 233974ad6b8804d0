/*
 * Shows the city partner basic-conditions screen. Its one button opens the same call dialog as the
 * recruitment screen: an IsMyDialog from dialog_join_phone whose cancel button dismisses it and
 * whose dial button calls a fixed number.
 */
package com.almevel.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.almevel.dialog.IsMyDialog;

/**
 * 城市代理申请、要求界面
 */
public class AgentRuleActivity extends BaseActivity {
	private Button btnCar;// 显示拨打电话弹窗的按钮
	private Context context;// 上下文

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agent_rule);
		init();
	}

	private void init() {
		super.setTitle();
		super.initTopBar();
		TitleMsg.setText("城市合伙人基本条件");
		Search.setVisibility(View.GONE);
		Menu.setVisibility(View.GONE);
		btnCar = (Button) findViewById(R.id.btnCar);
		btnCar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showJoin();
			}
		});

		// context is read only in showJoin, which runs on a click, so setting it after the
		// listener is attached still sets it in time.
		context = this;
	}

	/**
	 * 显示拨打电话的pop
	 */
	private void showJoin() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.dialog_join_phone, null);
		final IsMyDialog builder = new IsMyDialog(context, 0, 0, dialogView,
				R.style.dialog);
		Button off = (Button) dialogView.findViewById(R.id.btn_trade_off);
		off.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				builder.dismiss();
			}
		});
		Button dial = (Button) dialogView.findViewById(R.id.btn_trade_dial);
		dial.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialPhone();
			}
		});
		builder.show();
	}

	/**
	 * 拨打电话
	 */
	private void dialPhone() {
		// ACTION_CALL skips the dialer confirmation and needs the CALL_PHONE permission, and the
		// dialog is left open afterwards.
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ "4000000000")));
	}
}
