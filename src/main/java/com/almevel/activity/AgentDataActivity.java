/*
 * Collects a name, phone number and area for an agent application and checks them before
 * submitting. onCreate binds the views, then judgeEditText adds checks through UserUtil that run
 * whenever the name or phone field changes focus. The area field is public static, and its button
 * opens RegisterAddress. Submitting reads all three fields, setnulls toasts the first empty one,
 * and only when all three are filled is the phone passed to UserUtil.userCheckTwo.
 */
package com.almevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.almevel.utils.UserUtil;

/**
 * 申请代理商 填写资料界面
 */
public class AgentDataActivity extends BaseActivity implements OnClickListener {
	private EditText etAgentDataName;// 输入用户名称
	private EditText etAgentDataPhone;// 输入手机号码
	public static EditText edtAgentDataArea;// 输入所在地区
	private Button btnAgentData;// 提交资料按钮
	private Button btnAgentDataArea;// 选择所在地区按钮

	private String agentDataName;// 名称
	private String agentDataPhone;// 手机号码
	private String agentDataArea;// 代理地区

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agent_data);
		init();
		judgeEditText();
	}

	private void init() {
		super.setTitle();
		super.initTopBar();
		TitleMsg.setText("代理商资料");
		Search.setVisibility(View.GONE);
		etAgentDataName = (EditText) findViewById(R.id.etAgentDataName);
		etAgentDataName.requestFocus();
		btnAgentData = (Button) findViewById(R.id.btnAgentData);
		btnAgentData.setOnClickListener(this);

		etAgentDataPhone = (EditText) findViewById(R.id.etAgentDataPhone);
		edtAgentDataArea = (EditText) findViewById(R.id.edtAgentDataArea);
		edtAgentDataArea.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Returning false still lets the EditText handle the touch after the keyboard is
				// hidden, and TYPE_NULL stops the soft keyboard from coming up on later taps.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtAgentDataArea.getWindowToken(),
						0);
				edtAgentDataArea.setInputType(InputType.TYPE_NULL);
				return false;
			}
		});
		btnAgentDataArea = (Button) findViewById(R.id.btnAgentDataArea);
		btnAgentDataArea.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		Intent intent;
		switch (arg0.getId()) {
		case R.id.btnAgentDataArea:
			intent = new Intent(this, RegisterAddress.class);
			startActivity(intent);
			break;
		case R.id.btnAgentData:
			// 点击按钮成为代理商
			agentDataName = etAgentDataName.getText().toString();
			agentDataPhone = etAgentDataPhone.getText().toString().trim();
			agentDataArea = edtAgentDataArea.getText().toString().trim();
			if (setnulls(this, agentDataName, agentDataPhone, agentDataArea)) {
				// 校验手机号码
				UserUtil.userCheckTwo(this, agentDataPhone, etAgentDataPhone);
			}
			break;
		}

	}

	/**
	 * 判断是否为空
	 * 
	 * @param context
	 * @param userName
	 * @param phone
	 * @param daiLi
	 * @return 都不为空时返回 true
	 */
	public static boolean setnulls(Context context, String userName,
			String phone, String daiLi) {
		// Checks name, phone and area in that order and toasts only the first missing one. For
		// example, name "Li" with an empty phone and an empty area shows just the phone message
		// and returns false. Null and "" both count as missing.
		boolean b = false;
		if (TextUtils.isEmpty(userName)) {
			shortToast(context, "请输入用户名！");
		} else if (TextUtils.isEmpty(phone)) {
			shortToast(context, "请输入手机号码！");
		} else if (TextUtils.isEmpty(daiLi)) {
			shortToast(context, "请输入代理地区！");
		} else {
			b = true;
		}
		return b;
	}

	/**
	 * 当EditeText焦点变化时校验输入
	 */
	private void judgeEditText() {
		etAgentDataName
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View arg0, boolean arg1) {
						agentDataName = etAgentDataName.getText().toString();
						// 昵称判断
						UserUtil.usernamed(AgentDataActivity.this,
								agentDataName, etAgentDataName);
					}
				});

		etAgentDataPhone
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View arg0, boolean arg1) {
						agentDataPhone = etAgentDataPhone.getText().toString()
								.trim();
						// 手机号码
						UserUtil.userCheckTwo(AgentDataActivity.this,
								agentDataPhone, etAgentDataPhone);
					}
				});
	}

	/**
	 * 短时间显示Toast showShortToast
	 * 
	 * @param context
	 * @param info
	 */
	public static void shortToast(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}
}
