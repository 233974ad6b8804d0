/*
 * Handles user login and the remember-me option. On the login button, input is checked, the
 * password is MD5-hashed, and UserDao is called on a worker thread; the result is stored in
 * UserInfo and handled by userHandler on the main thread. A status of 2 counts as success: the uid
 * and token go into MySetting, and the activity then either finishes or opens NewMainActivity. The
 * remember-me checkbox writes the typed name and password to mPreferences, and onCreate reads them
 * back. Pressing back twice within two seconds leaves the app.
 */
package com.almevel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.almevel.dao.SetParamDao;
import com.almevel.dao.UserDao;
import com.almevel.utils.MD5Util;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.MySetting;
import com.almevel.utils.NetWork;
import com.almevel.utils.UserUtil;

import come.setbuy.view.CustomProgressDialog;
import come.setbuy.view.MainTopRightMenu;

import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	
	private boolean passwdFlags = true;
	private Button m_btnLogin;
	private Button registerButton;
	private EditText UserNameET;
	private EditText PasswordET;
	private Map<String,String> UserInfo;
	private long mExitTime;
	private CheckBox rememberCheck;
	private CustomProgressDialog pd;
	
	/**
	 * Handles message 1 from doLogin's worker thread once UserInfo has been filled.
	 */
	Handler userHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if(pd!=null)
			{
				if(pd.isShowing())
				{
					pd.dismiss();
				}
				// Resetting pd lets the next doLogin create and show a new dialog.
				pd = null;
			}
			switch (msg.what) {
			case 1:
				if(MessgeUtil.DataIsOkLoing(UserInfo,LoginActivity.this)){
					// uid is stored in MySetting.UserName and token in MySetting.UserPassword.
					MySetting.UserName = SetParamDao.mapGetByKey(UserInfo,"uid");
					MySetting.UserPassword = SetParamDao.mapGetByKey(UserInfo,"token");
					//保存用户名
					String name = SetParamDao.mapGetByKey(UserInfo, "username");
					// The account username goes under its own key, separate from the sname/spass
					// remember-me keys.
					SharedPreferences.Editor editor = mPreferences.edit();
					editor.putString("username", name);
					editor.commit();
					String status = SetParamDao.mapGetByKey(UserInfo,"status");
					String sta = UserUtil.getStatu(status);
			
					// Only the status string 2 is handled as success; any other value shows the
					// text UserUtil.getStatu returns for it.
					if(status.equals("2")) {	//登陆成功
						// With isfinish true, the activity just finishes and control returns to
						// the screen that started it.
						if(getIntent().getBooleanExtra("isfinish", false)){
							finish();
							
						}else{
							// Reset to 0 before NewMainActivity starts.
							MainTopRightMenu.currentFragmentNO = 0;
							Intent intent=new Intent(LoginActivity.this,NewMainActivity.class);	
						   	startActivity(intent);	
						   	finish();
						}
					}else{				//登陆失败
						Toast.makeText(LoginActivity.this, sta, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initInfo();
		initEvent();
		//获取intent传递过来的flg参数判断是否有值
		String flags = getIntent().getStringExtra("flg");
		//获取用户在该文件中存储的flage值
		boolean flag = mPreferences.getBoolean("flage", false);
		// Any flg extra, whatever its value, clears both fields and the checkbox even when saved
		// credentials exist.
		if(flags !=null){
			UserNameET.setText("");
			PasswordET.setText("");
			rememberCheck.setChecked(false);
		}else if(flag){
			String tname = mPreferences.getString("sname", "");
			String tpass = mPreferences.getString("spass", "");
			UserNameET.setText(tname);
			PasswordET.setText(tpass);
			rememberCheck.setChecked(true);
		}else{
			rememberCheck.setChecked(false);
		}

	}

	private void initInfo() {

        super.setTitle();
        super.initTopBar();
        title.setVisibility(View.GONE);
		m_btnLogin = (Button)findViewById(R.id.login_btn);
		registerButton = (Button)findViewById(R.id.zhuce_btn);
		UserNameET = (EditText)findViewById(R.id.username_textbox);
		PasswordET = (EditText)findViewById(R.id.userpwd_textbox);
		mExitTime = System.currentTimeMillis();		
		rememberCheck = (CheckBox)findViewById(R.id.checkBox1);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight(); 
		// For example, a 720-pixel-wide display gives 30 pixels of left padding.
		rememberCheck.setPadding(width/24, 0, 0, 0);
		rememberCheck.setOnClickListener(this);
	}

	private void initEvent() {
		
		m_btnLogin.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.login_btn:
			// User信息检查
			if(UserUtil.userAndPswdCheck(LoginActivity.this, UserNameET.getText().toString().trim(), PasswordET.getText().toString().trim())){
				// doLogin only starts the background request, so the preferences below are written
				// at once, whatever the login result.
				doLogin();
				// 保存并显示用户名和密码
				if(rememberCheck.isChecked()){
					String sname = UserNameET.getText().toString().trim();
					String spass = PasswordET.getText().toString().trim();
					//将用户名 密码 Flage 的状态保存起来
					SharedPreferences.Editor editor = mPreferences.edit();
					editor.putString("sname", sname);
					editor.putString("spass", spass);
					editor.putBoolean("flage", true);
					editor.commit();
				}else{
					//清空
					SharedPreferences.Editor editor = mPreferences.edit();
					editor.putString("sname", "");
					editor.putString("spass", "");
					editor.putBoolean("flage", false);
					editor.commit();

				}
				break;
			}
			// Reached when the input check fails; no request is made.
			break;

		case R.id.zhuce_btn:
			Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}

	//登陆
	private void doLogin(){
	
		// Without a network nothing happens and no dialog is shown.
		if(NetWork.isNetWork(LoginActivity.this))
		{
			if(pd==null)
			{
				pd = new CustomProgressDialog(LoginActivity.this,"登录中...",R.anim.frame_dialog1);
				pd.show();
			}
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					Message msg = userHandler.obtainMessage();
					msg.what = 1;
					//将输入的密码用MD5加密
					String strTempUserPwd = MD5Util.string2MD5(PasswordET.getText().toString().trim());
					
					UserInfo = UserDao.UserLogin(UserNameET.getText().toString().trim(),
							                     strTempUserPwd);
					userHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean flag;     
	        // Back calls exit and returns false without calling super.onKeyDown, so the default
	        // back handling never runs.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	            exit();
	            flag=false;
	        } else {
	            flag=super.onKeyDown(keyCode, event);
	        }
	     return flag;

	}

	private boolean isExit = false;;
	/**
	 * Receives the delayed message from exit and clears isExit, closing the two-second window.
	 */
	Handler mHandler = new Handler(){
	 
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            isExit = false;
	        }
	 
	    };   
	
	  /**
	     * 退出方法
	     */
	    public void exit(){
	        // For example, a press at 0 s shows the toast, and a second press at 1.5 s exits; if
	        // the second press comes at 2.5 s, isExit has been cleared and the toast shows again.
	        if (!isExit) {
	            isExit = true;
	            
	            Toast.makeText(getApplicationContext(), "再按一次退出程序",Toast. LENGTH_SHORT).show();
	            // 利用handler延迟发送更改状态信息
	            mHandler.sendEmptyMessageDelayed(0, 2000);
	        } else {
	        	
	        	// Brings the home screen forward before MyApplication closes the app.
	        	Intent intent = new Intent(Intent.ACTION_MAIN);  
	           	intent.addCategory(Intent.CATEGORY_HOME);
	           	startActivity(intent);
	            MyApplication.getInstance().exit();
	        }
	    } 

}
