/*
 * Drives the scan-to-buy flow against the backend stub that is started before each test.
 * scanFromHome opens the capture screen as the home shortcut would and feeds it camera frames
 * through show. It returns the intent the scanner starts, and each test builds the next screen
 * from it. The screens follow in order: scanner, then ScannerCodeBuy, then either goods details
 * for a known code or the scan-result screen for an unknown one. Each test logs in through StandIn
 * before scanning.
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
import android.hardware.Camera;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.dao.RegisterDao;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendStub;

/**
 * @Description: 扫码购买: 相机帧解码条码，已知条码列出各店商品，未知条码提示发起集采
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
	/**
	 * Started in setUp and stopped in tearDown, so each test has its own backend;
	 * unknownCodeOffersADemand also stops it midway so the second lookup gets no answer.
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

	/** Opens the scanner as the home shortcut does, shows the camera a frame with code, returns what it starts. */
	static Intent scanFromHome(String code) throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), MipcaActivityCapture.class).putExtra("isHome", true);
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, open).setup().get();
		// A blank frame comes first to show the scanner keeps waiting when nothing decodes: no
		// activity may start before the real code is shown.
		show(capture, null);
		assertNull(shadowOf(capture).getNextStartedActivity());
		show(capture, code);
		// The decoded frame must both finish the capture screen and start the next one, whose
		// intent is returned.
		assertTrue(capture.isFinishing());
		return shadowOf(capture).getNextStartedActivity();
	}

	/** Hands the open camera one preview frame (NV21) showing code as a Code 128 barcode, or a blank one. */
	static void show(Activity capture, String code) {
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// An NV21 frame is a full-size luminance plane followed by a half-size interleaved chroma
		// plane, hence width × height × 3 / 2 bytes; a 640×480 preview needs 460800. Filling with
		// 255 makes the luminance plane white.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		if (code != null) {
			// The barcode is half the preview height and starts a quarter of the way down, so for
			// 480 rows it covers rows 120 to 359 and sits in the vertical middle of the image.
			BitMatrix bars = new Code128Writer().encode(code, BarcodeFormat.CODE_128, size.width, size.height / 2);
			for (int y = 0; y < bars.getHeight(); y++) {
				for (int x = 0; x < bars.getWidth(); x++) {
					// Dark modules become luminance 0 and light ones 255; since height/4 +
					// height/2 never exceeds height, every write stays inside the luminance plane.
					frame[(y + size.height / 4) * size.width + x] = (byte) (bars.get(x, y) ? 0 : 255);
				}
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
	}

	@Test
	public void knownCodeListsItsGoodsByDistance() throws Exception {
		// a merchant whose shop stands next to 百信商贸 (seed shop 2)
		assertEquals("0", RegisterDao.UserRegister("scan01", "123456", "13900000101", 1, "扫码店", "110000000000101", 1,
				"中关村", "116.3160", "39.9830", "", "", "", 1, "北京市", "北京市", "海淀区").get("ret"));
		// The registered merchant's shop lies beside 百信商贸, so distances in the list below are
		// measured from there.
		StandIn.logIn("scan01", "123456");
		Intent next = scanFromHome("6900000000011");
		assertEquals(ScannerCodeBuy.class.getName(), next.getComponent().getClassName());
		assertEquals("6900000000011", next.getStringExtra("resultString"));

		ScannerCodeBuy buy = Robolectric.buildActivity(ScannerCodeBuy.class, next).setup().get();
		final ListView list = (ListView) buy.findViewById(R.id.OrderListView);
		// The list gets its adapter only once the lookup has answered, so rows are read only after
		// the adapter exists.
		StandIn.until(() -> list.getAdapter() != null);
		assertEquals("6900000000011", ((TextView) buy.findViewById(R.id.code_txt)).getText().toString());
		assertEquals("山泉矿泉水 550ml×24", ((TextView) buy.findViewById(R.id.goods_name)).getText().toString());
		// goods 2 at 百信商贸 is the nearer, goods 1 at 华联批发 the farther
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// Header and footer views are left out of the count, and row positions are offset by the
		// header count, so i addresses goods rows only.
		String[] rows = new String[2];
		for (int i = 0; i < 2; i++) {
			View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
			rows[i] = ((TextView) row.findViewById(R.id.tvshopName)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tvPriceValue)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tvDistance)).getText();
			if (i == 1) {
				// The second, farther row is clicked to check that a row opens its own goods; that
				// start is read from the application's shadow below.
				row.findViewById(R.id.listLayout).performClick();
			}
		}
		assertEquals("百信商贸 ￥27.50 0.1km", rows[0]);
		assertEquals("华联批发 ￥28.00 14.8km", rows[1]);
		Intent goods = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GoodDetailsActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("1", goods.getStringExtra("goods_id"));

		// confirm opens the first goods
		buy.findViewById(R.id.btn_yes).performClick();
		// btn_yes opens the first listed goods (2, the nearer one), not the row clicked above.
		goods = shadowOf(buy).getNextStartedActivity();
		assertEquals(GoodDetailsActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("2", goods.getStringExtra("goods_id"));

		// "not this one" asks, and the dialog only closes
		buy.findViewById(R.id.btn_not).performClick();
		Dialog feedback = ShadowDialog.getLatestDialog();
		feedback.findViewById(R.id.btn_yes).performClick();
		assertFalse(feedback.isShowing());
		// The feedback dialog's yes button only closes the dialog and starts nothing.
		assertNull(shadowOf(buy).getNextStartedActivity());
	}

	@Test
	public void unknownCodeOffersADemand() throws Exception {
		StandIn.logIn("shop01", "123456");
		Intent next = scanFromHome("6900000000999");
		ScannerCodeBuy buy = Robolectric.buildActivity(ScannerCodeBuy.class, next).setup().get();
		Intent result = StandIn.next(buy);
		assertEquals("没有找到该条码的商品", ShadowToast.getTextOfLatestToast());
		// An unknown code produces a toast, finishes the buy screen and hands over to
		// ShowScanningResultActivity with the code.
		assertTrue(buy.isFinishing());
		assertEquals(ShowScanningResultActivity.class.getName(), result.getComponent().getClassName());

		ShowScanningResultActivity shown = Robolectric.buildActivity(ShowScanningResultActivity.class, result).setup().get();
		assertEquals("6900000000999", ((TextView) shown.findViewById(R.id.code_txt)).getText().toString());
		shown.findViewById(R.id.btn_jicai).performClick();
		assertEquals(DemandActivity.class.getName(),
				shadowOf(shown).getNextStartedActivity().getComponent().getClassName());

		// no answer at all: the result screen still opens
		backend.stop();
		buy = Robolectric.buildActivity(ScannerCodeBuy.class, next).setup().get();
		// The same scan intent is reused with the backend stopped: even with no reply the buy
		// screen still ends on the result screen.
		assertEquals(ShowScanningResultActivity.class.getName(), StandIn.next(buy).getComponent().getClassName());
	}
}
