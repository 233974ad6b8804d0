/*
 * Password change screen: reads the old and new password fields, checks the new one with
 * UserUtil.passwordCheck, and sends the change from a worker thread. The worker stores the reply
 * in UserInfo and then posts message 1 to userHandler. The handler closes the progress dialog and
 * shows a success toast only when MessgeUtil.DataIsOk accepts the reply.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.almevel.dao.AccountManyDao;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.NetWork;
import com.almevel.utils.UserUtil;

import come.setbuy.view.CustomProgressDialog;

import java.util.Map;

public class AccountPaswordActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText oldPass, newPass;

	private Button btn;
	private String oldPassword, newPassword,newPasswordAgain;
	private Map<String, String> UserInfo;
	private CustomProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_password);
		init();

	}

	private void init() {
		btn = (Button) findViewById(R.id.acc_password_qud);
		btn.setOnClickListener(this);

		oldPass = (EditText) findViewById(R.id.account_moid_password); // 输入原密码
		newPass = (EditText) findViewById(R.id.account_password_address); // 输入新密码

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acc_password_qud:

			// Values are trimmed, so leading and trailing spaces are never sent as part of a
			// password.
			oldPassword = oldPass.getText().toString().trim();
			newPassword = newPass.getText().toString().trim();
			newPasswordAgain = newPass.getText().toString().trim();

			// Only the new password is checked by passwordCheck. The request is sent only if
			// it passes.
			if(UserUtil.passwordCheck(this, newPassword)){
				doresetPwd(); // 开启线程进行修改 原密码与新密码
			}
			break;
		}

	}

	/**
	 * 修改密码
	 */
	private void doresetPwd() {
		// With no network nothing happens: no dialog is shown and no request is sent.
		if (NetWork.isNetWork(this)) {
			// One dialog is created on the first attempt and reused by every later attempt.
			if (pd == null) {
				pd = new CustomProgressDialog(this, "修改中...",
						R.anim.frame_dialog1);
			}
			pd.show();

			new Thread(new Runnable() {
				public void run() {
					Message msg = userHandler.obtainMessage();
					msg.what = 1;
					UserInfo = AccountManyDao.resetPassword(oldPassword, newPassword,newPasswordAgain);
					userHandler.sendMessage(msg);
				}
			}).start();
		}

	}

	Handler userHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			switch (msg.what) {
			case 1:
				if (MessgeUtil.DataIsOk(UserInfo, AccountPaswordActivity.this)) {
					Toast.makeText(AccountPaswordActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
}
