/*
 * A fragment that shows the account settings menu. It reads the saved username from the "config"
 * preferences and hooks every menu row to this fragment's onClick. Most rows open another activity
 * or a dialog. "Version update" starts a check: GetVersionDao.getVersion runs on a worker thread
 * and stores its map in ResMap, then posts message 0 to userHandler. On the main thread, that
 * handler reads the server's version code and download address and compares them with the
 * installed version in checkVersion. onCreate must run before onCreateView, because the context
 * captured there is used to open the preferences.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.dao.GetVersionDao;
import com.almevel.dialog.IsMyDialog;
import com.almevel.utils.GetVersion;
import com.almevel.utils.MessageActivity;
import com.almevel.utils.MySetting;
import com.almevel.utils.SystemBarTintManager;
import com.almevel.utils.UpdateManager;

import come.setbuy.view.CustomProgressDialog;

import java.util.Map;

/**
 * 设置类 - 设置
 */
public class AccountManageActivity extends Fragment implements android.view.View.OnClickListener {
    public ImageView Back;
    public ImageView Menu;
    public ImageView Search;
    public TextView TitleMsg;
    private ImageView back;
    private ImageView find;
    private ImageView xun;
    private Button res;
    private TextView titlename;
    private TextView username;
    private Button login;
    private LinearLayout accmang, banquan, gldl, usermean, genx, zhaos, yijfk, account_manage_mycode,
            account_manage_download, account_manage_trade, account_manage_order;
    private SharedPreferences mPreferences;
    /**
     * Cached username. getUserId fills it lazily and destroyAccountState clears it to "".
     */
    private String user_name; // 返回的用户信息
    private BaseActivity base;
    private Context context;
    private View mainView;
    /**
     * Written by the version-check worker thread and read by userHandler; it is assigned before
     * the message is sent, so the handler sees the new map.
     */
    private Map<String, String> ResMap;
    private CustomProgressDialog pd;
    /**
     * Download address from the last successful version response, passed to UpdateManager.
     */
    private String downloadString = "";// 下载地址
    /**
     * Server version code (newversion) and installed version code (oldversion); checkVersion
     * offers an update only when the first is larger.
     */
    private int newversion = 0;
    private int oldversion = 0;
    private UpdateManager mUpdateManager;

    /**
     * Returns a new fragment with no arguments; all state is built later in onCreate and
     * onCreateView.
     */
    public static AccountManageActivity getInstance() {
        AccountManageActivity fragment = new AccountManageActivity();
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here because onCreateView, dialogs and setTranslucentStatus all use it;
        // setTranslucentStatus and the logout branch cast it to Activity.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be loaded before init, because init reads the stored username from it.
        mPreferences = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        mainView = inflater.inflate(R.layout.account_manage, null);
        // init and the handlers use both view and mainView; they are the same object, because
        // mainView is assigned just above.
        init(mainView);// 初始化
        // Runs after init, because it resizes titleview, which init looks up.
        initTopBar();
        return mainView;
    }

    public View title;

    private View titleview;

    /**
     * 初始化
     */
    private void init(View view) {
        titleview = view.findViewById(R.id.catelayout);
        accmang = (LinearLayout) mainView.findViewById(R.id.account_manage_yue);
        accmang.setOnClickListener(this);
        account_manage_trade = (LinearLayout) view.findViewById(R.id.account_manage_trade);
        account_manage_trade.setOnClickListener(this);
        usermean = (LinearLayout) mainView.findViewById(R.id.account_manage_zhiliao);
        usermean.setOnClickListener(this);
        gldl = (LinearLayout) mainView.findViewById(R.id.account_manage_daili);
        gldl.setOnClickListener(this);
        banquan = (LinearLayout) mainView
                .findViewById(R.id.account_manage_banquan);
        banquan.setOnClickListener(this);

        username = (TextView) mainView
                .findViewById(R.id.account_recharge_username);
        // Shows an empty name when no username has been saved.
        String name = mPreferences.getString("username", "");
        username.setText(name);
        login = (Button) mainView.findViewById(R.id.acc_manage_back_login);
        login.setOnClickListener(this);
        genx = (LinearLayout) mainView.findViewById(R.id.account_manage_banbegx);
        genx.setOnClickListener(this);
        zhaos = (LinearLayout) mainView.findViewById(R.id.account_manage_zhaoshang);
        zhaos.setOnClickListener(this);
        account_manage_order = (LinearLayout) mainView.findViewById(R.id.account_manage_order);
        account_manage_order.setOnClickListener(this);
        account_manage_mycode = (LinearLayout) mainView.findViewById(R.id.account_manage_mycode);
        account_manage_mycode.setOnClickListener(this);
        account_manage_download = (LinearLayout) mainView.findViewById(R.id.account_manage_download);
        account_manage_download.setOnClickListener(this);
        yijfk = (LinearLayout) mainView.findViewById(R.id.account_manage_yijianfank);
        yijfk.setOnClickListener(this);
    }

