/*
 * Tests the My info screen and three pages it opens: profile editing, password change and the bank
 * card form. Each page is reached through page(), which taps an entry on AccountMeansActivity and
 * builds the page from the Intent that tap started, so the page gets the extras the screen
 * actually sends. Waits use StandIn.until on a visible change, a closed loading dialog or a new
 * toast. The class-level Config installs RegisterTest.Place as a shadow, and
 * ShoppingDingweiTest.device sets the device position before the locate button is tapped.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

/**
 * @Description: 我的资料: 修改资料(读取、定位、格式检查、保存后再打开仍在)、修改密码后用新密码登录、银行卡表单
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RegisterTest.Place.class)
public class AccountMeansTest {
	private BackendStub backend;

	@Before
	public void setUp() throws Exception {
		backend = StandIn.start();
		// Every test starts logged in as shop01 with password 123456; the password test relies on
		// that old password.
		StandIn.logIn("shop01", "123456");
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** Opens My info as the me tab does, taps one of its entries and opens the page it starts. */
	private static <T extends Activity> T page(int entry, Class<T> type) {
		AccountMeansActivity means = Robolectric.setupActivity(AccountMeansActivity.class);
		means.findViewById(entry).performClick();
		Intent next = shadowOf(means).getNextStartedActivity();
		// Stops here if the entry opens a different page, before anything is built from the
		// Intent.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** The profile page, once user/setting has filled it. */
	private static AccountModiDataActivity profile() throws Exception {
		AccountModiDataActivity profile = page(R.id.account_mean_zicu, AccountModiDataActivity.class);
		// Taken right after setup, the latest dialog is the one shown while user/setting is asked;
		// the profile is returned only after it closes.
		final Dialog loading = ShadowDialog.getLatestDialog();
		StandIn.until(() -> !loading.isShowing());
		return profile;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps id and waits for the toast it leads to. */
	private static String tap(Activity a, int id) throws Exception {
		// Counts toasts instead of comparing the latest text, so the same message shown twice
		// still counts as a new toast.
		final int toasts = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		StandIn.until(() -> ShadowToast.shownToastCount() > toasts);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void profileLocatedSavedAndKept() throws Exception {
		final AccountModiDataActivity profile = profile();
		assertEquals("13800000001", text(profile, R.id.account_moid_pnum));
		// The address starts empty, which the save check later refuses.
		assertEquals("", text(profile, R.id.account_moid_address));

		// the device's position names the area
		ShoppingDingweiTest.device(true, 39.92, 116.42);
		profile.findViewById(R.id.acc_mod_dinwei).performClick();
		// Waits on the district field, then checks the two larger areas; both read 北京市 for this
		// position.
		StandIn.until(() -> "东城区".equals(text(profile, R.id.account_moid_tv_dia)));
		assertEquals("北京市", text(profile, R.id.account_moid_tv_pre));
		assertEquals("北京市", text(profile, R.id.account_moid_tv_cty));

		// a phone in the wrong format and an empty address are refused before sending
		EditText phone = (EditText) profile.findViewById(R.id.account_moid_pnum);
		// 12800000000 has 11 digits and is still refused on format, so the check is more than a
		// length test.
		phone.setText("12800000000");
		assertEquals("手机号码格式错误！", tap(profile, R.id.acc_modidata_qud));
		// With a valid phone the refusal moves on to the empty address, which shows the phone is
		// checked before the address.
		phone.setText("13912345678");
		assertEquals("请输入收货人的详细地址！", tap(profile, R.id.acc_modidata_qud));
		((EditText) profile.findViewById(R.id.account_moid_address)).setText("建国路8号");
		// Only once both fields pass does the save go out and toast success.
		assertEquals("修改成功！", tap(profile, R.id.acc_modidata_qud));

		// opened again: the saved values
		AccountModiDataActivity again = profile();
		// A fresh profile() asks user/setting again, so these values come back from the backend,
		// not from the old page's fields.
		assertEquals("13912345678", text(again, R.id.account_moid_pnum));
		assertEquals("建国路8号", text(again, R.id.account_moid_address));
		assertEquals("北京市", text(again, R.id.account_moid_tv_pre));
		assertEquals("北京市", text(again, R.id.account_moid_tv_cty));
		assertEquals("东城区", text(again, R.id.account_moid_tv_dia));

		// the position row opens the shop's map position
		again.findViewById(R.id.account_dianp_dw).performClick();
		assertEquals(ShoppingDingwei.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** Fills the old and the new password and taps save: the toast. */
	private static String change(AccountPaswordActivity page, String old, String typed) throws Exception {
		((EditText) page.findViewById(R.id.account_moid_password)).setText(old);
		((EditText) page.findViewById(R.id.account_password_address)).setText(typed);
		return tap(page, R.id.acc_password_qud);
	}

	@Test
	public void passwordChangedThenTheNewOneLogsIn() throws Exception {
		AccountPaswordActivity page = page(R.id.account_mean_cunru, AccountPaswordActivity.class);
		// Five digits fails the length rule before anything is sent.
		assertEquals("密码长度为6位数字！", change(page, "123456", "65432"));
		// Six characters including a letter passes the length rule and fails the digits rule.
		assertEquals("密码格式为6位数字！", change(page, "123456", "65432a"));
		// A wrong old password passes both local rules and is refused with the backend's message.
		assertEquals("原密码错误", change(page, "000000", "654321"));
		assertEquals("修改成功！", change(page, "123456", "654321"));

		// A new login screen. The old password now yields an error message, while the new one
		// yields null and starts NewMainActivity.
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("用户名或密码填写错误请重新登录", LoginTest.logIn(login, "shop01", "123456"));
		assertNull(LoginTest.logIn(login, "shop01", "654321"));
		assertEquals(NewMainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bankCardFormSubmitsNothing() throws Exception {
		AccountLonNumActivity page = page(R.id.account_mean_loncode, AccountLonNumActivity.class);
		((EditText) page.findViewById(R.id.account_lonnum_name)).setText("张三");
		((EditText) page.findViewById(R.id.account_lonnum_locname)).setText("示例银行");
		((EditText) page.findViewById(R.id.account_lonnum_locnum)).setText("6222000000000000");
		page.findViewById(R.id.acc_lonnum_btn).performClick();
		// After a second of idling there is no toast and no started activity, so submitting the
		// filled form has no visible effect.
		StandIn.idle(1000);
		assertEquals(0, ShadowToast.shownToastCount());
		assertNull(shadowOf(page).getNextStartedActivity());
	}
}
