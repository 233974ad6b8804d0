/*
 * Home screen of a shopping app. It inflates its layout, wires every tappable view to one click
 * switch, makes the status bar translucent, and loads the home data on a background thread. That
 * thread stores UserDao.getMainData() in ResMap and posts message 1 to myHandler. On the main
 * thread, the handler closes the progress dialog, checks the data, and splits the goods across two
 * grids. It then lays out topic images by their count modulo 3 and builds the category rows and
 * the carousel. The handler also sets cat_id, cat_id2 and cat_id3, which onClick later passes to
 * NewMainActivity.setTabSelection, so those image taps depend on the data having loaded.
 */
package com.almevel.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.almevel.adapter.ImageAdapter;
import com.almevel.adapter.MyGoodsGridAdapter;
import com.almevel.adapter.MyZhuTiGridAdapter;
import com.almevel.dao.SetParamDao;
import com.almevel.dao.UserDao;
import com.almevel.utils.Encoder;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.SystemBarTintManager;
import com.almevel.utils.UserUtil;
import com.almevel.widget.CircleFlowIndicator;
import com.almevel.widget.ViewFlow;

import come.setbuy.view.CustomProgressDialog;
import come.setbuy.view.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class MainsFragment extends Fragment implements View.OnClickListener {


    /**
     * showGoodsGV gets the first 16 goods and gengDuoGV gets every good after those.
     */
    private GridView showGoodsGV,gengDuoGV;
    /**
     * Topic grid. It receives the topic list only when the count is a multiple of 3, or after the
     * one or two trailing topics have been moved to the separate image views.
     */
    private MyGridView showZhuTiGV;
    private EditText titleET;
    private ImageView scan_code_purchase;
    private View titleview;
    private Context mContext;
    private LinearLayout senjLayout;
    private UserUtil typeChange;
    private ImageView JHCMImage, JCXQImage, ZHCZImage, SQSJImage,
            ttsharesdk;
    private TextView JHCMText, JCXQText, ZHCZText, SQSJText;
    private ImageLoader loader;
    private DisplayImageOptions options;
    private CustomProgressDialog pd;
    /**
     * Written by the background thread in getData and read on the main thread once message 1
     * arrives; sendMessage runs after the assignment.
     */
    private Map<String, String> ResMap;
    /**
     * Parsed from ResMap inside the handler; cats feeds ShowCatsView and carousel feeds
     * ShowCarousel, so both must be set before those methods run.
     */
    private List<Map<String, String>> cats, goods, carousel;
    List<Map<String, String>> lstImageItem;
    /**
     * The initial capacity of 16 matches the split threshold used in the handler; it is only a
     * starting size and the list grows past it.
     */
    private List<Map<String, String>> goods_bendi = new ArrayList<Map<String, String>>(
            16);
    private List<Map<String, String>> goods_gengduo = new ArrayList<Map<String, String>>(
            8);
    private LinearLayout showcost;
    private int image[] = {R.drawable.ghhz,R.drawable.spyl,R.drawable.sjsm,
            R.drawable.dnbg, R.drawable.ydjk,R.drawable.jjjz};
    private String text[] = {"个护化妆","食品饮料", "手机数码","电脑办公",  "运动健康", "家居家装"};

    /**
     * Returns a new fragment on each call, with no arguments bundle attached.
     */
    public static MainsFragment getInstance() {
        return new MainsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is kept in a field because ShowCarousel looks up the carousel views
        // through it after the data arrives.
        view = inflater.inflate(R.layout.mains_fragment, container, false);


        MyApplication.getInstance().addActivity(getActivity());
        // The order matters: initView finds the views and sets mContext, initEvent attaches
        // listeners to them and starts the data load, and initTopBar uses titleview and mContext.
        initView(view);
        initEvent();
        initTopBar();

        return view;
    }

    private ImageView titleShare;
    private ViewFlow viewFlow;
    private LinearLayout linlast;

    private void initView(View view) {
        // mContext is the host activity; setTranslucentStatus casts it back to Activity to reach
        // its window.
        mContext = getActivity();
        showGoodsGV = (GridView) view.findViewById(R.id.showgoodsgv);
        gengDuoGV = (GridView) view.findViewById(R.id.gengduogv);
        showZhuTiGV = (MyGridView) view.findViewById(R.id.showztgv);
        titleET = (EditText) view.findViewById(R.id.titleET);
        scan_code_purchase = (ImageView) view
                .findViewById(R.id.scan_code_purchase);
        titleview = view.findViewById(R.id.catelayout);
        JHCMText = (TextView) view.findViewById(R.id.main_jhcm_txt);
        JHCMImage = (ImageView) view.findViewById(R.id.main_jhcm_img);
        JCXQText = (TextView) view.findViewById(R.id.main_jcxq_txt);
        JCXQImage = (ImageView) view.findViewById(R.id.main_jcxq_img);
        SQSJText = (TextView) view.findViewById(R.id.main_sqsj_txt);
        SQSJImage = (ImageView) view.findViewById(R.id.main_sqsj_img);
        ZHCZText = (TextView) view.findViewById(R.id.main_zhcz_txt);
        ZHCZImage = (ImageView) view.findViewById(R.id.main_zhcz_img);
        showcost = (LinearLayout) view.findViewById(R.id.showcost);
        senjLayout = (LinearLayout) view.findViewById(R.id.main_sqsj_lin);
        ttsharesdk = (ImageView) view.findViewById(R.id.ti_sharesdk);

        // 第一个
        imageviewitem = (ImageView) view.findViewById(R.id.imageView_item);
        // 第二个
        imageviewitem2 = (ImageView) view.findViewById(R.id.imageView_item2);
        // 第三个
        imageviewitem3 = (ImageView) view.findViewById(R.id.imageView_item3);
        linlast = (LinearLayout) view.findViewById(R.id.lint_item);
        // 默认图片

        loader = ImageLoader.getInstance();
        // The default shop logo is shown while an image loads, when its URI is empty, and when
        // loading fails. Images are cached in memory and on disk, and RGB_565 stores 2 bytes per
        // pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.shop_logo_default)
                .showImageForEmptyUri(R.drawable.shop_logo_default)
                .showImageOnFail(R.drawable.shop_logo_default)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        topicHeader = (ImageView) view.findViewById(R.id.imageView7_tt);

    }

    private void initEvent() {
        showGoodsGV.setFocusable(false);
        gengDuoGV.setFocusable(false);
        showZhuTiGV.setFocusable(false);

        // Every view registered here reports to this fragment's onClick, which chooses the action
        // by view id.
        titleET.setOnClickListener(this);
        ttsharesdk.setOnClickListener(this);
        scan_code_purchase.setOnClickListener(this);
        JHCMImage.setOnClickListener(this);
        JHCMText.setOnClickListener(this);
        JCXQImage.setOnClickListener(this);
        JCXQText.setOnClickListener(this);
        SQSJImage.setOnClickListener(this);
        SQSJText.setOnClickListener(this);
        ZHCZImage.setOnClickListener(this);
        ZHCZText.setOnClickListener(this);
        senjLayout.setOnClickListener(this);
        // 点击跳转到专题
        imageviewitem.setOnClickListener(this);
        imageviewitem2.setOnClickListener(this);
        imageviewitem3.setOnClickListener(this);
        // Runs last, so the click handlers are in place before the data request starts.
        getData();
    }

    /**
     * 加载数据
     */
    private void getData() {
        // The dialog is created and shown only while pd is null; after that it is reused, and the
        // handler dismisses it when it is showing.
        if (pd == null) {
            pd = new CustomProgressDialog(getActivity(), "获取商品信息...",
                    R.anim.frame_dialog1);
            pd.show();
        }
        // The data call runs off the main thread and its result comes back through myHandler; the
        // message is obtained first and sent only after ResMap is set.
        new Thread(new Runnable() {
            public void run() {
                Message msg = myHandler.obtainMessage();
                msg.what = 1;
                ResMap = UserDao.getMainData();
                myHandler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * API 19 及以上设置透明状态栏并调整标题栏的高度和位置
     */
    private String cat_id,cat_id2,cat_id3;
    ImageView imageviewitem, imageviewitem2, imageviewitem3;
    ImageView topicHeader;
    /**
     * On API 19 and above, the title bar is given a height of 140 and a top padding of 50, both
     * raw pixels, to leave room for the status bar drawn over the content. The tint manager gets a
     * colour but keeps tinting disabled.
     */
    public void initTopBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            android.view.ViewGroup.LayoutParams para;
            para = titleview.getLayoutParams();
            // 设置titleview的高度
            para.height = 140;
            titleview.setLayoutParams(para);
            titleview.setPadding(0, 50, 0, 0); // 设置titleview的位置
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(
                getActivity());
        tintManager.setStatusBarTintEnabled(false);
        tintManager.setStatusBarTintResource(R.color.statusbar_bg);
    }

    // 设置或清除透明状态栏标志
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // OR sets only the translucent-status bit and AND with its complement clears only that
        // bit, so every other window flag keeps its value.
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    String string;

    /**
     * A Handler built with no Looper argument binds to the creating thread's Looper, so
     * handleMessage runs on the main thread where views may be changed.
     */
    Handler myHandler = new Handler() {
        @SuppressLint("NewApi")
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // 关闭dialog
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            switch (msg.what) {
                case 1:
                    // 数据初始化
                    if (MessgeUtil.DataIsOk(ResMap, getActivity())) {
                        cats = UserDao.getCats(ResMap
                                .get("cats"));
                        goods = UserDao.getCats(ResMap
                                .get("goods"));
                        lstImageItem = UserDao.getCats(ResMap
                                .get("tree"));
                        // This replaces the goods list read above, so only this lookup
                        // decides what the grids show.
                        goods = UserDao.getCats(SetParamDao.mapGetByKey(
                                ResMap, "goods"));

                        // The first 16 goods fill goods_bendi and every later one goes to
                        // goods_gengduo, e.g. 20 goods give 16 and 4. Both lists are emptied first,
                        // so a view built again does not show the goods twice.
                        goods_bendi.clear();
                        goods_gengduo.clear();
                        for (int i = 0; i < goods.size(); i++) {
                            if (i < 16) {

                                goods_bendi.add(goods.get(i));
                            } else if (i >= 16) {

                                goods_gengduo.add(goods.get(i));

                            }
                        }
                        // The tree list is read again through mapGetByKey, and this second value
                        // is the one that drives the header image and the topic layout.
                        lstImageItem = UserDao.getCats(SetParamDao.mapGetByKey(
                                ResMap, "tree"));
                        // The header shows ztj_kai when there is at least one topic and ztj when
                        // there are none.
                        if (lstImageItem != null && lstImageItem.size() > 0) {
                            topicHeader.setImageResource(R.drawable.ztj_kai);
                        } else {
                            topicHeader.setImageResource(R.drawable.ztj);
                       }
                        carousel = UserDao.getCats(ResMap
                                .get("carousel"));
                        showGoodsGV
                                .setAdapter(new MyGoodsGridAdapter(mContext,
                                        goods_bendi));
                        gengDuoGV
                                .setAdapter(new MyGoodsGridAdapter(mContext,
                                        goods_gengduo));
                        // Topics are placed by count modulo 3, and the grid shows full rows of
                        // three. With 7 topics, the remainder is 1: the 7th goes to imageviewitem
                        // as a large image and the remaining 6 fill the grid. With 8 topics, the
                        // remainder is 2: the 8th goes to imageviewitem2, the 7th to
                        // imageviewitem3, and the remaining 6 fill the grid.
                        int topicCount = lstImageItem.size();
                        if (topicCount % 3 == 0) {
                            // 整除时全部放入专题列表
                            showZhuTiGV
                                    .setAdapter(new MyZhuTiGridAdapter(mContext,
                                            lstImageItem));
                        } else if (topicCount % 3 == 1) {
                            // 余数为1
                            Map<String, String> lastimg = lstImageItem
                                    .get(lstImageItem.size() - 1);
                            // Kept for onClick, which parses it as an int when imageviewitem is
                            // tapped; this is the only branch that sets it.
                            cat_id = lastimg.get("cat_id");
                            imageviewitem.setVisibility(android.view.View.VISIBLE);
                            loader.displayImage(
                                    Encoder.encode(lastimg
                                            .get("big_image_url")),
                                    imageviewitem, options);
                            // With exactly one topic, it is shown only as the large image and the
                            // grid gets no adapter.
                            if (topicCount >= 4) {
                                // The last topic is removed because it is already shown by
                                // imageviewitem.
                                lstImageItem
                                        .remove(lstImageItem.size() - 1);
                                showZhuTiGV
                                        .setAdapter(new MyZhuTiGridAdapter(
                                                mContext, lstImageItem)); // 其余专题放入列表
                            }

                        } else if (topicCount % 3 == 2) {
                            // 余数为2
                            linlast.setVisibility(android.view.View.VISIBLE); // 余数为2时单独显示最后两张图片
                            Map<String, String> lastimg2 = lstImageItem
                                    .get(lstImageItem.size() - 1);
                            // cat_id2 belongs to the last topic (imageviewitem2) and cat_id3 to
                            // the one before it (imageviewitem3); onClick uses them for those two
                            // images.
                            cat_id2 = lastimg2.get("cat_id");
                            Map<String, String> lastimg3 = lstImageItem
                                    .get(lstImageItem.size() - 2);
                            cat_id3 = lastimg3.get("cat_id");
                            loader.displayImage(
                                    Encoder.encode(lastimg2
                                            .get("small_image_url")),
                                    imageviewitem2, options);
                            loader.displayImage(
                                    Encoder.encode(lastimg3
                                            .get("small_image_url")),
                                    imageviewitem3, options);
                            // With exactly two topics, both appear only in linlast and the grid
                            // gets no adapter.
                            if (topicCount >= 5) {
                                // Each call removes the current last element, so two calls drop
                                // the two topics already shown in imageviewitem2 and
                                // imageviewitem3.
                                lstImageItem
                                        .remove(lstImageItem.size() - 1);
                                lstImageItem
                                        .remove(lstImageItem.size() - 1);
                                showZhuTiGV
                                        .setAdapter(new MyZhuTiGridAdapter(
                                                mContext, lstImageItem));
                            }
                        }
                        // 业态
                        ShowCatsView();
                        // 轮播
                        ShowCarousel();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ti_sharesdk:
                // 标记分享SDK
                ((NewMainActivity) getActivity()).sdkk = false;
                showShare();
                break;
            case R.id.titleET:

                // 搜索
                Intent searchIntent = new Intent(getActivity(),
                        SearchActivity.class);
                startActivity(searchIntent);

                break;
            case R.id.scan_code_purchase:
                // 扫描二维码购物
                tosaomiao();
                break;
            case R.id.main_jhcm_img:
            case R.id.main_jhcm_txt:
                // 切换列表视图
                ((NewMainActivity) getActivity()).setTabSelection(2, 0, 0);
                break;
            case R.id.main_jcxq_img:
            case R.id.main_jcxq_txt:
                Intent demandintent = new Intent(getActivity(),
                        DemandActivity.class);
                startActivity(demandintent);

                break;
            case R.id.main_sqsj_img:
            case R.id.main_sqsj_txt:
                // 跳转到升级申请页面
                Intent intent = new Intent(getActivity(),
                        UpgradingApplication.class);
                startActivity(intent);
                break;
            case R.id.main_zhcz_img:
            case R.id.main_zhcz_txt:

                Intent CZIntent = new Intent(getActivity(),
                        AccountRechargeActivity.class);
                startActivity(CZIntent);

                break;

            // ------------------------------------------------------
            // 点击跳转到专题
            case R.id.imageView_item:
                // 切换列表视图
                ((NewMainActivity) getActivity()).setTabSelection(2,
                        Integer.parseInt(cat_id), 1);
                break;
            case R.id.imageView_item2:

                ((NewMainActivity) getActivity()).setTabSelection(2,
                        Integer.parseInt(cat_id2), 1);
                break;
            case R.id.imageView_item3:
                // 切换列表视图
                ((NewMainActivity) getActivity()).setTabSelection(2,
                        Integer.parseInt(cat_id3), 1);
                break;

            default:
                break;
        }
    }

    /**
     * 扫码功能
     */
    public void tosaomiao() {
        // The scanner opens only when the CAMERA permission is granted for the named package;
        // otherwise a long toast asks the user to enable the camera permission.
        boolean Iscamera;
        // The check is made against the package name given here.
        if (getActivity().getPackageManager().checkPermission(
                "android.permission.CAMERA", "com.almevel.activity") == PackageManager.PERMISSION_GRANTED) {
            Iscamera = true;
        } else {
            Iscamera = false;
        }

        if (Iscamera) {

            Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
            // The isHome extra is set to true for MipcaActivityCapture.
            intent.putExtra("isHome", true);
            startActivity(intent);

        } else {

            Toast.makeText(getActivity(), "请开启照相机权限！",
                    Toast.LENGTH_LONG).show();
        }
    }

    // 显示业态
    public void ShowCatsView() {
        // One row is inflated per category, and each is appended to showcost in list order. The
        // last row hides its cats_line separator, so with 3 categories only the first two show a
        // line.
        for (int i = 0; i < cats.size(); i++) {
            View catsView = LayoutInflater.from(mContext).inflate(
                    R.layout.cats_item, null);
            TextView catsTV = (TextView) catsView.findViewById(R.id.cats_name);
            catsTV.setText(cats.get(i).get("name"));
            if (i == cats.size() - 1) {
                catsView.findViewById(R.id.cats_line).setVisibility(
                        View.GONE);
            }
            // The category id stored as the tag is what the click listener reads. A tag of "-1"
            // opens GoodRebateActivity with no extra. Any other id, such as "5", opens
            // GoodListActivity with cat_id "5".
            catsView.setTag(cats.get(i).get("id"));

            catsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (v.getTag().toString().equals("-1")) {
                        intent.setClass(getActivity(),
                                GoodRebateActivity.class);
                    } else {
                        intent.setClass(getActivity(),
                                GoodListActivity.class);

                        intent.putExtra("cat_id", v.getTag().toString());

                    }

                    startActivity(intent);
                }
            });
            showcost.addView(catsView);
        }
    }

    // ----------------------------------------------------
    // 轮播图
    public void ShowCarousel() {
        // The views are found through the stored root view, which is why onCreateView keeps it in
        // a field.
        viewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
        viewFlow.setAdapter(new ImageAdapter(mContext, carousel));
        // The side buffer is set to the number of carousel images.
        viewFlow.setmSideBuffer(carousel.size()); // 实际图片张数

        CircleFlowIndicator indic = (CircleFlowIndicator) view
                .findViewById(R.id.viewflowindic);
        viewFlow.setFlowIndicator(indic);
        // Slides advance automatically every 4500 ms, starting from the first image.
        viewFlow.setTimeSpan(4500);
        viewFlow.setSelection(0);
        viewFlow.startAutoFlowTimer();
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
        }
    }

    // 分享
    private void showShare() {
        // ShareSDK is initialised with the context before the share panel is built.
        ShareSDK.initSDK(mContext);
        // The panel is configured with a title, text, comment, links and a site name, and then
        // show opens it over mContext; single sign-on is turned off for authorization first.
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("示例商城");

        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.shop.example/app.apk");
        // text是分享文本
        oks.setText("我是分享文本");
        // url链接
        oks.setUrl("http://www.shop.example/app.apk");
        // comment是对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.shop.example/app.apk");
        // 启动分享GUI
        oks.show(mContext);
    }
}
