/*
 * Runs a screen with two panes: a form for adding or editing a purchase demand, with up to three
 * photos, and a paged pull-to-refresh list of the user's earlier demands. Every network call runs
 * on a new Thread, which stores its result in a field and then posts a message to demandHandler or
 * listHandler; the handler reads that field on the main thread and updates the views. Shared
 * fields link the steps: showDialog records the photo slot, the crop result uploads to that slot,
 * and the upload handler fills iurla, iurlb or iurlc, which every add or edit then sends. isupdate
 * and Id, set by showupdate, decide whether the submit button adds a new demand or edits that
 * record.
 */
package com.almevel.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.almevel.adapter.MyDemandAdapter;
import com.almevel.dao.DemandDao;
import com.almevel.dao.RegisterDao;
import com.almevel.dao.SetParamDao;
import com.almevel.utils.Encoder;
import com.almevel.utils.ImageUtils;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.NetWork;
import com.almevel.utils.SystemBarTintManager;
import com.almevel.utils.UserUtil;

import come.setbuy.view.CustomProgressDialog;
import come.setbuy.view.MainTopRightMenu;
import come.setbuy.view.XListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 
 * 集采需求
 * */
public class DemandActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private static final int REQUESTCODE = 3333;
	private ImageView back;//返回app
	private TextView titlename, username;//用户名
	public SharedPreferences mPreferences;
	private RadioButton radioBtn1, radioBtn2;//我的和集采
	private Button btn;
	private CustomProgressDialog pd;
	private ImageView imgone, imgtwo,imgtre;//三个图片框
	private View show_add, show_list;
	private ImageView saomiao;//扫描框
	private EditText goods_name, goods_tiaoma, edtDetailsNum, goods_pric,
			edtDetails;//表单
	/* 提交结果和需求详情 */
	private Map<String, String> submitResult,demanDetail;
	final int RESULT_CODE = 101;
	final int REQUEST_CODE = 1;
	MyDemandAdapter mAdapter;
	private ViewPager pager = null;
	Context context = null;
	LocalActivityManager manager = null;
	TabHost tabHost = null;
	/**
	 * Request code for the scan screen; onActivityResult matches it to copy the returned
	 * "resultString" extra into the barcode field.
	 */
	private final int SCAN_REQUEST = 201;
	private Dialog dialog;
	private Uri uri;
	private String picPath = null;// 调用相机返回的图片文件
	private Bitmap bitmap, bitmap2, bitmap3, bitmap4,bitmap5,bitmap6;
	/**
	 * iurla, iurlb and iurlc hold the image URL for slots 1 to 3, either from an upload or from a
	 * loaded demand; initAll resets them to "". bitnum is set by showDialog and copied into imgnum
	 * when the crop result arrives.
	 */
	private String iurla = "",iurlb="",iurlc="", imgnum, bitnum;//图片地址
	private String dinweS,xianS;
	/**
	 * Each is written by an upload thread just before it posts its message, and read by
	 * demandHandler cases 3, 4 and 5.
	 */
	private Map<String, String> imgInfo,imgInfo2,imgInfo3;
	/**
	 * 1-based page that getDataList requests; listHandler rebuilds the list when it is 1 and
	 * appends otherwise.
	 */
	private int pageIndex = 1;
	/**
	 * Form values read on the main thread in onClick, so the submit threads can read them later;
	 * Id is the record being edited, set by showupdate.
	 */
	private String goodsName,barcode,Id,countText,yleixin,priceText,detail;
	private Number countns;
	public ImageView Back;
	public TextView TitleMsg;
	public ImageView Search;
	public ImageView Menu;
	public View title;
	private ImageView dian;
	private boolean isupdate;//添加还是修改？
	/**
	 * bDrawable1 underlines the selected pane's radio button and bDrawable2 the other one.
	 */
	private Drawable bDrawable1,bDrawable2;
	/** 下拉刷新列表 */
	private XListView mListView;
	private Handler mHandler;
	private ImageLoader loader;
	private DisplayImageOptions options; 
	private List<Map<String, String>> goodlist;
	// 商品列表
	private Map<String, String> goodResMap, pagerMap;
	/**
	 * Set by listHandler once the pager's current value reaches total; while true, onLoadMore
	 * sends no request.
	 */
	private boolean addOver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		/**不自动弹出输入法*/
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.account_demand);
		MyApplication.getInstance().addActivity(this);
		/** 取出登录后修改的用户名 */
		mPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
		username = (TextView) findViewById(R.id.account_means_username);
		String name = mPreferences.getString("username", "");
		username.setText(name);
		// initInfo must run before the drawables below are used, and it also finds the views that
		// onClick later touches.
		initInfo();
		initView();
		/** 初始化集采图标 */
		bDrawable1 = getResources().getDrawable(R.drawable.line_two_blue);
		bDrawable2 = getResources().getDrawable(R.drawable.line);
		/** 下面这一步必须有 */
		bDrawable1.setBounds(0, 0, bDrawable1.getMinimumWidth(), bDrawable1.getMinimumHeight());
		bDrawable2.setBounds(0, 0, bDrawable2.getMinimumWidth(), bDrawable2.getMinimumHeight());
	}

	private void initInfo() {
		// setTitle has to come first, because initTopBar resizes the title view and the next line
		// hides Search, both of which setTitle looks up.
		setTitle();
		initTopBar();
		Search.setVisibility(View.GONE);
		TitleMsg.setText("集采需求");
		loader = ImageLoader.getInstance();
		// Shared by the image loader in demandHandler case 6: a placeholder while loading, for an
		// empty URI and on failure, caching in memory and on disk, and RGB_565 at 2 bytes per
		// pixel.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.shop_logo_default)
		.showImageForEmptyUri(R.drawable.shop_logo_default)
		.showImageOnFail(R.drawable.shop_logo_default)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Bound to the main thread; onRefresh and onLoadMore use it to delay their work by 2000
		// ms.
		mHandler = new Handler();
		/** 扫描商品条形码 */
		saomiao=(ImageView) findViewById(R.id.saomiao);
		goods_name = (EditText) findViewById(R.id.goods_name);
		goods_pric = (EditText) findViewById(R.id.goods_pric);
		goods_tiaoma = (EditText) findViewById(R.id.goods_tiaoma);
		edtDetailsNum = (EditText) findViewById(R.id.edtDetailsNum);
		edtDetails = (EditText) findViewById(R.id.edt_Details);

		/** 添加和列表两个页面 */
		show_add = findViewById(R.id.show_add);
		show_list = findViewById(R.id.show_list);

		saomiao.setOnClickListener(this);
		//第一个图片
		imgone = (ImageView) findViewById(R.id.rech_img_one);
		imgone.setOnClickListener(this);
		//第二个图片
		imgtwo = (ImageView) findViewById(R.id.rech_img_two);
		imgtwo.setOnClickListener(this);
		
		imgtre = (ImageView) findViewById(R.id.rech_img_tree);
		imgtre.setOnClickListener(this);
		btn = (Button) findViewById(R.id.button1);
		btn.setOnClickListener(this);
		imgSub = (ImageView) findViewById(R.id.imgSub);
		imgSub.setOnClickListener(this);
		imgAdd = (ImageView) findViewById(R.id.imgAdd);
		imgAdd.setOnClickListener(this);
	}

	@Override
	public void setTitle() {
		title=findViewById(R.id.pagetitle);
		Back = (ImageView) findViewById(R.id.btnBack);
		TitleMsg = (TextView) findViewById(R.id.tv_title_bar_tb);
		Search = (ImageView) findViewById(R.id.imgSearch);
		Menu = (ImageView) findViewById(R.id.imgGoodCategoryMenu);
		Back.setOnClickListener(this);
		Menu.setOnClickListener(this);
		Search.setOnClickListener(this);
	}

	@Override
	public void initTopBar() {
		// From KitKat on, the status bar is made translucent so the window draws under it; the
		// title grows to 130 px with 30 px of top padding, which keeps its content below the bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ViewGroup.LayoutParams para;  
			para = title.getLayoutParams();  
			para.height = 130;  
			title.setLayoutParams(para);
			title.setPadding(0, 30, 0, 0);
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(false);
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
	    Window win = getWindow();
	    WindowManager.LayoutParams winParams = win.getAttributes();
	    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	    // OR sets only the translucent-status bit and AND with its complement clears only that
	    // bit, so other window flags stay as they were.
	    if (on) {
	        winParams.flags |= bits;
	    } else {
	        winParams.flags &= ~bits;
	    }
	    win.setAttributes(winParams);
	}
	
	private void initView() {
		radioBtn1 = (RadioButton) findViewById(R.id.account_mean_zicu);
		radioBtn1.setText("我要集采的商品");
		radioBtn2 = (RadioButton) findViewById(R.id.account_mean_cunru);
		radioBtn2.setText("我的集采记录");
		radioBtn1.setOnClickListener(this);
		radioBtn2.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_mean_zicu://我要集采
			show_list.setVisibility(View.GONE);
			show_add.setVisibility(View.VISIBLE);
			btn.setText("提交");//恢复提交
			isupdate=false;//下面是true的话就是修改
			radioBtn1.setCompoundDrawables(null, null, null, bDrawable1);
			radioBtn2.setCompoundDrawables(null, null, null, bDrawable2);
			break;
		case R.id.account_mean_cunru://我的记录
			show_add.setVisibility(View.GONE);
			show_list.setVisibility(View.VISIBLE);
			radioBtn2.setCompoundDrawables(null, null, null, bDrawable1);
			radioBtn1.setCompoundDrawables(null, null, null, bDrawable2);
			// Selecting the records pane always reloads from page 1, so listHandler builds a fresh
			// adapter rather than appending.
			pageIndex = 1;
			getDataList();
			break;
		case R.id.imgSub:// 减小购买数量
			reduceGoodsCount();
			break;
		case R.id.imgAdd:// 增加购买数量
			increaseGoodsCount();
			break;
		case R.id.saomiao://扫描
			tosaomiao();
			break;
		case R.id.rech_img_one://上传图片
			showDialog(imgone,"1");//上传1图
			break;
		case R.id.rech_img_two://上传图片
			showDialog(imgtwo,"2");//上传2图
			break;
		case R.id.rech_img_tree://上传图片
			showDialog(imgtre,"3");//上传3图
			break;
		case R.id.button1://提交集采需求
			// Trimmed values are kept in fields because submitDemand and saveDemandEdit read them
			// on a background thread after this method returns.
			goodsName=goods_name.getText().toString().trim();
			barcode=goods_tiaoma.getText().toString().trim();
			countText=edtDetailsNum.getText().toString().trim();
			priceText=goods_pric.getText().toString().trim();
			detail=edtDetails.getText().toString().trim();
			if (UserUtil.dename(DemandActivity.this, goodsName)) {
				if (UserUtil.dename2(DemandActivity.this, countText)) {
					if (UserUtil.dename3(DemandActivity.this, priceText)) {
						if (UserUtil.dename4(DemandActivity.this, iurla,iurlb,iurlc)) {
							// The request is only sent when all four UserUtil checks pass.
							// isupdate, set by showupdate and cleared by the first radio button and
							// by initAll, chooses between editing and adding.
							if (isupdate) {
								saveDemandEdit();
							}else {
								submitDemand();
							}
						}
					}
				}
			}
			break;
		case R.id.btnBack:
			((Activity) v.getContext()).finish();
			break;
		case R.id.imgGoodCategoryMenu://设置
			MainTopRightMenu.showBelow(this, title);
			break;
		case R.id.imgSearch://搜索
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	public void tosaomiao() {
		boolean Iscamera;
		// 检查照相机权限
		int permission = getPackageManager().checkPermission(
				Manifest.permission.CAMERA, "com.almevel.activity");
		if (permission == PackageManager.PERMISSION_GRANTED) {
			Iscamera = true;
		} else {
			Iscamera = false;
		}
		if (Iscamera) {
			Intent openCameraIntent = new Intent(this, MipcaActivityCapture.class);
			startActivityForResult(openCameraIntent, SCAN_REQUEST);
		} else {
			Toast.makeText(this, "请开启照相机权限！", Toast.LENGTH_LONG).show();
		}
	}

	//用来记录要上传到那个框
	private ImageView imgview;
    /**
     * Remembers the target ImageView and slot number ("1" to "3") for the later crop result, then
     * shows the chooser dialog at full width, with y set to the display height to push it to the
     * bottom edge.
     */
    private void showDialog(ImageView gv,String num) {
		imgview=gv;
		bitnum=num;
		View view = this.getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
    
	/**
	 * Neither open case dismisses the dialog; onActivityResult dismisses it once the picked or
	 * cropped image returns. The dialog must have been shown first, because cancel uses the dialog
	 * field.
	 */
	public void on_click(View vr) {
		switch (vr.getId()) {
		case R.id.openPhones:
			ImageUtils.openCameraImage(this);
			break;
		// 打开系统相册
		case R.id.openCamera:
			ImageUtils.openLocalImage(this);
			break;
		// 取消弹出框
		case R.id.cancel:
			dialog.cancel();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//扫描条形码回调
		if (requestCode == SCAN_REQUEST && data != null) {
			String scanResult = data.getStringExtra("resultString");
			goods_tiaoma.setText(scanResult);
		}
		// The photo flow is a chain: a camera or gallery result (5001/5002) starts a crop via
		// ImageUtils, and the crop result (5003) starts the upload for the slot that showDialog
		// recorded.
		if (requestCode != 0) {
			switch (requestCode) {
			// 当选择拍照时调用相机
			case 5001:
				if (ImageUtils.imageUriFromCamera != null) {
					ImageUtils.cropImage(this, ImageUtils.imageUriFromCamera);
				} else {
					// If no camera image URI is set, the dialog closes without starting a crop.
					dialog.dismiss();
				}
				break;
			// 当选择从本地获取图片时
			case 5002:
				// 做非空判断，当我们觉得不满意想重新剪裁的时候便不会报异常，下同
				if (data != null && data.getData() != null) {
					ImageUtils.cropImage(this, data.getData());
				}
				// A gallery result closes the dialog whether or not a crop was started.
				dialog.dismiss();
				break;
			// 调用剪裁后返回的数据
			case 5003:
				if (ImageUtils.cropImageUri != null) {
					uri = ImageUtils.cropImageUri;
					// picPath is the file the upload thread sends. uri is kept too, because the
					// upload handler decodes the preview from it after the upload succeeds.
					picPath = getRealFilePath(this, uri);
					imgnum = bitnum;
					// 异步上传服务器
					if (imgnum == "1") {
						uploadImage1("aa.jpg");
					} else if (imgnum == "2") {
						uploadImage2("bb.jpg");
					} else if (imgnum == "3") {
						uploadImage3("cc.jpg");
					}
					dialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	}
	
	private ImageView imgSub;
	private ImageView imgAdd;
	// 商品份数减1
	private void reduceGoodsCount() {
		// Empty text counts as 1, and the count only drops while it is above 1, so this button
		// never goes below 1; for example, "3" becomes "2" and "1" stays "1".
		if("".equals(edtDetailsNum.getText().toString())){
			edtDetailsNum.setText("1");
		}

		int count = Integer.parseInt(edtDetailsNum.getText().toString());
		if (count > 1) {
			count --;
			edtDetailsNum.setText(count+"");
		}
	}
	
	// 商品份数加1
	private void increaseGoodsCount() {
		// Empty text counts as 0, so the first press on an empty field gives "1"; there is no
		// upper limit.
		if("".equals(edtDetailsNum.getText().toString())){
			edtDetailsNum.setText("0");
		}

		int count = Integer.parseInt(edtDetailsNum.getText().toString());
		count = count + 1;
		edtDetailsNum.setText(count + "");
	}

	/** 在子线程中上传第一张图片 */
	private void uploadImage1(final String fname) {
		// With no network nothing happens and no message is sent. A progress dialog is created and
		// shown only if none has been created yet; demandHandler dismisses it.
		if (NetWork.isNetWork(DemandActivity.this)) {
			if (pd == null) {
				pd = new CustomProgressDialog(this, "上传中请稍等...",R.anim.frame_dialog1);
				pd.show();
			}
			// 开启多线程
			new Thread(new Runnable() {
				public void run() {
					// The map is assigned before sendMessage, so it is already set when the
					// handler runs case 3; case 4 and case 5 do the same for slots 2 and 3.
					Message msg = demandHandler.obtainMessage();
					msg.what = 3;
					imgInfo = RegisterDao.geturl(picPath,fname, "5");
					demandHandler.sendMessage(msg);
				}
			}).start();
		}
	}
	
	/**
	 * Same as uploadImage1, but for slot 2: it writes imgInfo2 and sends message 4.
	 */
	private void uploadImage2(final String fname) {
		if (NetWork.isNetWork(DemandActivity.this)) {
			if (pd == null) {
				pd = new CustomProgressDialog(this, "上传中请稍等...",R.anim.frame_dialog1);
				pd.show();
			}
			// 开启多线程
			new Thread(new Runnable() {
				public void run() {
					Message msg = demandHandler.obtainMessage();
					msg.what = 4;
					imgInfo2 = RegisterDao.geturl(picPath,fname, "5");
					demandHandler.sendMessage(msg);
				}
			}).start();
		}
	}
	
	/**
	 * Same as uploadImage1, but for slot 3: it writes imgInfo3 and sends message 5.
	 */
	private void uploadImage3(final String fname) {
		if (NetWork.isNetWork(DemandActivity.this)) {
			if (pd == null) {
				pd = new CustomProgressDialog(this, "上传中请稍等...",R.anim.frame_dialog1);
				pd.show();
			}
			// 开启多线程
			new Thread(new Runnable() {
				public void run() {
					Message msg = demandHandler.obtainMessage();
					msg.what = 5;
					imgInfo3 = RegisterDao.geturl(picPath,fname, "5");
					demandHandler.sendMessage(msg);
				}
			}).start();
		}
	}
	
	/** 集采需求提交 */
	private void submitDemand() {
		if (NetWork.isNetWork(DemandActivity.this)) {
			if (pd == null) {
				pd = new CustomProgressDialog(this, "上传中请稍等...",R.anim.frame_dialog1);
				pd.show();
			}
			new Thread(new Runnable() {
				public void run() {
					Message msg = demandHandler.obtainMessage();
					msg.what = 1;
					// Count is sent as an int and price as a float, so "12" and "3.5" become 12
					// and 3.5f; the three image URLs go as they are, empty strings included.
					// demandHandler handles the result in case 1.
					submitResult = DemandDao.addDemand(goodsName,barcode,Integer.parseInt(countText),Float.valueOf(priceText),detail,iurla,iurlb,iurlc);
					demandHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	/** 集采编辑提交 */
	private void saveDemandEdit() {
		if (NetWork.isNetWork(DemandActivity.this)) {
			if (pd == null) {
				pd = new CustomProgressDialog(this, "修改请稍等...",R.anim.frame_dialog1);
				pd.show();
			}
			new Thread(new Runnable() {
				public void run() {
					Message msg = demandHandler.obtainMessage();
					msg.what = 7;
					// Same values as submitDemand, plus the Id saved by showupdate; demandHandler
					// handles the result in case 7.
					submitResult = DemandDao.updateDemand(goodsName,barcode,Integer.parseInt(countText),Float.valueOf(priceText),detail,iurla,iurlb,iurlc,Id);
					demandHandler.sendMessage(msg);
				}
			}).start();
		}
	}
	
	/**
	 * 获取用户选择的图片的真实路径
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String getRealFilePath(final Context context, final Uri uri) {
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * 得到bitmap对象
	 * 
	 * @param uri
	 * @return
	 */
	public static Bitmap getBitmapFromUri(Uri uri, Context mContext) {
		// Any exception is printed and null is returned; callers pass the result straight to comp.
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 按比例缩小图片后再进行质量压缩
	 * @param image
	 * @return
	 */
	private Bitmap comp(Bitmap image) {
		// 质量压缩
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The image is encoded once at quality 100 and encoded again at 50 only if that exceeds
		// 1024 KB; the /1024 is integer division, so the size is in whole KB.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 只读取图片尺寸
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		// 目标高和宽
		float hh = 100f;// 这里设置高度为100f
		float ww = 100f;// 这里设置宽度为100f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// The longer side is divided by 100; 3000x2000 gives be = 30. A square image matches
		// neither branch and keeps be = 1, and the decoder may round the factor down to a power of
		// two.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// 设置好缩放比例后，加载图片进内容；
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		// 压缩好比例大小后再进行质量压缩
		return compressImage(bitmap);
	}

	/**
	 * 质量压缩方法
	 * 
	 * @param image
	 * @return
	 */
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// The first pass encodes again at 100, and each later pass is 10 points lower (90, 80 and
		// so on) until the result is 100 KB or less.
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}
	
	/** 获取集采需求列表 */
	public void getDataList() {
		// With no network nothing happens. Otherwise the page response is stored in goodResMap and
		// listHandler handles it as message 1.
		if (NetWork.isNetWork(this)) {
			// 开启多线程
			new Thread(new Runnable() {
				public void run() {
					Message msg = listHandler.obtainMessage();
					msg.what = 1;
					goodResMap = DemandDao.getDemandList(pageIndex);
					listHandler.sendMessage(msg);
				}
			}).start();
		}
	}
	
	@Override
	public void onRefresh() {
		// onLoad runs right after the request thread starts, so the indicators stop before the new
		// page arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = ++refreshCnt;
				pageIndex = 1;
				getDataList();

				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// While more pages remain, pageIndex moves to the next page first, so getDataList
				// asks for it; for example, page 2 leads to a request for page 3.
				if (addOver == false) {
					pageIndex++;
					getDataList();
				}
				onLoad();
			}
		}, 2000);
	}
	
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// The refresh label shows the current time in the default locale, for example "2000-01-01
		// 09:05" in this pattern.
		mListView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));// new Date()得到当前的系统时间
	}
	
	private void showListView() {
		// Each call makes a new adapter from the current goodlist, which replaces any rows shown
		// before; the adapter also gets this activity.
		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setPullLoadEnable(true);
		mAdapter = new MyDemandAdapter(getApplicationContext(), goodlist,
				DemandActivity.this);
		mListView.setAdapter(mAdapter);
		mListView
		.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
			}
		});
		mListView.setXListViewListener(this);
	}
	
	List<View> listViews;
	/** 编辑集采需求 */
	public void showupdate(final String id){
		show_list.setVisibility(View.GONE);
		show_add.setVisibility(View.VISIBLE);
		isupdate=true;
		radioBtn1.setCompoundDrawables(null, null, null, bDrawable1);
		radioBtn2.setCompoundDrawables(null, null, null, bDrawable2);
		btn.setText("确认修改");
		/** 把ID传给handler */
		Id=id;
		if (NetWork.isNetWork(DemandActivity.this)) {
			new Thread(new Runnable() {
				public void run() {
					Message msg = demandHandler.obtainMessage();
					msg.what = 6;
					demanDetail = DemandDao.getDemandById(id);
					demandHandler.sendMessage(msg);
				}
			}).start();
		}
	}
	/**
	 * Returns the form to add mode after a successful add or edit: the count goes back to "1", the
	 * image URLs are emptied and each slot shows the placeholder.
	 */
	public void initAll(){
		goods_name.setText("");
		goods_tiaoma.setText("");
		edtDetailsNum.setText("1");
		goods_pric.setText("");
		edtDetails.setText("");
		iurla="";
		iurlb="";
		iurlc="";
		isupdate=false;
		btn.setText("提交");
		imgone.setImageResource(R.drawable.tu_shangpin);
		imgtwo.setImageResource(R.drawable.tu_shangpin);
		imgtre.setImageResource(R.drawable.tu_shangpin);
	}
	
	/**
	 * Built as a field on the main thread with the no-argument Handler constructor, so messages
	 * from the worker threads are handled on the main thread. Every message dismisses a visible
	 * progress dialog first.
	 */
	Handler demandHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			switch (msg.what) {
			// 添加集采回调
			case 1:
				// ret "0" shows success and resets the form; "-1" to "-4" each show their own
				// message, and any other ret shows nothing.
				if (submitResult != null && !submitResult.isEmpty()) {
					if (submitResult.get("ret").equals("0")) {
						Toast.makeText(DemandActivity.this,
								"添加成功！", Toast.LENGTH_LONG).show();
						initAll();
					} else if (submitResult.get("ret").equals("-1")) {
						Toast.makeText(DemandActivity.this,
								"集采添加失败", Toast.LENGTH_SHORT)
								.show();
					} else if (submitResult.get("ret").equals("-2")) {
						Toast.makeText(DemandActivity.this,
								"每天申请的集采数量不得大于100个", Toast.LENGTH_SHORT)
								.show();
					} else if (submitResult.get("ret").equals("-3")) {
						Toast.makeText(DemandActivity.this,
								"请输入正确的集采商品名称", Toast.LENGTH_SHORT)
								.show();
					} else if (submitResult.get("ret").equals("-4")) {
						Toast.makeText(DemandActivity.this,
								"该集采商品已存在", Toast.LENGTH_SHORT)
								.show();
					}
				} else if (submitResult != null) {
					Toast.makeText(DemandActivity.this,
							submitResult.get("msg"), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// 异步上传输回调
			case 3:
				// A ret of "-20" shows an upload failure. Otherwise MessgeUtil.DataIsOk decides,
				// and on success the URL is stored and the preview is decoded from uri and shrunk
				// by comp before display.
				if (imgInfo != null && "-20".equals(imgInfo.get("ret"))) {
					Toast.makeText(DemandActivity.this,
							"上传失败！", Toast.LENGTH_SHORT)
							.show();
				} else if (MessgeUtil.DataIsOk(imgInfo, DemandActivity.this)) {
					iurla = SetParamDao.mapGetByKey(imgInfo, "url");
					bitmap = getBitmapFromUri(uri, DemandActivity.this);
					bitmap2 = comp(bitmap);// 对bitmap进行压缩
					imgone.setImageBitmap(bitmap2);// 设置图片框图片
				}
				break;
			case 4:
				if (imgInfo2 != null && "-20".equals(imgInfo2.get("ret"))) {
					Toast.makeText(DemandActivity.this,
							"上传失败！", Toast.LENGTH_SHORT)
							.show();
				} else if (MessgeUtil.DataIsOk(imgInfo2, DemandActivity.this)) {
					iurlb = SetParamDao.mapGetByKey(imgInfo2, "url");
					bitmap3 = getBitmapFromUri(uri, DemandActivity.this);
					bitmap4 = comp(bitmap3);// 对bitmap进行压缩
					imgtwo.setImageBitmap(bitmap4);// 设置图片框图片
				}
				break;
			case 5:
				if (imgInfo3 != null && "-20".equals(imgInfo3.get("ret"))) {
					Toast.makeText(DemandActivity.this,
							"上传失败！", Toast.LENGTH_SHORT)
							.show();
				} else if (MessgeUtil.DataIsOk(imgInfo3, DemandActivity.this)) {
					iurlc = SetParamDao.mapGetByKey(imgInfo3, "url");
					bitmap5 = getBitmapFromUri(uri, DemandActivity.this);
					bitmap6 = comp(bitmap5);// 对bitmap进行压缩
					imgtre.setImageBitmap(bitmap6);// 设置图片框图片
				}
				break;
			case 6://设置资料
				if (MessgeUtil.DataIsOk(demanDetail,DemandActivity.this)) {
					goods_name.setText(SetParamDao.mapGetByKey(demanDetail, "name"));//商品名称
					goods_tiaoma.setText(SetParamDao.mapGetByKey(demanDetail, "barcode"));
					edtDetailsNum.setText(SetParamDao.mapGetByKey(demanDetail, "count"));
					goods_pric.setText(SetParamDao.mapGetByKey(demanDetail, "price"));//价格
					edtDetails.setText(SetParamDao.mapGetByKey(demanDetail, "details"));//详情
					// pic holds JSON with keys image_0 to image_2. The encoded URL is used only
					// for display; the raw URL is what is kept for the next submit.
					Map<String, String> imgmap=SetParamDao.getJsonMap(SetParamDao.mapGetByKey(demanDetail, "pic"));
					if (!"".equals(SetParamDao.mapGetByKey(imgmap, "image_0"))) {
						loader.displayImage(Encoder.encode(SetParamDao.mapGetByKey(imgmap, "image_0")), imgone,options);//图片路径
						// When a key is empty, the URL already held in that field is kept.
						iurla=SetParamDao.mapGetByKey(imgmap, "image_0");
					}
					if (!"".equals(SetParamDao.mapGetByKey(imgmap, "image_1"))) {
						loader.displayImage(Encoder.encode(SetParamDao.mapGetByKey(imgmap, "image_1")), imgtwo,options);//图片路径
						iurlb=SetParamDao.mapGetByKey(imgmap, "image_1");
					}
					if (!"".equals(SetParamDao.mapGetByKey(imgmap, "image_2"))) {
						loader.displayImage(Encoder.encode(SetParamDao.mapGetByKey(imgmap, "image_2")), imgtre,options);//图片路径
						iurlc=SetParamDao.mapGetByKey(imgmap, "image_2");
					}
				}
				break;
			case 7://修改成功
				// On success, shows a toast and resets the form to add mode.
				if (MessgeUtil.DataIsOk(submitResult, DemandActivity.this)) {
					Toast.makeText(DemandActivity.this,
							"编辑成功！", Toast.LENGTH_SHORT)
							.show();
					initAll();
				}
				break;
			}
		}
	};
	
	// 获取商品列表(下拉刷新)
	private int start = 0;
	private static int refreshCnt = 0;
	
	Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			switch (msg.what) {
			case 1:
				// total "0" shows a toast and leaves the list as it is. Otherwise current >= total
				// (for example 3 and 3) ends paging and hides the footer, while 2 and 3 keep it
				// shown.
				if (MessgeUtil.DataIsOk(goodResMap, DemandActivity.this)) {
					pagerMap = SetParamDao.getJsonMap(SetParamDao
							.mapGetByKey(goodResMap, "pager"));
					if (Integer.parseInt(SetParamDao.mapGetByKey(pagerMap,
							"total")) == 0) {
						Toast.makeText(DemandActivity.this, "没有更多集采需求！",
								Toast.LENGTH_SHORT).show();
						break;
					}

					if (Integer.parseInt(SetParamDao.mapGetByKey(pagerMap,
							"current")) >= Integer.parseInt(SetParamDao
							.mapGetByKey(pagerMap, "total"))) {
						addOver = true;// 标记为记载所有数据
						XListView.mFooterView.showfooter(false);
					} else {
						addOver = false;
						XListView.mFooterView.showfooter(true);
					}

					goodlist = SetParamDao.getMapList(SetParamDao.mapGetByKey(
							goodResMap, "data"));

					// Page 1 replaces the adapter; later pages are appended through AddData. An
					// empty data list shows an error toast.
					if (goodlist != null && !goodlist.isEmpty()) {
						if (pageIndex == 1) {
							showListView();
						} else {
							mAdapter.AddData(goodlist);
						}
					} else {
						Toast.makeText(DemandActivity.this, "数据请求错误！",
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
		}
	};
}