    /**
     * 抬头沉浸式状态栏
     */
    public void initTopBar() {
        // On KitKat and later the status bar is made translucent. The title bar is set to 140 px
        // high with 50 px of top padding (raw pixels, not dp).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams para = titleview.getLayoutParams();
            para.height = 140;
            titleview.setLayoutParams(para);
            titleview.setPadding(0, 50, 0, 0);
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(false);
        tintManager.setStatusBarTintResource(R.color.statusbar_bg);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = ((Activity) context).getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent-status bit is changed; other window flags are kept, since it is
        // OR-ed in or masked out.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        // Each case matches an id that init registered with this listener; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.account_manage_order: // 我的订单
                Intent intentOrder = new Intent(context, MyAllOrderListActivity.class);
                startActivity(intentOrder);
                break;
            case R.id.account_manage_yue: // 余额管理
                Intent intent2 = new Intent(context,
                        AccountNewBalanActivity.class);
                startActivity(intent2);
                break;
            case R.id.account_manage_zhiliao: // 支付资料
                Intent intent3 = new Intent(context,
                        AccountMeansActivity.class);
                startActivity(intent3);
                break;
            case R.id.account_manage_zhaoshang: // 招商联盟
                Intent intent4 = new Intent(context, BusessiDialog.class);
                startActivity(intent4);
                break;
            case R.id.account_manage_daili: // 代理合作
                Intent intent5 = new Intent(context, AuthenticatedActivity.class);
                startActivity(intent5);
                break;
            case R.id.account_manage_yijianfank: // 意见反馈
                Intent intent6 = new Intent(context, AccountYjfkActivity.class);
                startActivity(intent6);
                break;
            case R.id.account_manage_banquan: // 版权信息
                showCopyrightDialog();
                break;
            case R.id.account_manage_banbegx: // 版本更新
                updateVersion();
                break;
            case R.id.account_manage_trade: //交易
                showTradeDialog();
                break;
            // Opens login and finishes the host activity, so pressing back does not return to this
            // menu.
            case R.id.acc_manage_back_login: // 返回登录
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
                ((Activity) context).finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shows dialog_trade in an IsMyDialog; its single button only dismisses the dialog.
     */
    private void showTradeDialog() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_trade, null);
        Button btnYes = (Button) view.findViewById(R.id.btn_trade_yes);

        final IsMyDialog builder = new IsMyDialog(context, 0, 0,
                view, R.style.dialog);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                builder.dismiss();

            }
        });

        builder.show();
    }

    /**
     * 弹出版权信息对话框
     */
    @SuppressLint("NewApi")
    private void showCopyrightDialog() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_activity, null);
        Button btnYes = (Button) view.findViewById(R.id.btn_yes);

        final IsMyDialog builder = new IsMyDialog(context, 0, 0,
                view, R.style.dialog);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                builder.dismiss();

            }
        });

        builder.show();
    }

    /**
     * 版本更新
     */
    private void updateVersion() {
        // The installed version code is also stored in the shared MySetting field for other code
        // to read.
        oldversion = GetVersion.getVerCode(context); // 旧版本
        MySetting.APP_OLD_VERSION = oldversion;
        // A new progress dialog is created only if none is showing, so repeated taps do not stack
        // dialogs.
        if (pd == null || !pd.isShowing()) {
            pd = new CustomProgressDialog(context, "正在检测最新版本...",
                    R.anim.frame_dialog1);
            pd.show();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 发送信息
                android.os.Message msg = userHandler.obtainMessage();
                msg.what = 0;
                // Network call runs off the main thread; its result reaches the UI only through
                // userHandler.
                ResMap = GetVersionDao.getVersion();
                userHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 版本检测业务逻辑
     */
    private void checkVersion() {
        // For example, installed 5 and server 6 hands off to UpdateManager with the download
        // address; 6 and 6 only shows a "latest version" message.
        if (newversion > oldversion) { // 需要更新
            // userHandler is passed in, so messages UpdateManager sends also come through
            // handleMessage, which dismisses pd first.
            mUpdateManager = new UpdateManager(context, downloadString, userHandler, true); // 提示可以更新
            mUpdateManager.checkUpdateInfo("1");
        } else {

            MessageActivity.displyInfo(context, "已经是最新版本");
        }
    }

    /**
     * 创建用户信息处理Handler
     */
    Handler userHandler = new Handler() {
        // Created during fragment construction on the main thread, so this runs on the UI thread.
        // Any message dismisses the progress dialog before the switch.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            switch (msg.what) {
                case 0: // 版本更新
                    if (ResMap == null || ResMap.isEmpty()) {
                        // A null map is reported as a network error.
                        if (ResMap == null) {
                            Toast.makeText(context, "网络异常！", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        Toast.makeText(context, ResMap.get("ret"), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // "ret" equal to "0" means success. "code" must then be an integer string, or
                    // Integer.valueOf throws NumberFormatException.
                    if (ResMap.get("ret").equals("0")) {
                        newversion = Integer.valueOf(ResMap.get("code")); // 新版本
                        MySetting.APP_NEW_VERSION = newversion;
                        downloadString = ResMap.get("download");
                        checkVersion();
                    } else {
                        Toast.makeText(context, "更新失败！", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
            }
        }
    };

    /**
     * 得到用户状态
     *
     * @return boolean
     */
    public boolean getLoginState() {
        // Returns false when the "u_state" key was never written.
        return mPreferences.getBoolean("u_state", false);
    }

    /**
     * 修改用户信息
     */
    public void destroyAccountState() {
        // Clears the cache and the stored username and marks the user logged out; commit writes
        // synchronously.
        user_name = "";
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("username", "");
        editor.putBoolean("u_state", false);
        editor.commit();
    }

    /**
     * 获取用户名
     *
     * @return String
     */
    public String getUserId(Context context) {
        // When logged in, returns the cached name or reloads it from preferences if blank. When
        // logged out, returns whatever is cached, which is null if nothing has been loaded yet.
        boolean flag = getLoginState();
        if (flag) {
            if (!isNull(user_name)) {
                return user_name;
            } else {
                user_name = mPreferences.getString("username", "");
                return user_name;
            }
        }
        return user_name;
    }

    /**
     * 判断字符串是否为空
     */
    public static boolean isNull(String str) {
        // True for null, "" and whitespace-only input; for example, "  " trims to "" and returns
        // true.
        if (str == null || "".equals(str.trim()))
            return true;
        return false;
    }
}
