/*
 * Walks the agent form's submit button through its checks in order. A missing name, phone or area
 * each shows its own toast, so each field is filled just enough to reach the next check. The area
 * comes from RegisterAddress, opened from the area button and confirmed, with its text written
 * back into the area field. A malformed phone is then cleared and its error appears as the field's
 * hint instead of a toast, while a valid eleven-digit number stays and adds no toast.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * @Description: 代理商资料: 必填项、手机号格式，地区取自 RegisterAddress
 */
@RunWith(RobolectricTestRunner.class)
public class AgentDataTest {

	@Test
	public void checksFieldsAndTakesAreaFromPicker() {
		AgentDataActivity form = Robolectric.setupActivity(AgentDataActivity.class);
		EditText name = (EditText) form.findViewById(R.id.etAgentDataName);
		EditText phone = (EditText) form.findViewById(R.id.etAgentDataPhone);
		EditText area = (EditText) form.findViewById(R.id.edtAgentDataArea);
		form.findViewById(R.id.btnAgentData).performClick();
		assertEquals("请输入用户名！", ShadowToast.getTextOfLatestToast());
		name.setText("agent01");
		form.findViewById(R.id.btnAgentData).performClick();
		assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
		// 12345 only has to be non-empty here; its format is checked only after the area is
		// filled.
		phone.setText("12345");
		form.findViewById(R.id.btnAgentData).performClick();
		assertEquals("请输入代理地区！", ShadowToast.getTextOfLatestToast());

		form.findViewById(R.id.btnAgentDataArea).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		assertEquals(RegisterAddress.class.getName(), pick.getComponent().getClassName());
		RegisterAddress picker = Robolectric.buildActivity(RegisterAddress.class, pick).setup().get();
		// The picker gets 500 ms on the looper before confirm is pressed, and the area written
		// back must be 北京市北京市东城区.
		StandIn.idle(500);
		picker.findViewById(R.id.btn_confirm).performClick();
		assertTrue(picker.isFinishing());
		assertEquals("北京市北京市东城区", area.getText().toString());

		// The toast count is taken here so the last assertion proves that neither phone check
		// below showed a toast.
		int toasts = ShadowToast.shownToastCount();
		form.findViewById(R.id.btnAgentData).performClick();
		assertEquals("", phone.getText().toString());
		assertEquals("手机号码格式错误！", phone.getHint().toString());
		phone.setText("13800000000");
		form.findViewById(R.id.btnAgentData).performClick();
		assertEquals("13800000000", phone.getText().toString());
		assertEquals(toasts, ShadowToast.shownToastCount());
	}
}
