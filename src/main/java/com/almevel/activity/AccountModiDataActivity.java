/*
 * An activity for editing the member's phone, delivery address and province/city/district. On
 * start, if the network is up, it loads the current settings on a worker thread and posts message
 * 1; userHandler then fills the fields from the returned Mem. The locate row starts
 * MyLocationUtils, and its listener writes the located region into the three text views. The
 * confirm button checks the phone and address, then saves on a worker thread and posts message 2.
 * Touching outside a focused EditText hides the soft keyboard.
 */
package com.almevel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.almevel.dao.AccountManyDao;
import com.almevel.dao.SetParamDao;
import com.almevel.model.Mem;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.MyLocationUtils;
import com.almevel.utils.NetWork;
import com.almevel.utils.UserUtil;

import come.setbuy.view.CustomProgressDialog;

import java.util.Map;

/**
 * 修改资料
 *
 */
public class AccountModiDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 手机号
     */
    private EditText phone;

    /**
     * 收货地址
     */
    private EditText address;
    /**
     * 省份
     */
    private TextView province;
    /**
     * 城市
     */
    private TextView city;
    /**
     * 城区
     */
    private TextView district;
    /**
     * 定位
     */
    private TableRow dinwei;
    /**
     * 店铺定位
     */
    private TableRow dianpdw;
    private BroadcastReceiver broadcastReceiver;
    /**
     * 对话框
     */
    private CustomProgressDialog pd;
    /**
     * 用户信息存贮
     */
    private Map<String, String> UserInfo;
    /**
     * 返回信息
     */
    private Map<String, String> ResMap;
    /**
     * 保存信息
     */
    private Map<String, String> SaveInfo;


    private Button btn;


    private static final String TAG = "AccountModiDataActivity";
    public static String LOCATION_BCR = "location_bcr";
    final int RESULT_CODE = 101;// 标识
    final int REQUEST_CODE = 1;
    boolean Isposition = false;

    /**
     * Created in init and shared by the locate click, which starts it, and MyLocationListener,
     * which saves results into it and reads them back.
     */
    private MyLocationUtils mlu;


    private String la;
    private String lo;
    private String cit;
    private String dia;
    private String pr;
    private String ct;
    private String di;
    private String addre;
    private String lonf;
    private String latf;
    private String mnums;

    /**
     * Copied from the views on confirm so the save thread reads plain strings, not views.
     */
    private String ph;

    private String provinceName;

    private String cityName;

    private String districtName;
    private String sre;
    String pre;
    String coun, cty;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_modidata);
        // init must come first: it looks up the views that the load handler writes into.
        init();
        doSetting();
    }

    /**
     * 加载本界面信息
     */
    private void doSetting() {
        // With no network, nothing is loaded and the fields keep their layout defaults.
        if (NetWork.isNetWork(this)) {
            if (pd == null) {
                pd = new CustomProgressDialog(this, "请稍等...",
                        R.anim.frame_dialog1);
                pd.show();
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 发送信息
                    Message msg = userHandler.obtainMessage();
                    msg.what = 1;
                    // The result is stored before sendMessage, so the handler sees it when message
                    // 1 arrives.
                    UserInfo = AccountManyDao.getSetting();
                    userHandler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * 创建一个用户信息处理Handler
     */
    Handler userHandler = new Handler() {
        // Built on the main thread when the activity is constructed, so updates here run on the UI
        // thread. what 1 is the initial load and 2 is the save.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            switch (msg.what) {
                case 1: // 加载
                    // Fields are filled only when MessgeUtil.DataIsOk accepts the map; the Mem is
                    // parsed from its "mem" entry.
                    if (MessgeUtil.DataIsOk(UserInfo, AccountModiDataActivity.this)) {
                        Mem mem = AccountManyDao.getMem(SetParamDao
                                .mapGetByKey(UserInfo, "mem"));

                        phone.setText(mem.getMobile());
                        address.setText(mem.getAddr());
                        province.setText(mem.getProvince());
                        city.setText(mem.getCity());
                        // The district view shows the member's "country" value.
                        district.setText(mem.getCountry());
                    }
                    break;
                case 2: // 保存修改
                    if (MessgeUtil.DataIsOk(SaveInfo, AccountModiDataActivity.this)) {
                        // 提示成功
                        Toast.makeText(AccountModiDataActivity.this, "修改成功！", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    /**
     * 初始化
     */
    public void init() {
        // The listener gets the activity's views, but the utility itself holds only the
        // application context.
        mlu = new MyLocationUtils(getApplicationContext(), new MyLocationListener());
        phone = (EditText) findViewById(R.id.account_moid_pnum);
        address = (EditText) findViewById(R.id.account_moid_address);
        province = (TextView) findViewById(R.id.account_moid_tv_pre);
        city = (TextView) findViewById(R.id.account_moid_tv_cty);
        district = (TextView) findViewById(R.id.account_moid_tv_dia);
        dinwei = (TableRow) findViewById(R.id.acc_mod_dinwei);
        dinwei.setOnClickListener(this);

        dianpdw = (TableRow) findViewById(R.id.account_dianp_dw);
        dianpdw.setOnClickListener(this);

        btn = (Button) findViewById(R.id.acc_modidata_qud);
        btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acc_mod_dinwei: // 定位
                // Hints are cleared and "locating" shown in the province view until
                // onReceiveLocation replaces all three texts.
                province.setHint("");
                city.setHint("");
                district.setHint("");
                province.setText("定位中...");
                city.setText("");
                district.setText("");
                permission = UserUtil.isOPen(this);
                mlu.start();
                break;
            case R.id.account_dianp_dw: // 店铺定位
                Intent intent = new Intent(this, ShoppingDingwei.class);
                startActivity(intent);
                break;
            case R.id.acc_modidata_qud: // 确定
                // Trimmed values; the region fields may hold located names rather than loaded
                // ones.
                ph = phone.getText().toString().trim();
                addre = address.getText().toString().trim();

                provinceName = province.getText().toString().trim();
                cityName = city.getText().toString().trim();
                districtName = district.getText().toString().trim();
                // 判断数据
                if (!UserUtil.mPhonechange(this, ph)) {
                    break;
                } else if (!UserUtil.maddress(this, addre)) {
                    break;

                }
                // Reached only if both the phone and address checks pass; either failing check
                // breaks before anything is saved.
                dosaveSeting();
                break;
            default:
        }
    }

    /**
     * 修改信息
     */
    private void dosaveSeting() {
        if (NetWork.isNetWork(this)) {
            if (pd == null) {
                pd = new CustomProgressDialog(this, "请稍等...",
                        R.anim.frame_dialog1);
                pd.show();
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 发送信息
                    Message msg = userHandler.obtainMessage();
                    msg.what = 2;
                    // Sends the phone, region and address; the response lands in SaveInfo before
                    // message 2 is sent.
                    SaveInfo = AccountManyDao.saveSetting(ph, provinceName, cityName, districtName, addre);
                    userHandler.sendMessage(msg);
                }
            }).start();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN; the event is still passed on, so the touched view gets it
        // after the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);

    }

    /**
     * 触摸点落在当前输入框之外时返回 true
     */
    public boolean isHideInput(View v, MotionEvent ev) {
        // Only an EditText with focus counts; any other focus, or none, leaves the keyboard alone.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // Example: an EditText at (100, 200) sized 300×50 spans x 100–400 and y 200–250. A
            // touch at (150, 220) is inside and returns false, while (50, 220) returns true. Edge
            // points count as outside because the comparisons are strict.
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public void HideSoftInput(IBinder token) {
        // A null token, such as from a detached view, is ignored.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    boolean permission;

    /**
     * Location callback: the result is stored in mlu first, then its province, city and district
     * are shown.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            mlu.saveLocation(bdLocation);
            province.setText(mlu.getPr());
            city.setText(mlu.getCt());
            district.setText(mlu.getDi());

        }
    }
}
