/*
 * Checks the cash-out screen with no backend: its title must read 取现, and item 2 of the amount
 * popup's list must put 300 into the amount field without starting any activity.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * @Description: 取现: 金额选择框填入取现金额
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTixianTest {

	@Test
	public void pickerFillsAmount() {
		AccountTixianActivity tixian = Robolectric.setupActivity(AccountTixianActivity.class);
		assertEquals("取现", tixian.TitleMsg.getText().toString());
		tixian.findViewById(R.id.account_tixian_linlay_many).performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lvRecharge)).performItemClick(null, 2, 2);
		assertEquals("300", ((EditText) tixian.findViewById(R.id.account_tixian_edmanytt)).getText().toString());
		assertNull(shadowOf(tixian).getNextStartedActivity());
	}
}
