/*
 * Checks the recruit splash and the screens it leads to, with no backend. The splash goes to
 * LoginActivity either on the skip image or by itself after 3 seconds. The details image opens
 * AgentIntroduceActivity and stops that timer. The details and rule screens each offer the hotline
 * dialog, which assertCalls checks.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * @Description: 招募页: 跳过或3秒后进入登录，详情、基本条件与招募热线
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitTest {

	private static String next(Activity from) {
		// Takes the next started Intent off the queue, so each call sees the next start in turn.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void skipOrWaitGoesToLogin() {
		RecruitAgentActivity skipped = Robolectric.setupActivity(RecruitAgentActivity.class);
		skipped.findViewById(R.id.imgSkip).performClick();
		assertEquals(LoginActivity.class.getName(), next(skipped));
		assertTrue(skipped.isFinishing());

		RecruitAgentActivity waited = Robolectric.setupActivity(RecruitAgentActivity.class);
		// At 2900 ms nothing has started yet; the next 100 ms reach the 3000 ms mark, and the
		// login screen starts.
		StandIn.idle(2900);
		assertNull(shadowOf(waited).peekNextStartedActivity());
		StandIn.idle(100);
		assertEquals(LoginActivity.class.getName(), next(waited));
	}

	@Test
	public void detailsRulesAndHotlineCall() {
		RecruitAgentActivity recruit = Robolectric.setupActivity(RecruitAgentActivity.class);
		recruit.findViewById(R.id.imgDetailClick).performClick();
		Intent details = shadowOf(recruit).getNextStartedActivity();
		assertEquals(AgentIntroduceActivity.class.getName(), details.getComponent().getClassName());
		// After the details are opened, a full 3 seconds pass with no further start and the splash
		// is not finishing, so the timer is no longer pending.
		StandIn.idle(3000);
		assertNull(shadowOf(recruit).getNextStartedActivity());
		assertFalse(recruit.isFinishing());

		AgentIntroduceActivity intro = Robolectric.buildActivity(AgentIntroduceActivity.class, details)
				.setup().get();
		assertEquals("城市合伙人招募", ((TextView) intro.findViewById(R.id.tv_title_bar_tb)).getText().toString());
		intro.findViewById(R.id.tvAgentRule).performClick();
		assertEquals(AgentRuleActivity.class.getName(), next(intro));
		intro.findViewById(R.id.btnAply).performClick();
		assertCalls(intro);

		AgentRuleActivity rule = Robolectric.setupActivity(AgentRuleActivity.class);
		rule.findViewById(R.id.btnCar).performClick();
		assertCalls(rule);
	}

	/** The hotline dialog: cancel closes it, dial places the call. */
	private static void assertCalls(Activity screen) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("4000000000", ((TextView) dialog.findViewById(R.id.tv_tel)).getText().toString());
		// Dial starts an ACTION_CALL for the same number, and the cancel button is then checked to
		// close the dialog.
		dialog.findViewById(R.id.btn_trade_dial).performClick();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		dialog.findViewById(R.id.btn_trade_off).performClick();
		assertFalse(dialog.isShowing());
	}
}
