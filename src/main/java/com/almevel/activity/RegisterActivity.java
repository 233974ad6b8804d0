/*
 * Runs a merchant sign-up form: each field is checked locally when it loses focus, and the
 * username, phone and licence number are also sent to the server to see whether they are already
 * taken. Network work runs on background threads: loading business types, three photo uploads,
 * duplicate checks and the final registration. Each thread writes its result into a shared map
 * field and then posts a message to userHandler, whose what code picks the branch that reads that
 * field. A photo goes from the chooser dialog to the camera or gallery, then to cropping, then to
 * an upload whose returned url is stored in iurla, iurlb or iurlc and later sent with the
 * registration. A location callback fills the coordinate and region fields and writes the region
 * text into county.
 */
package com.almevel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.almevel.adapter.ShopAdbter;
import com.almevel.dao.RegisterDao;
import com.almevel.dao.SetParamDao;
import com.almevel.dialog.DingDialog;
import com.almevel.utils.ImageUtils;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.MyLocationUtils;
import com.almevel.utils.NetWork;
import com.almevel.utils.PostData;
import com.almevel.utils.UserUtil;

import come.setbuy.view.CustomProgressDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RegisterActivity extends BaseActivity implements
		OnClickListener {

	private TextView titlename;
	/**
	 * The form inputs. county and ejing are switched to TYPE_NULL on touch, so county is filled by
	 * the location callback and ejing by the business-type popup rather than by typing.
	 */
	private EditText username, userphone, shopname, snum, mannum, address,
			passwd_text, county, ejing, password;
	private Button coun, read, registerButton, jinyin, dinwei, btn1, btn2;
	private TextView showPasswd;
	private TextView gouTextView;

	private ImageView back, find;

	private Dialog dialog;

	private List<String> groups;
	private PopupWindow popupWindow;
	private ListView lvSort;

	/**
	 * Result maps written by worker threads and read on the main thread by userHandler: UserInfo
	 * for code 1, ShopInfo for 2, imgInfo, imgInfo2 and imgInfo3 for 3 to 5, and judgeMap for 6 to
	 * 8.
	 */
	private Map<String, String> UserInfo;
	private Map<String, String> ShopInfo;
	private Map<String, String> imgInfo;
	private Map<String, String> imgInfo2;
	private Map<String, String> imgInfo3;
	private Map<String, String> judgeMap;

	/**
	 * One progress dialog shared by every request. A request creates and shows it only when it is
	 * null, and the handler dismisses and clears it on any message, so the first reply to arrive
	 * closes it.
	 */
	private CustomProgressDialog pd;

	/**
	 * Business-type rows, each with "key" and "value" entries. Set by handler case 2 and read by
	 * the popup adapter and its item clicks.
	 */
	ArrayList<HashMap<String, Object>> list;

	private MyLocationUtils mlu;

	/**
	 * Staff count parsed from mnums when registering. It is 0 when the field is empty; for example
	 * "12" gives 12.
	 */
	private int marnum;
	private int businessType;
	private String name;
	private String mobiles;
	private String shpname;
	private String spnum;
	private String mnums;
	private String addres;
	private String yleixin;
	private String dinweS;
	private String xianS;
	private String emails;
	private String passtwo;
	private String passwords;
	/**
	 * Photo slot "1", "2" or "3" of the chooser last opened. Set by showDialog, read when the crop
	 * result returns, and sent as the upload context.
	 */
	private String bitnum;
	private int lic = 1;
	private Object businessTypeName = "";
	private Object businessTypeKey = "";
	private File tempFile;
	private ImageView img1, img2, img3, imgview;
	private Uri uri;
	private Bitmap bitmap;
	private Bitmap bitmap2;
	private Bitmap bitmap4;

	private Bitmap bitmap6;
	/**
	 * Local file path of the cropped image, resolved in onActivityResult and read by the upload
	 * threads.
	 */
	private String picPath = null;

	/**
	 * Server urls of the three photos. Each stays empty until its upload succeeds. iurlb is one of
	 * the values passed to setnulls, so the second photo must be uploaded before registration can
	 * proceed.
	 */
	private String iurla = "";
	private String iurlb = "";
	private String iurlc = "";
	private InputMethodManager inputMethodManager;

	/**
	 * Longitude, latitude, city, province and district. These stay null until the first location
	 * callback, and all five are sent with the registration.
	 */
	private String lo;
	private String la;
	private String ct;
	private String pr;
	private String di;
	private static final String TAG = "RegisterActivity";
	public static String LOCATION_BCR = "location_bcr";
	private String imgnum;
	private BroadcastReceiver broadcastReceiver;

	private Bitmap bitmap3;
	private Bitmap bitmap5;
	private static final int REQUESTCODE = 3333;
	private Bitmap bitmap_;
	private TableRow tableRow;

	/**
	 * permission holds the result of UserUtil.isOPen. Isposition is always false, so the
	 * comparison in onClick shows the dialog exactly when isOPen returns false.
	 */
	boolean permission;
	DingDialog customDialog;
	boolean Isposition = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		// Cached for onTouchEvent and onClick, which hide the soft keyboard through it.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// inits must run before initFocusChecks, which attaches focus listeners to the fields that
		// inits looks up.
		inits();
		initInfo();
		initFocusChecks();
	}

	/**
	 * Hides the inherited search and menu views of the top bar and sets the title text, after the
	 * two superclass setup calls.
	 */
	private void initInfo() {
		super.setTitle();
		super.initTopBar();
		Search.setVisibility(View.GONE);
		Menu.setVisibility(View.GONE);
		TitleMsg.setText("注册");
	}

	@SuppressLint("NewApi")
	private void inits() {
		// The location helper is built with the listener here but started only from the locate
		// button in onClick.
		mlu = new MyLocationUtils(getApplicationContext(),
				new MyLocationListener());
		showPasswd = (TextView) findViewById(R.id.show_passwd);
		showPasswd.setOnClickListener(this);
		dinwei = (Button) findViewById(R.id.reg_btn_dinwei);
		dinwei.setOnClickListener(this);
		gouTextView = (TextView) findViewById(R.id.show_xuan);
		gouTextView.setOnClickListener(this);
		passwd_text = (EditText) findViewById(R.id.regist_edt_pass);

		coun = (Button) findViewById(R.id.reg_tab_count);
		coun.setOnClickListener(this);
		county = (EditText) findViewById(R.id.res_text_county);
		// Touching county hides the keyboard and sets TYPE_NULL so no text can be typed in.
		// Returning false lets the touch continue to the view's normal handling.
		county.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(county.getWindowToken(), 0);

				county.setInputType(InputType.TYPE_NULL);
				return false;
			}
		});
		read = (Button) findViewById(R.id.reg_text_read);
		read.setOnClickListener(this);
		img1 = (ImageView) findViewById(R.id.rech_img_one);
		img1.setOnClickListener(this);

		img2 = (ImageView) findViewById(R.id.rech_img_two);
		img2.setOnClickListener(this);

		img3 = (ImageView) findViewById(R.id.rech_img_tree);
		img3.setOnClickListener(this);

		registerButton = (Button) findViewById(R.id.resgin);
		registerButton.setOnClickListener(this);

		username = (EditText) findViewById(R.id.regst_et_username);
		// username starts with focus, so its focus-loss check runs as soon as the user moves to
		// another field.
		username.requestFocus();
		password = (EditText) findViewById(R.id.regst_et_prpass);
		userphone = (EditText) findViewById(R.id.regst_et_userphone);
		shopname = (EditText) findViewById(R.id.regst_et_shop_name);
		snum = (EditText) findViewById(R.id.regst_et_number);
		mannum = (EditText) findViewById(R.id.regst_et_men_num);
		address = (EditText) findViewById(R.id.regst_et_address);
		jinyin = (Button) findViewById(R.id.reg_tab_jinyin);
		jinyin.setOnClickListener(this);

		ejing = (EditText) findViewById(R.id.regst_et_jinyuin_type);

		ejing.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(ejing.getWindowToken(), 0);

				ejing.setInputType(InputType.TYPE_NULL);
				return false;
			}
		});
		tableRow = (TableRow) findViewById(R.id.reg_ejing_tab);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if ((event.getAction() == MotionEvent.ACTION_DOWN)
				&& (getCurrentFocus() != null)
				&& (getCurrentFocus().getWindowToken() != null)) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	private boolean passwdFlag = true;

	/**
	 * passwdFlag true means the text is currently masked, so the first call reveals it and
	 * switches the icon; the next call masks it again.
	 */
	private void hideOrShowPasswd() {
		if (passwdFlag) {
			passwd_text
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			passwdFlag = false;
			showPasswd.setBackgroundResource(R.drawable.res_pass_res);
		} else {
			passwd_text.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			passwdFlag = true;
			showPasswd.setBackgroundResource(R.drawable.re_pas_left);
		}
		// Puts the cursor back at the end of the text after the transformation method changes.
		passwd_text.setSelection(passwd_text.getText().length());
	}

	/**
	 * Starts true to match lic = 1, so the register button is enabled when the screen opens.
	 */
	private boolean agreed = true;

	/**
	 * lic becomes 1 or 0 and is sent with
	 * registration. When the tick is cleared, the submit button is disabled.
	 */
	private void toggleAgreement() {
		if (agreed) {
			agreed = false;
			gouTextView.setBackgroundResource(R.drawable.gouxuanqian_a);
			lic = 0;
			registerButton.setBackgroundResource(R.drawable.btn_register);
			registerButton.setEnabled(false);
		} else {
			agreed = true;
			gouTextView.setBackgroundResource(R.drawable.gouxuan_a);
			lic = 1;
			registerButton.setBackgroundResource(R.drawable.resgin);
			registerButton.setEnabled(true);
		}
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	@Override
	public void onClick(View v) {
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
		Intent intent;
		switch (v.getId()) {
		case R.id.rech_img_one:
			showDialog(img1, "1");
			break;
		case R.id.rech_img_two:
			showDialog(img2, "2");
			break;
		case R.id.rech_img_tree:
			showDialog(img3, "3");
			break;
		case R.id.show_passwd:
			hideOrShowPasswd();
			break;
		case R.id.reg_tab_jinyin:
			loadBusinessTypes();

			break;
		case R.id.reg_btn_dinwei:
			// If isOPen returns false, a dialog is shown instead; otherwise location updates start
			// and results arrive in MyLocationListener.
			permission =  UserUtil.isOPen(RegisterActivity.this);
			if (permission == Isposition) {
				customDialog = new DingDialog(RegisterActivity.this, R.layout.ding_diaog, R.style.DialogTheme);
				customDialog.show();
			}else {
				mlu.start();
			}
			break;
		case R.id.resgin:
			// Reads every field at tap time, since the focus listeners only refresh the copies of
			// fields the user has left.
			passwords = passwd_text.getText().toString();
			name = username.getText().toString();
			passtwo = password.getText().toString().trim();
			mobiles = userphone.getText().toString().trim();
			shpname = shopname.getText().toString().trim();
			spnum = snum.getText().toString().trim();
			addres = county.getText().toString().trim();
			mnums = mannum.getText().toString().trim();
			xianS = address.getText().toString().trim();
			dinweS = county.getText().toString().trim();
			// An empty staff field gives 0. Otherwise the text is parsed, for example "5" gives 5.
			if (mnums != null && !mnums.isEmpty()) {
				marnum = Integer.valueOf(mnums);
			} else {
				marnum = 0;
			}

			// addres ends up holding the address field text, replacing the county text read above,
			// and this is the value doRegister sends as the address.
			addres = address.getText().toString().trim();

			// setnulls gets the required values, including the ejing text and iurlb. Only if it
			// passes do the format checks run, and && stops at the first check that fails, so
			// doRegister runs only when all of them pass.
			if (UserUtil.setnulls(this, name, mobiles, passwords, passtwo,
					ejing.getText().toString().trim(), shpname, spnum, xianS,
					dinweS, mnums, iurlb)) {
				// The format checks of the fields are repeated here, since the field typed last
				// never loses focus before the tap.
				if (UserUtil.isre(this, mnums)
						&& UserUtil.usernamed(this, name, username)
						&& UserUtil.userCheckTwo(this, mobiles, userphone)
						&& UserUtil.repasswordCheck(this, passwords, passwd_text)
						&& UserUtil.areequal(this, passwords, passtwo, password)
						&& UserUtil.ishopname(this, shpname, shopname)
						&& UserUtil.isbuslic(this, spnum, snum)
						&& UserUtil.isnumid(this, mnums, mannum)
						&& UserUtil.setcodes(this, lic)) {
					doRegister();
				}

			}
			break;

		case R.id.show_xuan:
			toggleAgreement();
			break;
		// Opens the agreement screen as a separate activity.
		case R.id.reg_text_read:
			intent = new Intent(RegisterActivity.this, RegisterDialog.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Remembers the target image view and slot number for the later crop result, then shows the
	 * chooser as a full-width dialog. Setting y to the screen height places it at the bottom edge.
	 */
	private void showDialog(ImageView gv, String num) {
		this.imgview = gv;
		this.bitnum = num;
		View view = getLayoutInflater().inflate(
				R.layout.photo_choose_dialog, null);
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Handles the chooser buttons. The openPhones id starts the camera through openCameraImage,
	 * and the openCamera id opens the gallery through openLocalImage.
	 */
	public void on_click(View vr) {
		switch (vr.getId()) {
		case R.id.openPhones:
			dialog.dismiss();
			ImageUtils.openCameraImage(this);
			break;
		case R.id.openCamera:
			dialog.dismiss();
			ImageUtils.openLocalImage(this);
			break;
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
		if (resultCode != RESULT_CANCELED) {

			switch (requestCode) {
			case 5001:
				if (ImageUtils.imageUriFromCamera != null) {
					ImageUtils.cropImage(this, ImageUtils.imageUriFromCamera);
				}
				break;
			case 5002:
				if (data != null && data.getData() != null) {
					ImageUtils.cropImage(this, data.getData());
				}
				break;
			case 5003:
				if (ImageUtils.cropImageUri != null) {

					// uri is kept in a field because the handler decodes the preview from it when
					// the upload reply arrives.
					uri = ImageUtils.cropImageUri;
					Log.e("RegisterActivity", "uri = " + uri);
					picPath = getRealFilePath(this, uri);
					imgnum = bitnum;
					// Slot "1" uploads as aa.jpg with reply code 3, slot "2" as bb.jpg with code
					// 4, and slot "3" as cc.jpg with code 5.
					if (imgnum == "1") {
						uploadLicensePhoto("aa.jpg");

					} else if (imgnum == "2") {
						uploadIdFrontPhoto("bb.jpg");
					} else if (imgnum == "3") {
						uploadShopPhoto("cc.jpg");
					}

				}
				break;
			}
		}
	}


	/**
	 * Sends the bitmap as a Base64 JPEG at quality 100, with
	 * line breaks. The data goes under the "filename" key, and bitnum is sent as context.
	 */
	public void uploadImage() {

		new Thread() {
			public void run() {
				super.run();
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					bitmap_.compress(CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();
					byte[] encode = Base64.encode(out.toByteArray(), Base64.DEFAULT);
					String photo = new String(encode);
					Map<String, String> params = new HashMap<String, String>();
					params.put("filedata", "aa.jpg");
					params.put("filename", photo);

					List<NameValuePair> listNamePair = new ArrayList<NameValuePair>();
					// The request url is built from the api name "file/upload" and the slot as
					// context. The reply is parsed as JSON and its "ret" value read, where 0 is
					// the success case.
					listNamePair.add(new BasicNameValuePair("api", "file/upload"));
					listNamePair.add(new BasicNameValuePair("filedata",
							"filedata"));
					listNamePair
							.add(new BasicNameValuePair("context", bitnum));

					String json = PostData.submintDataByHttpClientDoPost(
							params, SetParamDao.GetUrl(listNamePair));
					JSONTokener jt = new JSONTokener(json);
					JSONObject jo = new JSONObject(jt);
					int ret = jo.getInt("ret");
					if (ret == 0) {
						Message msg = new Message();
						msg.what = 200;
						msg.obj = "上传成功!";
						imgview.setImageBitmap(bitmap_);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();

	}

	/**
	 * Does nothing when there is no network. Otherwise the thread stores the business types in
	 * ShopInfo before posting code 2, so the handler sees the filled field.
	 */
	private void loadBusinessTypes() {
		if (NetWork.isNetWork(this)) {
			if (null == pd) {
				pd = new CustomProgressDialog(RegisterActivity.this, "请稍等...",
						R.anim.frame_dialog1);
				pd.show();
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = userHandler.obtainMessage();
					msg.what = 2;
					ShopInfo = RegisterDao.getBusinessTypes();
					userHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * uploadIdFrontPhoto and uploadShopPhoto differ only in the reply code (4 and 5) and in
	 * the map they fill.
	 */
	private void uploadLicensePhoto(final String fname) {
		// Without a network nothing is uploaded and no message is posted, so the picked photo is
		// not shown and its url stays empty.
		if (NetWork.isNetWork(this)) {
			if (null == pd) {
				pd = new CustomProgressDialog(RegisterActivity.this, "上传中请稍等...",
						R.anim.frame_dialog1);
				pd.show();
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = userHandler.obtainMessage();
					msg.what = 3;
					imgInfo = RegisterDao.geturl(picPath, fname, bitnum);
					userHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	private void uploadIdFrontPhoto(final String fname) {
		if (NetWork.isNetWork(this)) {
			if (null == pd) {
				pd = new CustomProgressDialog(RegisterActivity.this, "上传中请稍等...",
						R.anim.frame_dialog1);
				pd.show();
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = userHandler.obtainMessage();
					msg.what = 4;
					imgInfo2 = RegisterDao.geturl(picPath, fname, bitnum);
					userHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	private void uploadShopPhoto(final String fname) {
		if (NetWork.isNetWork(this)) {
			if (null == pd) {
				pd = new CustomProgressDialog(RegisterActivity.this, "上传中请稍等...",
						R.anim.frame_dialog1);
				pd.show();
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = userHandler.obtainMessage();
					msg.what = 5;
					imgInfo3 = RegisterDao.geturl(picPath, fname, bitnum);
					userHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	private void doRegister() {
		if (NetWork.isNetWork(this)) {
			// Disabled before the thread starts, so repeated taps cannot send a second
			// registration. Handler case 1 enables it again only on failure.
			registerButton.setEnabled(false);
			if (null == pd) {
				pd = new CustomProgressDialog(RegisterActivity.this, "注册中...",
						R.anim.frame_dialog1);
				pd.show();
			}
			new Thread(new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					Message msg = userHandler.obtainMessage();
					msg.what = 1;
					// businessTypeKey holds the key of the business type last picked in the popup, set
					// only by the popup item click. The number parsed from it is sent to the
					// server as the business type.
					businessType = Integer.parseInt(businessTypeKey.toString());

					UserUtil.debugLog(TAG, "keynum" + businessType);

					UserInfo = RegisterDao.UserRegister(name, passwords,
							mobiles, businessType, shpname, spnum, marnum, addres,
							lo, la, iurla, iurlb, iurlc, lic, pr, ct, di);

					UserUtil.debugLog(TAG, "location:" + ct + "@22"
							+ pr + "@22" + di);

					UserUtil.debugLog(TAG, "reurla" + iurla);
					UserUtil.debugLog(TAG, "reurlb" + iurlb);

					UserUtil.debugLog(TAG, "reurlc" + iurlc);

					userHandler.sendMessage(msg);
				}
			}).start();

		}
	}

	/**
	 * ids tells the server which value to check: the focus listeners pass 1 for username, 2 for
	 * phone and 3 for licence number. num is the handler code (6, 7 or 8) that reads the shared
	 * judgeMap.
	 */
	private void doJudge(final int ids, final String values, final int num) {
		if (NetWork.isNetWork(this)) {
			if (null == pd) {
				pd = new CustomProgressDialog(RegisterActivity.this, "请稍等...",
						R.anim.frame_dialog1);
				pd.show();
			}
			new Thread(new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					Message msg = userHandler.obtainMessage();
					msg.what = num;
					judgeMap = RegisterDao.getjudge(ids, values);
					userHandler.sendMessage(msg);
				}
			}).start();

		}
	}

	/**
	 * Created on the main thread by the activity's field initializer, so handleMessage runs there
	 * and can touch views. The worker threads only fill fields and send a code.
	 */
	Handler userHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Closes the shared progress dialog on every reply, before any branch can return
			// early.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
				pd = null;
			}

			switch (msg.what) {

			case 1:
				// On success it opens the login screen with extra "flg" set to "1" and finishes
				// this activity; on failure it shows a toast and re-enables the button.
				if (MessgeUtil.DataIsOk(UserInfo, RegisterActivity.this)) {
					Intent intent = new Intent(RegisterActivity.this,
							LoginActivity.class);
					intent.putExtra("flg", "1");
					startActivity(intent);
					RegisterActivity.this.finish();
					Toast.makeText(RegisterActivity.this, "注册成功！",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(RegisterActivity.this, "注册失败！",
							Toast.LENGTH_LONG).show();
					registerButton.setEnabled(true);
				}
				break;
			case 2:
				if (MessgeUtil.DataIsOk(ShopInfo, RegisterActivity.this)) {
					// Takes the "businesstypes" entry of the reply, turns it into key/value rows
					// and opens the popup under the business-type button.
					list = SetParamDao.listKeyMaps(SetParamDao.mapGetByKey(
							ShopInfo, "businesstypes"));
					showSortWindow(jinyin);
					UserUtil.debugLog(TAG, "find collect list:" + list);
				}
				break;
			case 3:

				// A ret of "-20" shows the failure toast and returns before DataIsOk runs.
				// Otherwise DataIsOk decides; on success the url is stored and a reduced preview
				// is decoded from uri and shown in the remembered view.
				if (imgInfo != null) {
					String ret = imgInfo.get("ret");
					if ("-20".equals(ret)) {
						Toast.makeText(RegisterActivity.this, "上传失败！",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}

				if (MessgeUtil.DataIsOk(imgInfo, RegisterActivity.this)) {
					iurla = SetParamDao.mapGetByKey(imgInfo, "url");

					bitmap = getBitmapFromUri(uri, RegisterActivity.this);
					bitmap2 = comp(bitmap);
					imgview.setImageBitmap(bitmap2);

					UserUtil.debugLog(TAG, "find collect list:" + iurla);
				}
				break;
			case 4:
				if (imgInfo2 != null) {
					String ret = imgInfo2.get("ret");
					if ("-20".equals(ret)) {
						Toast.makeText(RegisterActivity.this, "上传失败！",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}

				if (MessgeUtil.DataIsOk(imgInfo2, RegisterActivity.this)) {
					iurlb = SetParamDao.mapGetByKey(imgInfo2, "url");

					bitmap3 = getBitmapFromUri(uri, RegisterActivity.this);
					bitmap4 = comp(bitmap3);
					imgview.setImageBitmap(bitmap4);
				}

				break;

			case 5:
				if (imgInfo3 != null) {
					String ret = imgInfo3.get("ret");
					if ("-20".equals(ret)) {
						Toast.makeText(RegisterActivity.this, "上传失败！",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (MessgeUtil.DataIsOk(imgInfo3, RegisterActivity.this)) {
					iurlc = SetParamDao.mapGetByKey(imgInfo3, "url");

					bitmap5 = getBitmapFromUri(uri, RegisterActivity.this);
					bitmap6 = comp(bitmap5);
					imgview.setImageBitmap(bitmap6);
				}

				break;
			case 6:
				// A non-empty reply with ret "-25" marks the username field with the server's msg.
				// A null or empty map calls reusernamedtrue, and any other ret does nothing. Cases
				// 7 and 8 follow the same pattern with "-26" for phone and "-27" for licence
				// number.
				if (judgeMap != null && !judgeMap.isEmpty()) {
					String ret = judgeMap.get("ret");
					if (ret.equals("-25")) {
						UserUtil.reusernamed(RegisterActivity.this, username,
								judgeMap.get("msg"));
					}
				} else {
					UserUtil.reusernamedtrue(RegisterActivity.this);
				}

				break;
			case 7:
				if (judgeMap != null && !judgeMap.isEmpty()) {
					String ret = judgeMap.get("ret");
					if (ret.equals("-26")) {
						UserUtil.reusernamed(RegisterActivity.this, userphone,
								judgeMap.get("msg"));
					}
				} else {
					UserUtil.reusernamedtrue(RegisterActivity.this);
				}

				break;
			case 8:
				if (judgeMap != null && !judgeMap.isEmpty()) {
					String ret = judgeMap.get("ret");
					if (ret.equals("-27")) {
						UserUtil.reusernamed(RegisterActivity.this, snum,
								judgeMap.get("msg"));
					}
				} else {
					UserUtil.reusernamedtrue(RegisterActivity.this);
				}
				break;
			}
		}
	};

	

	/**
	 * The popup, list view and adapter are built only on the first call, with the width from
	 * resetWidth. Later calls reuse them and just show the popup again under parent.
	 */
	private void showSortWindow(View parent) {
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(
					R.layout.goods_list_sort_popup, null);

			lvSort = (ListView) view.findViewById(R.id.lvSort);
			ShopAdbter groupAdapter = new ShopAdbter(list,
					RegisterActivity.this);
			lvSort.setAdapter(groupAdapter);
			int windowW = RegisterActivity.resetWidth(groupAdapter, lvSort)[0];
			popupWindow = new PopupWindow(view, windowW,
					LayoutParams.WRAP_CONTENT);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Giving the popup a background drawable lets outside touches dismiss it along with
		// setOutsideTouchable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(parent);
		lvSort.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {
				if (popupWindow != null) {
					// The click handler reads from the list field as it is at click time. value is
					// shown in ejing, and key is kept in businessTypeKey for registration.
					businessTypeName = list.get(position).get("value");
					businessTypeKey = list.get(position).get("key");
					popupWindow.dismiss();

					ejing.setText(businessTypeName.toString());
				}
			}
		});
	}

	/**
	 * Measures every adapter row without constraints and returns the widest row width and the sum
	 * of row heights. For example, rows 120, 180 and 150 wide and 40 high each give {180, 120}.
	 */
	public static int[] resetWidth(ShopAdbter sa, ListView lv) {
		int maxW = 0;
		int sumHeight = 0;
		ArrayList<View> views = new ArrayList<View>();
		View child;
		int w = 0;
		int h = 0;
		for (int i = 0; i < sa.getCount(); i++) {
			child = sa.getView(i, null, lv);
			views.add(child);
			w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			child.measure(w, h);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			sumHeight += height;
			if (maxW < width) {
				maxW = width;
			}
		}
		AbsListView.LayoutParams p = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < views.size(); i++) {
			views.get(i).setLayoutParams(p);
		}
		return new int[] { maxW, sumHeight };
	}
	@SuppressLint("NewApi")
	public void initFocusChecks() {
		username.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					name = username.getText().toString();
					UserUtil.usernamed(RegisterActivity.this, name,
							username);
					// The check runs a second time here, and its result decides whether the server
					// duplicate check is started, with reply code 6.
					if (UserUtil.usernamed(RegisterActivity.this, name,
							username)) {
						doJudge(1, name, 6);
					}
				}

			}
		});

		userphone.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					mobiles = userphone.getText().toString().trim();
					UserUtil.userCheckTwo(RegisterActivity.this,
							mobiles, userphone);
					if (UserUtil.userCheckTwo(RegisterActivity.this,
							mobiles, userphone)) {
						doJudge(2, mobiles, 7);

					}
				}

			}
		});

		passwd_text.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					passwords = passwd_text.getText().toString();
					UserUtil.repasswordCheck(RegisterActivity.this,
							passwords, passwd_text);
				}

			}
		});

		password.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					passtwo = password.getText().toString().trim();
					// Compares against passwords, which holds the password text read the last time
					// passwd_text lost focus or register was tapped.
					UserUtil.areequal(RegisterActivity.this, passwords,
							passtwo, password);

				}
			}
		});

		shopname.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					shpname = shopname.getText().toString().trim();
					UserUtil.ishopname(RegisterActivity.this, shpname,
							shopname);
				}

			}
		});

		ejing.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {

					yleixin = ejing.getText().toString().trim();
					UserUtil.isejing(RegisterActivity.this, yleixin, ejing);
				}

			}
		});

		snum.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					spnum = snum.getText().toString().trim();

					UserUtil.isbuslic(RegisterActivity.this, spnum, snum);
					if (UserUtil.isbuslic(RegisterActivity.this, spnum,
							snum)) {
						doJudge(3, spnum, 8);

					}

				}
			}
		});

		mannum.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					mnums = mannum.getText().toString().trim();

					UserUtil.isnumid(RegisterActivity.this, mnums, mannum);

				}

			}
		});

		county.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					dinweS = county.getText().toString().trim();

					UserUtil.isdingwei(RegisterActivity.this, dinweS,
							county);

				}

			}
		});

		address.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					xianS = address.getText().toString().trim();

					UserUtil.isaddress(RegisterActivity.this, xianS,
							address);

				}

			}
		});

	}

	/**
	 * A null uri gives null. No scheme or a file scheme gives the uri path, and a content scheme
	 * gives the DATA column of the first row. Any other scheme, or an empty or missing column,
	 * gives null. The cursor is closed after reading.
	 */
	public static String getRealFilePath(Context context, Uri uri) {
		if (null == uri) {
			return null;
		}
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null,
					null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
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
	 * Any exception while decoding is printed and turned into a null return.
	 */
	public static Bitmap getBitmapFromUri(Uri uri, Context mContext) {

		Bitmap bitmap = null;

		try {

			bitmap = MediaStore.Images.Media.getBitmap(
					mContext.getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;

	}

	/**
	 * Encodes the image as JPEG at quality 100, re-encoding at 50 if the result exceeds 1024 KB.
	 * It then reads the bounds and sets a sample size from the longer side over 100. For example,
	 * 1600x1200 gives be = 16 and decodes to 100x75. A square image matches neither branch and
	 * keeps be = 1. The result is then passed to compressImage.
	 */
	private Bitmap comp(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		if (baos.toByteArray().length / 1024 > 1024) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 100.0f;
		float ww = 100.0f;
		int be = 1;
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;
		isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		return compressImage(bitmap);
	}

	/**
	 * Keeps re-encoding while the JPEG is over 100 KB. The first pass inside the loop uses quality
	 * 100 again, then each round lowers it by 10: 100, 90, 80 and so on. The bytes of the last
	 * pass are decoded into the returned bitmap.
	 */
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		while (baos.toByteArray().length / 1024 > 100) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options = options - 10;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;
	}

	/**
	 * Stores the new fix in the helper, copies its five values into the fields sent with
	 * registration, and shows province, city and district joined with no separator in county.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			mlu.saveLocation(location);

			la = mlu.getLa();
			lo = mlu.getLo();
			ct = mlu.getCt();
			pr = mlu.getPr();
			di = mlu.getDi();

			String address = pr + ct + di;
			county.setText(address);
		}
	}

}
