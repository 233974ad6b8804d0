/*
 * Walks the merchant sign-up form from an empty submit to a new account that then logs in, under
 * Robolectric with a backend started for each test. Place shadows Geocoder so that any position
 * resolves to one fixed address. MediaScanner is registered under the MediaStore authority and
 * answers the provider call with a file Uri. photo runs a slot's chooser, the camera or gallery
 * result and the crop result, using JPEG files that picture writes, so the form receives real
 * images. The test then covers business types, a taken user name, location, the terms tick and the
 * password confirmation.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

/**
 * @Description: 商户注册: 经营类型、用户名查重、三张照片、定位、注册条款、注册后登录
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RegisterTest.Place.class)
public class RegisterTest {
	private BackendStub backend;
	/**
	 * The form under test, created fresh in setUp after the content provider is registered.
	 */
	private RegisterActivity reg;

	/** The device's geocoder names the place of any position. */
	@Implements(Geocoder.class)
	public static class Place {
		/**
		 * Reports a geocoder as present, so Geocoder.isPresent checks pass under Robolectric.
		 */
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		/**
		 * The coordinates and max are ignored; the single address has an admin area, a locality
		 * and a sub-locality, which the form joins into 北京市北京市东城区 below.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.CHINA);
			address.setAdminArea("北京市");
			address.setLocality("北京市");
			address.setSubLocality("东城区");
			return Collections.singletonList(address);
		}
	}

	/** The device's media scanner (a camera capture into a file: address asks it); Robolectric has none. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * The arg string is taken as a file path and returned as a file Uri under EXTRA_STREAM;
		 * method and extras are ignored.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * The other provider operations do nothing and return null or 0.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		backend = StandIn.start();
		// The provider is registered before the activity is set up, so it exists by the time the
		// form starts.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		reg = Robolectric.setupActivity(RegisterActivity.class);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private EditText field(int id) {
		return (EditText) reg.findViewById(id);
	}

	private void click(int id) {
		reg.findViewById(id).performClick();
	}

	/** A picture as the camera, the gallery or the crop screen would leave it. */
	private static void picture(Uri uri) throws Exception {
		// The Uri must be a file Uri, because its path is opened as a file; the picture is a blank
		// 300×200 bitmap saved as JPEG at quality 90.
		FileOutputStream out = new FileOutputStream(uri.getPath());
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/** Picks a photo for a slot through the chooser (camera or gallery) and the crop screen. */
	private void photo(int slot, int source) throws Exception {
		click(slot);
		ShadowDialog.getLatestDialog().findViewById(source).performClick();
		IntentForResult pick = shadowOf(reg).getNextStartedActivityForResult();
		Intent picked = null;
		// openPhones takes the camera capture with request code 5001 and writes the file at
		// ImageUtils.imageUriFromCamera; any other source, such as openCamera, takes the gallery
		// pick with 5002, whose result Intent carries the temp file's Uri.
		if (source == R.id.openPhones) {
			assertEquals(5001, pick.requestCode);
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.intent.getAction());
			picture(ImageUtils.imageUriFromCamera);
		} else {
			assertEquals(5002, pick.requestCode);
			File file = File.createTempFile("gallery", ".jpg");
			picture(Uri.fromFile(file));
			picked = new Intent().setData(Uri.fromFile(file));
		}
		// Delivering the pick result makes the form ask for a crop with request code 5003; the
		// cropped picture is written to ImageUtils.cropImageUri before that result is delivered.
		shadowOf(reg).receiveResult(pick.intent, Activity.RESULT_OK, picked);
		IntentForResult crop = shadowOf(reg).getNextStartedActivityForResult();
		assertEquals(5003, crop.requestCode);
		picture(ImageUtils.cropImageUri);
		shadowOf(reg).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		final ImageView view = (ImageView) reg.findViewById(slot);
		// The slot shows a BitmapDrawable once the cropped file has been loaded into it.
		StandIn.until(() -> view.getDrawable() instanceof BitmapDrawable);
		// Clearing the queue of started activities keeps the pick and crop Intents from being read
		// later as the terms screen's start.
		shadowOf(reg).clearNextStartedActivities();
	}

	@Test
	public void registerThenLogIn() throws Exception {
		click(R.id.resgin);
		// Submitting the empty form stops at the first check, the missing user name.
		assertEquals("请输入用户名！", ShadowToast.getTextOfLatestToast());

		// business types from user/getbusiness
		click(R.id.reg_tab_jinyin);
		StandIn.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lvSort);
		assertEquals(3, types.getAdapter().getCount());
		// Picks the second of the 3 types; the field then shows that row's value entry.
		types.performItemClick(null, 1, 1);
		assertEquals(((Map<?, ?>) types.getAdapter().getItem(1)).get("value"),
				field(R.id.regst_et_jinyuin_type).getText().toString());

		// a taken user name is refused when the field is left
		final EditText user = field(R.id.regst_et_username);
		user.setText("shop01");
		// Focusing the user name and then the phone field makes the user name lose focus, which
		// starts the check; a taken name ends with the text cleared and the hint 用户名已存在.
		user.requestFocus();
		field(R.id.regst_et_userphone).requestFocus();
		StandIn.until(() -> "用户名已存在".equals(String.valueOf(user.getHint())));
		assertEquals("", user.getText().toString());

		// The first slot goes through the gallery branch of photo, and the second through the
		// camera branch.
		photo(R.id.rech_img_one, R.id.openCamera);
		photo(R.id.rech_img_two, R.id.openPhones);

		// location from the device
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// Permissions are granted, GPS is enabled and a last known fix stamped with the current
		// time is set, so the location tap finds a position, which Place then names.
		ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.92);
		here.setLongitude(116.42);
		here.setTime(System.currentTimeMillis());
		gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		click(R.id.reg_btn_dinwei);
		final EditText county = field(R.id.res_text_county);
		StandIn.until(() -> county.getText().length() > 0);
		assertEquals("北京市北京市东城区", county.getText().toString());

		// terms: read them, and no sign-up without the tick
		click(R.id.reg_text_read);
		Intent terms = shadowOf(reg).getNextStartedActivity();
		assertEquals(RegisterDialog.class.getName(), terms.getComponent().getClassName());
		// The terms screen is built from the Intent the form started, and its back button finishes
		// it.
		RegisterDialog page = Robolectric.buildActivity(RegisterDialog.class, terms).setup().get();
		assertEquals("注册条款", ((TextView) page.findViewById(R.id.tv_title_bar_tb)).getText().toString());
		page.findViewById(R.id.tv_back_bar).performClick();
		assertTrue(page.isFinishing());
		// The tick starts out set: the first tap clears it and disables the submit button, and the
		// second tap sets it again.
		click(R.id.show_xuan);
		assertFalse(reg.findViewById(R.id.resgin).isEnabled());
		click(R.id.show_xuan);
		assertTrue(reg.findViewById(R.id.resgin).isEnabled());

		user.setText("newshop7");
		field(R.id.regst_et_userphone).setText("13900000007");
		field(R.id.regist_edt_pass).setText("654321");
		field(R.id.regst_et_prpass).setText("654320");
		field(R.id.regst_et_shop_name).setText("新店");
		field(R.id.regst_et_number).setText("123456789012");
		field(R.id.regst_et_men_num).setText("1234");
		field(R.id.regst_et_address).setText("中山路1号");
		// a confirmation typed last and not matching is refused on the tap
		click(R.id.resgin);
		// The mismatch of 654320 against 654321 shows in the confirm field's hint, and the button
		// stays enabled for another try.
		assertEquals("两次输入密码不一致！", String.valueOf(field(R.id.regst_et_prpass).getHint()));
		assertTrue(reg.findViewById(R.id.resgin).isEnabled());

		field(R.id.regst_et_prpass).setText("654321");
		click(R.id.resgin);
		// A successful sign-up starts LoginActivity and shows the 注册成功！ toast.
		Intent back = StandIn.next(reg);
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
		// The login screen opens from that Intent with an empty user name; LoginTest.logIn returns
		// null for the new credentials, and NewMainActivity starts.
		assertEquals("", ((EditText) login.findViewById(R.id.username_textbox)).getText().toString());
		assertNull(LoginTest.logIn(login, "newshop7", "654321"));
		assertEquals(NewMainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
