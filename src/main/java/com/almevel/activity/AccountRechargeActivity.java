/*
 * Recharge screen: shows the username and balance fetched from the server, and on confirm sends
 * the entered amount, then opens a payment page built from the parameters in the reply. Both
 * requests run on worker threads, store their result in a field, and post to balaceHandler, which
 * tells them apart by msg.what: 2 for the balance reply and 1 for the recharge reply. The balance
 * is requested in onCreate and again in every onResume, so it refreshes when the user comes back
 * from the payment page. A single progress dialog is created once and shared by both requests.
 */
package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almevel.adapter.SingleListAdapter;
import com.almevel.dao.AccRechargeDao;
import com.almevel.dao.AccbalanceDao;
import com.almevel.dao.SetParamDao;
import com.almevel.dialog.RechDialog;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.NetWork;
import com.almevel.utils.UserUtil;

import come.setbuy.view.CustomProgressDialog;
import come.setbuy.view.PopMenu;

import java.util.ArrayList;
import java.util.Map;

/**
 * 平台充值
 */
public class AccountRechargeActivity extends BaseActivity implements
		View.OnClickListener {
	private PopupWindow popupWindow;
	private LinearLayout linearLayout;
	private Button btn;
	public static EditText edt;
	private SingleListAdapter sg;
	private String manys;
	private Map<String, String> ResMap,RandMap;
	private CustomProgressDialog pd;
	private RechDialog rechDialog;
	private TextView names,yue;
	private TextView titlename;
	ImageView imgRecharge;

	private int pageIndex = 1;
	private ListView listView;
	ArrayList<String> groups;
	ListView lvRecharge;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_recharge);
		init();
		initInfo();
		getAccBalace();
	}

	// 标题
	private void initInfo() {
		// Uses BaseActivity's title setup, then hides the inherited search view and sets the title
		// text.
		super.setTitle();
		super.initTopBar();
		Search.setVisibility(View.GONE);
		TitleMsg.setText("充值");
	}

	private void init() {
		linearLayout = (LinearLayout) findViewById(R.id.account_recharge_linlay_many); // 选择充值方式
																						// 点击框
		linearLayout.setOnClickListener(this);
		edt = (EditText) findViewById(R.id.account_recharge_edt); // 输入充值金额
		
		imgRecharge = (ImageView) findViewById(R.id.imgRecharge);

		btn = (Button) findViewById(R.id.account_recharge_btn_qud);
		btn.setOnClickListener(this);

		names = (TextView) findViewById(R.id.account_recharge_username);
		yue = (TextView) findViewById(R.id.account_recharge_many);

	}

	/**
	 * Runs after onCreate as well, so the first showing of the screen requests the balance from
	 * both methods.
	 */
	protected void onResume() {
		super.onResume();
		getAccBalace();
	};

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_recharge_linlay_many:
			// Opens the recharge-method menu anchored below the tapped row.
			PopMenu.showBelow(AccountRechargeActivity.this, linearLayout);
			break;
		case R.id.account_recharge_btn_qud:
			manys = edt.getText().toString().trim();

			// userMany refuses an empty or unparsable amount, so Float.parseFloat in doRecharge,
			// on the worker thread, gets a number.
			if (UserUtil.userMany(AccountRechargeActivity.this, manys)) {
				doRecharge();
			}

			break;
		}
	}

	/**
	 * 查询账户余额
	 */
	private void getAccBalace() {
		if (NetWork.isNetWork(this)) {
			// The dialog is created once and reused by both getAccBalace and doRecharge.
			if (pd == null) {
				pd = new CustomProgressDialog(AccountRechargeActivity.this,
						"加载中....", R.anim.frame_dialog1);
			}
			pd.show();
			new Thread(new Runnable() {
				public void run() {
					Message msg = balaceHandler.obtainMessage();
					msg.what = 2;
					RandMap = AccbalanceDao.getUserInfo();
					balaceHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * 充值
	 */
	private void doRecharge() {
		if (NetWork.isNetWork(this)) {
			if (pd == null) {
				pd = new CustomProgressDialog(AccountRechargeActivity.this,
						"加载中....", R.anim.frame_dialog1);
			}
			pd.show();
			new Thread(new Runnable() {
				public void run() {
					Message msg = balaceHandler.obtainMessage();
					msg.what = 1;
					// The amount is parsed on the worker thread as a float; the userMany check on
					// click has already rejected empty or unparsable text.
					Float manyt = Float.parseFloat(manys);
					ResMap = AccRechargeDao.recharge(manyt);
					balaceHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	Handler balaceHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			switch (msg.what) {
			case 1:
				if (MessgeUtil.DataIsOk(ResMap, AccountRechargeActivity.this)) {
					// The "params" value is itself a JSON string, which is parsed into a second
					// map of the payment fields.
					Map<String, String> accMap = SetParamDao
							.getJsonMap(SetParamDao.mapGetByKey(ResMap,
									"params"));
					// For example, if submitUrl is S and the map also holds a=1 and b=2, the
					// result is S?header=false&a=1&b=2. Values are appended as they stand, in the
					// map's iteration order.
					String urlStr = accMap.get("submitUrl") + "?header=false";

					for (String key : accMap.keySet()) {

						if (!"submitUrl".equals(key)) {
							urlStr = urlStr + "&" + key + "=" + accMap.get(key);
						}
					}

					// The payment screen receives the finished URL in "urlp" and its title in
					// "title".
					Intent intent = new Intent(AccountRechargeActivity.this,
							AccRecgMany.class);
					intent.putExtra("urlp", urlStr);
					intent.putExtra("title", "联行支付");
					startActivity(intent);
				}
				break;
				
				case 2:
					// The username and "advance" balance are shown as the text the server sent,
					// with no number formatting.
					if (MessgeUtil.DataIsOk(RandMap, AccountRechargeActivity.this)) {
						String bnames = SetParamDao.mapGetByKey(RandMap, "username");
						String avde = SetParamDao.mapGetByKey(RandMap, "advance");
						names.setText(bnames);
						yue.setText(avde);
					}
					break;

			}
		}
	};
}
