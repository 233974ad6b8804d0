/*
 * Checks the login password screen with no backend: its button starts OrderPaymentActivity, read
 * from the next started Intent, and its back image finishes the screen.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * @Description: 登录密码页: 按钮进入订单支付，返回键关闭
 */
@RunWith(RobolectricTestRunner.class)
public class OrderLoginPasswordTest {

	@Test
	public void buttonOpensPaymentAndBackCloses() {
		OrderLoginPassword screen = Robolectric.setupActivity(OrderLoginPassword.class);
		screen.findViewById(R.id.btnOrderPassword).performClick();
		assertEquals(OrderPaymentActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.passwordImgBack).performClick();
		assertTrue(screen.isFinishing());
	}
}
