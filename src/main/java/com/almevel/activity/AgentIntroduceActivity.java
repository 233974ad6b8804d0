/*
 * Shows the city partner recruitment screen with a back button, a link to the basic-conditions
 * screen and an apply button. Applying opens no form: goAgentData only shows an IsMyDialog built
 * from dialog_join_phone. That dialog's cancel button dismisses it, and its dial button starts a
 * call to a fixed number. context is set to the activity at the end of init and is used to inflate
 * and build the dialog.
 */
package com.almevel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.dialog.IsMyDialog;

/**
 * 代理合伙人介绍界面
 */
public class AgentIntroduceActivity extends BaseActivity implements
		OnClickListener {
	private Button btnAply;
	private TextView tvAgentRule;
	private ImageView btnBack;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agent_introduce);
		init();
	}

	private void init() {
		super.setTitle();
		super.initTopBar();
		TitleMsg.setText("城市合伙人招募");
		Search.setVisibility(View.GONE);
		Menu.setVisibility(View.GONE);
		btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		tvAgentRule = (TextView) findViewById(R.id.tvAgentRule);
		tvAgentRule.setOnClickListener(this);
		btnAply = (Button) findViewById(R.id.btnAply);
		btnAply.setOnClickListener(this);
		context = this;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btnAply:// 申请城市代理商-部分按钮
			goAgentData();
			break;
		case R.id.tvAgentRule:// 城市合伙人基本条件
			goAgentRule();
			break;
		case R.id.btnBack:
			finish();
			break;
		}
	}

	/**
	 * 城市代理基本条件界面跳转
	 */
	private void goAgentRule() {
		Intent intent = new Intent(this, AgentRuleActivity.class);
		startActivity(intent);
	}

	/**
	 * 申请城市代理，显示拨打电话的弹窗
	 */
	private void goAgentData() {
		showJoinDialog();
	}

	@SuppressLint("InflateParams")
	private void showJoinDialog() {// 拨打电话的弹窗
		// context is assigned in onCreate through init, before the apply button can be clicked, so
		// it is set here.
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
				// The dialog stays open after dialing; only the cancel button dismisses it.
				dialPhone();
			}
		});
		builder.show();
	}

	/**
	 * 拨打电话
	 */
	private void dialPhone() {
		// ACTION_CALL places the call without a dialer confirmation, which Android allows only
		// when the app holds the CALL_PHONE permission.
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ "4000000000")));
	}
}
