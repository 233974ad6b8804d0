package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * @Description: 申请升级: 六个模块按钮打开对应的介绍图片，申请按钮只提示
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradingApplicationTest {

	@Test
	public void modulesOpenTheirPictureAndApplyOnlyToasts() {
		UpgradingApplication upgrade = Robolectric.setupActivity(UpgradingApplication.class);
		int[] buttons = { R.id.upgrding_btn_xsgl, R.id.upgrding_btn_gcgl, R.id.upgrding_btn_pdgl,
				R.id.upgrding_btn_gysgl, R.id.upgrding_btn_spgl, R.id.upgrding_btn_yggl };
		int[] pictures = { R.drawable.xlgl_index, R.drawable.kcgl_index, R.drawable.pdgl_index,
				R.drawable.gysgl_index, R.drawable.spgl_index, R.drawable.yggl_index };
		for (int i = 0; i < buttons.length; i++) {
			upgrade.findViewById(buttons[i]).performClick();
			Intent item = shadowOf(upgrade).getNextStartedActivity();
			assertEquals(UpgradingApplicationItemActivity.class.getName(), item.getComponent().getClassName());
			UpgradingApplicationItemActivity shown = Robolectric.buildActivity(UpgradingApplicationItemActivity.class,
					item).setup().get();
			ImageView picture = (ImageView) shown.findViewById(R.id.showindeximage);
			assertEquals(pictures[i], shadowOf(picture.getDrawable()).getCreatedFromResId());
			shown.findViewById(R.id.up_back).performClick();
			assertTrue(shown.isFinishing());
		}

		upgrade.findViewById(R.id.btn_shen).performClick();
		assertEquals("您已申请升级系统，请等待业务人员电话联系您！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(upgrade).getNextStartedActivity());
		upgrade.findViewById(R.id.btnBack).performClick();
		assertTrue(upgrade.isFinishing());
	}
}
