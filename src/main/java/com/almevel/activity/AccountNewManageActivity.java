/*
 * Account page shown as a fragment: a header with the stored username, four rows that open the
 * order list at a given tab, and a nine-cell grid of account actions. On view creation it also
 * starts a background fetch of order statistics. Each background task runs on a plain thread that
 * writes its result into a field (ResMap or StatMap) and then posts a Message to a Handler, so the
 * field is always set before the handler reads it. The version check chains three steps:
 * updateVersion stores the installed code, userHandler stores the server code and download link,
 * and checkVersion compares the two.
 */
package com.almevel.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.dao.GetVersionDao;
import com.almevel.dao.GoodDao;
import com.almevel.dao.SetParamDao;
import com.almevel.dialog.IsMyDialog;
import com.almevel.utils.GetVersion;
import com.almevel.utils.MessageActivity;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.MySetting;
import com.almevel.utils.NetWork;
import com.almevel.utils.SystemBarTintManager;
import com.almevel.utils.UpdateManager;

import come.setbuy.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的账户页面
 */
public class AccountNewManageActivity extends Fragment implements
		View.OnClickListener {
	/**
	 * Created only by checkVersion, and only when the server reports a higher version code than
	 * the installed one.
	 */
	private UpdateManager mUpdateManager;

	private Context context;
	private View titleview;
	private Button btn;
	private TextView username;
	private CustomProgressDialog pd;
	/**
	 * ResMap is written by the version-check thread and StatMap by the statistics thread; each is
	 * read only by its own handler after the message arrives.
	 */
	private Map<String, String> ResMap, StatMap;
	private SharedPreferences mPreferences;
	private LinearLayout lin1, lin2, lin3, lin4;
	private View mainView;
	TextView iv_chat_img;
	TextView iv_chat_text;
	GridView gridview;
	/**
	 * Parallel to text: init reads text[i] for every index of image, so both arrays must keep the
	 * same length and order, and ItemClickListener picks an action by the same position.
	 */
	int[] image = { R.drawable.ordermanage, R.drawable.ic_yve,
			R.drawable.ic_banbg, R.drawable.ic_resc, R.drawable.ic_zhaos,
			R.drawable.ic_scimg, R.drawable.ic_banbgg, R.drawable.ic_banq , R.drawable.change_03};
	String[] text = { "订单管理", "账户余额", "优  惠  劵", "我的资料", "商家入驻", "我的收藏", "版权声明",
			"版本更新", "交易提示" };

	/**
	 * Kept on the fragment, so it outlives a destroyed view; init clears it before refilling so
	 * the grid never shows duplicate cells.
	 */
	ArrayList<HashMap<String, Object>> lstImageItem =new ArrayList<HashMap<String, Object>>();

	public static AccountNewManageActivity getInstance() {
		AccountNewManageActivity fragment = new AccountNewManageActivity();
		return fragment;
	}

	/**
	 * The host activity is captured once here, and later code casts it to Activity to reach its
	 * window and to finish it.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Preferences file "config", private. If no "username" is stored, the header
		// shows an empty string.
		mPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		mainView = inflater.inflate(R.layout.account_new_manage, null);
		gridview = new GridView(context);
		// init must run before initTopBar, which resizes titleview, and before doStatistics, whose
		// reply updates the badge views that init looks up.
		init(mainView);
		initTopBar();
		doStatistics();
		return mainView;
	}

	/**
	 * 初始化
	 */
	private void init(View view) {

		btn = (Button) mainView.findViewById(R.id.manage_btn_tlong);
		btn.setOnClickListener(this);
		username = (TextView) mainView.findViewById(R.id.manage_tv_name);

		String name = mPreferences.getString("username", "");

		username.setText(name);

		// The four rows map to order-list tab indices 1 to 4 in onClick.
		lin1 = (LinearLayout) mainView.findViewById(R.id.manage_chat);
		lin1.setOnClickListener(this);

		lin2 = (LinearLayout) mainView.findViewById(R.id.manage_talk);
		lin2.setOnClickListener(this);

		lin3 = (LinearLayout) mainView.findViewById(R.id.manage_tool);
		lin3.setOnClickListener(this);

		lin4 = (LinearLayout) mainView.findViewById(R.id.manage_person);
		lin4.setOnClickListener(this);

		iv_chat_img = (TextView) mainView.findViewById(R.id.txt_cart_count);
		titleview = mainView.findViewById(R.id.catelayout);

		gridview = (GridView) mainView.findViewById(R.id.usergridview);
		iv_chat_text = (TextView) mainView.findViewById(R.id.iv_chat_text);

		// 视图重建时重新填充，不在旧条目后追加
		lstImageItem.clear();
		// Each cell gets one map; for example i = 7 pairs ic_banq with "版本更新", and clicking
		// position 7 runs updateVersion.
		for (int i = 0; i < image.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", image[i]);// 添加图像资源的ID
			map.put("ItemText", text[i]);// 添加对应的文字
			lstImageItem.add(map);
		}

		// SimpleAdapter binds each key to the view id at the same array position: "ItemImage" goes
		// to R.id.ItemImage and "ItemText" goes to R.id.ItemText.
		SimpleAdapter saImageItems = new SimpleAdapter(getActivity(),
				lstImageItem,// 数据来源
				R.layout.my_gridview_item,// 子项的XML实现

				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },

				// 子项XML文件里面的一个ImageView和一个TextView的ID
				new int[] { R.id.ItemImage, R.id.ItemText });
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * 初始化顶部
	 */
	public void initTopBar() {
		// From API 19 the status bar is made translucent, so content draws beneath it. The header
		// is therefore fixed at 140 px high with 50 px of top padding to keep the title below the
		// bar. Both values are raw pixels, not dp.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ViewGroup.LayoutParams para = titleview.getLayoutParams();
			para.height = 140;
			titleview.setLayoutParams(para);
			titleview.setPadding(0, 50, 0, 0);
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(
				getActivity());
		tintManager.setStatusBarTintEnabled(false);
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = ((Activity) context).getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	public void onClick(View v) {
		switch (v.getId()) {// 根据触发主件的ID分支
		// Opens the login screen and finishes the host activity, so Back does not return to this
		// account page.
		case R.id.manage_btn_tlong:
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
			((Activity) context).finish();
			break;
		case R.id.manage_chat:
			ToIntent(1);
			break;
		case R.id.manage_talk:
			ToIntent(2);
			break;
		case R.id.manage_tool:
			ToIntent(3);
			break;
		case R.id.manage_person:
			ToIntent(4);
			break;
		}

	};

	/**
	 * 跳到订单列表
	 * 
	 * @param id
	 */
	private void ToIntent(int id) {
		// The "index" extra (1 to 4, from onClick) tells the order list which tab to open; the
		// slide animation replaces the default transition.
		Intent intent = new Intent(context, MyOrderListActivity.class);
		intent.putExtra("index", id);
		startActivity(intent);
		getActivity().overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * 版权声明弹出框
	 */
	@SuppressLint("NewApi")
	private void showCopyrightDialog() {
		final View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_activity, null);
		Button btnYes = (Button) view.findViewById(R.id.btn_yes);

		final IsMyDialog builder = new IsMyDialog(
				context,  0, 0, view, R.style.dialog);

		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				builder.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * 交易提示
	 */
	private void showTradeDialog() {
		final View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_trade, null);
		Button btnYes = (Button) view.findViewById(R.id.btn_trade_yes);

		final IsMyDialog builder = new IsMyDialog(
				context,  0, 0, view, R.style.dialog);

		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				builder.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * 新、老版本号
	 */
	private int newversion = 0;
	private int oldversion = 0;

	/**
	 * 检查是否有新版本
	 */
	private void updateVersion() {
		// The installed version code is kept both in this field and in the shared MySetting value.
		oldversion = GetVersion.getVerCode(context);
		MySetting.APP_OLD_VERSION = oldversion;

		pd = new CustomProgressDialog(context, "正在检测最新版本...",
				R.anim.frame_dialog1);
		pd.show();
		// The network call runs off the UI thread. The message is obtained first but sent only
		// after ResMap is assigned.
		new Thread(new Runnable() {
			public void run() {
				Message msg = userHandler.obtainMessage();
				msg.what = 0;
				ResMap = GetVersionDao.getVersion();
				userHandler.sendMessage(msg);
			}
		}).start();
	}

	private String downloadString = "";

	Handler userHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is closed whatever the outcome, before the result is examined.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			switch (msg.what) {
			case 0:
				// A null or empty map means the request failed.
				if (null == ResMap || ResMap.isEmpty()) {
					Toast.makeText(context, "网络异常！", Toast.LENGTH_SHORT).show();
					break;
				}
				// Only "ret" equal to "0" counts as success. "code" must be a decimal integer
				// string, or Integer.valueOf throws NumberFormatException.
				if (ResMap.get("ret").equals("0")) {
					newversion = Integer.valueOf(ResMap.get("code")).intValue();
					MySetting.APP_NEW_VERSION = newversion;
					downloadString = ResMap.get("download");
					checkVersion();
				} else {
					Toast.makeText(context, "更新失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	/** 比较新老版本号 */
	private void checkVersion() {
		// For example, server code 12 against installed 11 hands the download link to
		// UpdateManager; 11 against 11, or a lower code, shows the up-to-date message instead.
		if (newversion > oldversion) {
			mUpdateManager = new UpdateManager(context, downloadString,
					userHandler, true);
			mUpdateManager.checkUpdateInfo("1");
		} else {
			MessageActivity.displyInfo(context, "已经是最新版本");
		}
	}

	/**
	 * 店铺地图界面
	 */
	private void showshopMap() {
		Intent intent = new Intent(context, ShopMapActivity.class);
		startActivity(intent);
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0,// The AdapterView where
													// the click happened
				View arg1,// The view within the AdapterView that was clicked
				int arg2,// The position of the view in the adapter
				long arg3// The row id of the item that was clicked
		) {
			// 在本例中arg2=arg3
			switch (arg2) {
			case 0:
				Intent intentOrder = new Intent(context, MyAllOrderListActivity.class);
				startActivity(intentOrder);
				break;
			case 1:
				Intent intent2 = new Intent(context, AccountNewBalanActivity.class);
				startActivity(intent2);
				break;
			case 2:
				Intent intent3 = new Intent(context, RedPageActivity.class);
				startActivity(intent3);
				break;
			case 3:
				Intent intent4 = new Intent(context, AccountMeansActivity.class);
				startActivity(intent4);
				break;
			case 4:
				Intent intent5 = new Intent(context, BusessiDialog.class);
				startActivity(intent5);
				break;
			case 5:
				Intent intent6 = new Intent(context, AccountCollectionActivity.class);
				startActivity(intent6);
				break;
			case 6:
				showCopyrightDialog();
				break;
			case 7:
				updateVersion();
				break;
			case 8:
				showTradeDialog();
				break;
			}
		}
	}

	private void doStatistics() {
		// With no network nothing is requested, and the badge keeps its state from the layout.
		if (NetWork.isNetWork(getActivity())) {
			new Thread(new Runnable() {
				public void run() {
					Message msg = categoryHandler.obtainMessage();
					msg.what = 1;
					StatMap = GoodDao.getStatistics();
					categoryHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	Handler categoryHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// pd is the same field that the version check uses, so a statistics reply cancels and
			// drops whatever progress dialog is current.
			if (pd != null) {
				pd.cancel();
				pd = null;
			}
			// 离开后才到的回复不再更新已脱离的页面
			if (!isAdded()) {
				return;
			}
			switch (msg.what) {
			case 1:
				if (MessgeUtil.DataIsOk(StatMap, getActivity())) {
					String strONum = SetParamDao.mapGetByKey(StatMap, "oNum");
					// For example, oNum "3" shows the badge, turns the label red and fades it from
					// invisible to opaque over 1500 ms and back, forever. "0" restores the title
					// color and removes the badge. A non-numeric value throws
					// NumberFormatException.
					int oNum = Integer.parseInt(strONum);
					if (oNum > 0) {

						iv_chat_img.setVisibility(View.VISIBLE);

						Animation myAnimation_Alpha = new AlphaAnimation(0.0f,
								1.0f);
						myAnimation_Alpha.setDuration(1500);
						myAnimation_Alpha
								.setRepeatMode(Animation.REVERSE);
						myAnimation_Alpha
								.setRepeatCount(Animation.INFINITE);
						iv_chat_text.setTextColor(getResources().getColor(
								R.color.red));

						iv_chat_text.startAnimation(myAnimation_Alpha);
					} else {
						iv_chat_text.setTextColor(getResources().getColor(
								R.color.text_title));
						iv_chat_img.setVisibility(View.GONE);
					}
				}
				break;
			default:
				break;
			}
		}
	};

}
