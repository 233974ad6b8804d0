/*
 * Drives LoginActivity through its form against a BackendStub that StandIn.start creates before
 * each test and that is stopped after it. logIn types a name and password, taps log in and returns
 * either a toast shown at once or one shown once the request's dialog has closed. One test walks
 * through the refused cases and checks that none of them leaves the screen. The other logs in with
 * the remember box ticked, checks that the main tab frame starts and that MySetting is filled,
 * then opens a second login screen to see the remembered values.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.almevel.utils.MySetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

/**
 * @Description: 登录: 空项、密码错误、账号审核状态，记住密码，成功进入主界面
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * One backend per test, made in setUp and stopped in tearDown.
	 */
	private BackendStub backend;

	@Before
	public void setUp() throws Exception {
		backend = StandIn.start();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** Fills the form, taps log in and waits for the reply's toast; null when none came. */
	static String logIn(LoginActivity login, String name, String password) throws Exception {
		((EditText) login.findViewById(R.id.username_textbox)).setText(name);
		((EditText) login.findViewById(R.id.userpwd_textbox)).setText(password);
		// The count is taken before the click so that a toast from an earlier logIn call in the
		// same test, such as the empty-name one in refusedLogins, is not read as this call's
		// reply.
		final int toasts = ShadowToast.shownToastCount();
		login.findViewById(R.id.login_btn).performClick();
		// A toast right after the click means the form refused the input before any request, so no
		// dialog is waited for.
		if (ShadowToast.shownToastCount() > toasts) {
			return ShadowToast.getTextOfLatestToast();
		}
		// Otherwise a request is running under its dialog, and the dialog closing marks the reply
		// as handled; a success that opens the main screen shows no toast, so null comes back.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		StandIn.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
	}

	@Test
	public void refusedLogins() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// A name of one space counts as empty, so the name is trimmed before it is checked.
		assertEquals("请输入用户名！", logIn(login, " ", "123456"));
		assertEquals("请输入密码！", logIn(login, "shop01", ""));
		assertEquals("用户名或密码填写错误请重新登录", logIn(login, "shop01", "000000"));
		// accounts pending, in review and refused (seed data)
		assertEquals("账号待审核！", logIn(login, "shop02", "123456"));
		assertEquals("账号审核中！", logIn(login, "shop03", "123456"));
		assertEquals("账号审核未通过，！", logIn(login, "shop04", "123456"));
		// None of the six refusals started a screen or closed the login screen.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void loginRemembersAndOpensMain() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((CheckBox) login.findViewById(R.id.checkBox1)).setChecked(true);
		// Trailing spaces in both fields are accepted, and the remembered values on the second
		// screen show them dropped.
		assertNull(logIn(login, "shop01 ", "123456 "));
		assertEquals(NewMainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		// For shop01 the stored UserName is "1", not the typed login name.
		assertEquals("1", MySetting.UserName);
		assertFalse(MySetting.UserPassword.isEmpty());

		// Because checkBox1 was ticked, a fresh LoginActivity fills its fields and box from what
		// the first login saved.
		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("shop01", ((EditText) again.findViewById(R.id.username_textbox)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.userpwd_textbox)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.checkBox1)).isChecked());
	}
}
