package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * @Description: 静态页面: 商家入驻、员工验证、红包使用规则、下载应用、推荐码、意见反馈
 */
@RunWith(RobolectricTestRunner.class)
public class StaticScreensTest {

	private static String title(Class<? extends Activity> screen) {
		Activity shown = Robolectric.setupActivity(screen);
		return ((TextView) shown.findViewById(R.id.tv_title_bar_tb)).getText().toString();
	}

	@Test
	public void eachScreenShowsItsTitle() {
		assertEquals("商家入驻", title(BusessiDialog.class));
		assertEquals("红包使用规则", title(PageActivity.class));
		assertEquals("下载应用", title(DownloadApplyActivity.class));
		assertEquals("我的推荐码", title(MyQRCode.class));
		assertEquals("意见反馈", title(AccountYjfkActivity.class));
		Robolectric.setupActivity(MyQRActivity.class);

		AuthenticatedActivity check = Robolectric.setupActivity(AuthenticatedActivity.class);
		assertEquals("员工验证", ((TextView) check.findViewById(R.id.tv_title_bar_tb)).getText().toString());
		check.findViewById(R.id.to_ygyz).performClick();
		assertEquals(SupplierListActivity.class.getName(),
				shadowOf(check).getNextStartedActivity().getComponent().getClassName());
	}
}
