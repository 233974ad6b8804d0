/*
 * Exercises the group-purchase demand screen against a backend started per test. A media content
 * provider is registered and the user is logged in before the activity is set up. Helpers feed the
 * screen what it gets from outside: picture writes JPEG files where the pick and crop results are
 * read, photo walks a slot through the chooser, the pick result and the crop result, and settle
 * joins the threads a step starts before idling the looper. Server state is read back through the
 * app's own DemandDao and SetParamDao, so the bytes and fields sent can be compared with what the
 * server keeps. The tests cover a full submit, the paged records list with edit and delete, the
 * server's rejections, and the separate add and list activities.
 */
package com.almevel.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.dao.DemandDao;
import com.almevel.dao.RegisterDao;
import com.almevel.dao.SetParamDao;
import com.almevel.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;
import come.setbuy.view.XListView;

/**
 * @Description: 集采需求: 提交(扫码、三张图片)、记录列表、编辑、删除，以及提交的各个答复
 */
@RunWith(RobolectricTestRunner.class)
public class DemandTest {
	private BackendStub backend;
	/**
	 * The activity under test, made fresh in setUp for each test; every helper below acts on it.
	 */
	private DemandActivity demand;

	@Before
	public void setUp() throws Exception {
		backend = StandIn.start();
		// Registered under MediaStore.AUTHORITY so media store calls made during the tests reach
		// RegisterTest.MediaScanner.
		Robolectric.setupContentProvider(RegisterTest.MediaScanner.class, MediaStore.AUTHORITY);
		StandIn.logIn("shop01", "123456");
		demand = Robolectric.setupActivity(DemandActivity.class);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private EditText field(int id) {
		return (EditText) demand.findViewById(id);
	}

	private void click(int id) {
		demand.findViewById(id).performClick();
	}

	/** A picture of that size as the camera, the gallery or the crop screen would leave it; its bytes. */
	private static byte[] picture(Uri uri, int width, int height) throws Exception {
		FileOutputStream out = new FileOutputStream(uri.getPath());
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The bytes are read back from the file, so callers compare exactly what was written, JPEG
		// encoding included.
		return Files.readAllBytes(new File(uri.getPath()).toPath());
	}

	/** Puts a photo in a slot through the chooser (camera or gallery) and the crop screen; the bytes sent. */
	private byte[] photo(int slot, int source, int width) throws Exception {
		click(slot);
		ShadowDialog.getLatestDialog().findViewById(source).performClick();
		IntentForResult pick = shadowOf(demand).getNextStartedActivityForResult();
		Intent picked = null;
		// For openPhones the result carries no intent and the picture is written to
		// ImageUtils.imageUriFromCamera; for any other source it goes to a temp file whose URI is
		// returned as the result's data.
		if (source == R.id.openPhones) {
			picture(ImageUtils.imageUriFromCamera, width, 200);
		} else {
			File file = File.createTempFile("gallery", ".jpg");
			picture(Uri.fromFile(file), width, 200);
			picked = new Intent().setData(Uri.fromFile(file));
		}
		shadowOf(demand).receiveResult(pick.intent, Activity.RESULT_OK, picked);
		final IntentForResult crop = shadowOf(demand).getNextStartedActivityForResult();
		// The pick result must lead straight to a crop request with code 5003.
		assertEquals(5003, crop.requestCode);
		// The cropped file is what the screen sends, so its bytes, not the picked file's, are
		// returned for comparison with the server.
		byte[] bytes = picture(ImageUtils.cropImageUri, width, 200);
		// The crop result is received inside settle, so any request thread it starts has finished
		// and posted to the looper before photo returns.
		settle(() -> shadowOf(demand).receiveResult(crop.intent, Activity.RESULT_OK, new Intent()));
		return bytes;
	}

	/** Runs a step, waits for the request threads it started, then runs the main looper. */
	private static void settle(Runnable step) throws Exception {
		// Snapshot of the live threads before the step; any thread absent from it afterwards
		// counts as started by the step.
		Set<Thread> running = Thread.getAllStackTraces().keySet();
		step.run();
		for (Thread request : Thread.getAllStackTraces().keySet()) {
			if (!running.contains(request)) {
				// Each new thread is given at most 10 seconds; join returns after that even if the
				// thread is still running, so a hung request cannot hang the test.
				request.join(10000);
			}
		}
		StandIn.idle(0);
	}

	/** Taps submit and waits for the answer's toast. */
	private String submit() throws Exception {
		// Taking the count before the tap means the wait ends only on a new toast, even when its
		// text equals the previous one.
		final int toasts = ShadowToast.shownToastCount();
		click(R.id.button1);
		StandIn.until(() -> ShadowToast.shownToastCount() > toasts);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The pictures the server keeps for a demand, slot by slot (through the app's dao). */
	private static String[] pictures(String id) {
		// The pic field is parsed as a JSON map, in which slot n is kept under key image_(n-1).
		Map<String, String> pic = SetParamDao.getJsonMap(DemandDao.getDemandById(id).get("pic"));
		return new String[] { pic.get("image_0"), pic.get("image_1"), pic.get("image_2") };
	}

	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The newest demand on the server, as the records list gets it. */
	private static Map<String, String> newest() {
		// The first row of page 1, which the records list orders newest first.
		return SetParamDao.getMapList(DemandDao.getDemandList(1).get("data")).get(0);
	}

	/** The rows the records list shows, without its refresh header and load-more footer. */
	private static int rows(ListView list) {
		// A null adapter counts as no rows; otherwise the header and footer are subtracted, so 12
		// adapter items with one header and one footer give 10.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int i) {
		// Positions are shifted by the header count so that i counts data rows from 0.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	private static String upload(int width) throws Exception {
		File file = File.createTempFile("demand", ".jpg");
		picture(Uri.fromFile(file), width, 200);
		// Uploads straight through RegisterDao, bypassing the screen, and returns the server's
		// URL; these URLs seed demands and check which slots an edit kept.
		return RegisterDao.geturl(file.getPath(), "aa.jpg", "5").get("url");
	}

	@Test
	public void submitWithScannedCodeAndThreePhotos() throws Exception {
		assertEquals("我要集采的商品", ((TextView) demand.findViewById(R.id.account_mean_zicu)).getText().toString());
		// An empty form fails on the name first, and the picture check is reached only once name
		// and price are set.
		assertEquals("请输入商品名称！", submit());
		field(R.id.goods_name).setText("山楂汁 1L");
		field(R.id.goods_pric).setText("9.5");
		assertEquals("请至少上传一张商品图片！", submit());

		// the barcode from the scanner, opened for result 201
		click(R.id.saomiao);
		IntentForResult scan = shadowOf(demand).getNextStartedActivityForResult();
		assertEquals(201, scan.requestCode);
		shadowOf(demand).clearNextStartedActivities();
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();
		ScanTest.show(capture, "6900000000555");
		// The scanner must hand its result back instead of opening another screen; its result code
		// and intent are then delivered to the demand screen as request 201.
		assertNull(shadowOf(capture).getNextStartedActivity());
		shadowOf(demand).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals("6900000000555", field(R.id.goods_tiaoma).getText().toString());

		// From the starting count of 1, two adds and one subtract leave 2.
		click(R.id.imgAdd);
		click(R.id.imgAdd);
		click(R.id.imgSub);
		assertEquals("2", field(R.id.edtDetailsNum).getText().toString());
		field(R.id.edt_Details).setText("每箱12瓶");
		// Each slot gets a different width (300, 250, 420), so each slot's bytes are distinct and
		// a swapped slot fails the byte comparison below.
		byte[][] sent = { photo(R.id.rech_img_one, R.id.openCamera, 300), photo(R.id.rech_img_two, R.id.openPhones, 250),
				photo(R.id.rech_img_tree, R.id.openCamera, 420) };
		for (int slot : new int[] { R.id.rech_img_one, R.id.rech_img_two, R.id.rech_img_tree }) {
			// -1 means the drawable was not made from a resource, so each slot shows the picked
			// picture rather than a placeholder.
			assertEquals(-1, shadowOf(((ImageView) demand.findViewById(slot)).getDrawable()).getCreatedFromResId());
		}
		assertEquals("添加成功！", submit());
		assertEquals("", field(R.id.goods_name).getText().toString());
		assertEquals("1", field(R.id.edtDetailsNum).getText().toString());

		Map<String, String> row = newest();
		// The total is count times price, 2 × 9.5 = 19.00, kept with two decimals.
		assertEquals("山楂汁 1L 6900000000555 2 9.5 19.00 每箱12瓶", row.get("name") + " " + row.get("barcode") + " "
				+ row.get("count") + " " + row.get("price") + " " + row.get("totalPri") + " " + row.get("details"));
		String[] kept = pictures(row.get("id"));
		for (int i = 0; i < 3; i++) {
			// Each kept URL is fetched and compared byte for byte with the cropped picture sent
			// for that slot.
			assertArrayEquals("slot " + (i + 1), sent[i], fetch(kept[i]));
		}
	}

	@Test
	public void listEditAndDelete() throws Exception {
		// Three widths give three distinct pictures, so the URLs can tell the slots apart after
		// the edit.
		String[] urls = { upload(300), upload(250), upload(200) };
		for (int i = 1; i <= 11; i++) {
			// Only demand 11 gets all three pictures; the others get just urls[0] in the third
			// slot. Every add must return ret 0.
			assertEquals("0", DemandDao.addDemand("需求" + i, "", 1, 2.5f, "", i == 11 ? urls[0] : "", i == 11 ? urls[1] : "",
					i == 11 ? urls[2] : urls[0]).get("ret"));
		}
		// the records: ten a page, newest first, then the next page on the footer
		click(R.id.account_mean_cunru);
		final ListView list = (ListView) demand.findViewById(R.id.xListView);
		StandIn.until(() -> rows(list) == 10);
		XListView.mFooterView.performClick();
		StandIn.idle(2000);
		StandIn.until(() -> rows(list) == 11);
		View row = row(list, 0);
		assertEquals("需求11", ((TextView) row.findViewById(R.id.good_name)).getText().toString());
		// One item at 2.5 gives a total shown as 2.50.
		assertEquals("总价：￥2.50", ((TextView) row.findViewById(R.id.good_price_sum)).getText().toString());
		String id = newest().get("id");

		// edit: the form is filled, slot 2 gets a new photo, the others keep theirs
		row.findViewById(R.id.update_btn).performClick();
		// The form is filled after the edit tap, so the name is polled before the other fields are
		// checked.
		StandIn.until(() -> "需求11".equals(field(R.id.goods_name).getText().toString()));
		assertEquals("确认修改", ((TextView) demand.findViewById(R.id.button1)).getText().toString());
		assertEquals("2.5", field(R.id.goods_pric).getText().toString());
		byte[] second = photo(R.id.rech_img_two, R.id.openCamera, 280);
		field(R.id.goods_name).setText("需求十一");
		assertEquals("编辑成功！", submit());
		String[] kept = pictures(id);
		// Slots 1 and 3 keep their earlier URLs, while slot 2 must hold the newly cropped picture.
		assertEquals(urls[0], kept[0]);
		assertArrayEquals(second, fetch(kept[1]));
		assertEquals(urls[2], kept[2]);
		assertEquals("需求十一", newest().get("name"));

		// after a saved edit the form makes a new demand again
		assertEquals("提交", ((TextView) demand.findViewById(R.id.button1)).getText().toString());
		field(R.id.goods_name).setText("需求12");
		field(R.id.goods_pric).setText("3");
		photo(R.id.rech_img_one, R.id.openPhones, 300);
		assertEquals("添加成功！", submit());
		assertEquals("需求12", newest().get("name"));
		// The edited demand is looked up by its id to show that the new submit did not overwrite
		// it.
		assertEquals("需求十一", DemandDao.getDemandById(id).get("name"));

		// delete asks first
		click(R.id.account_mean_cunru);
		// The wait also requires 需求12 on top, so rows left from the earlier list cannot satisfy
		// it.
		StandIn.until(() -> rows(list) == 10 && "需求12".equals(
				((TextView) row(list, 0).findViewById(R.id.good_name)).getText().toString()));
		row(list, 0).findViewById(R.id.del_btn).performClick();
		// The delete is sent only from the confirm dialog's yes option.
		ShadowDialog.getLatestDialog().findViewById(R.id.yesLayout).performClick();
		StandIn.until(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Deleting one of the ten shown rows leaves nine, with the next demand moving to the top.
		assertEquals(9, rows(list));
		assertEquals("需求十一", ((TextView) row(list, 0).findViewById(R.id.good_name)).getText().toString());
		assertEquals("需求十一", newest().get("name"));
	}

	@Test
	public void answersOfASubmit() throws Exception {
		// A photo is set first so the picture check passes and the server's own answers are
		// reached.
		photo(R.id.rech_img_one, R.id.openCamera, 300);
		field(R.id.goods_pric).setText("5");
		field(R.id.goods_name).setText("123");
		// Each following submit changes one field to reach the next answer: an all-digit name,
		// then a count of 0, then a valid demand that is added.
		assertEquals("请输入正确的集采商品名称", submit());
		field(R.id.goods_name).setText("苏打水");
		field(R.id.edtDetailsNum).setText("0");
		assertEquals("集采添加失败", submit());
		field(R.id.edtDetailsNum).setText("1");
		assertEquals("添加成功！", submit());

		photo(R.id.rech_img_one, R.id.openCamera, 300);
		field(R.id.goods_pric).setText("5");
		field(R.id.goods_name).setText("苏打水");
		// Submitting the same name again is refused as already existing.
		assertEquals("该集采商品已存在", submit());
		String url = upload(200);
		// These 99 demands, added through the dao on top of the one added above, bring the day's
		// count to 100, so the next submit is refused.
		for (int i = 2; i <= 100; i++) {
			assertEquals("0", DemandDao.addDemand("饮料" + i, "", 1, 1f, "", url, "", "").get("ret"));
		}
		field(R.id.goods_name).setText("矿泉水");
		assertEquals("每天申请的集采数量不得大于100个", submit());

		// no answer at all: nothing is shown and the form stays
		backend.stop();
		int toasts = ShadowToast.shownToastCount();
		// settle joins the request thread, so the no-toast check runs only after the failed
		// request has ended.
		settle(() -> click(R.id.button1));
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals("矿泉水", field(R.id.goods_name).getText().toString());
		assertFalse(demand.isFinishing());
	}

	@Test
	public void addAndListPagesOpenByTheirOwnIntent() throws Exception {
		Activity add = Robolectric.buildActivity(DemandAddActivity.class,
				new Intent(demand, DemandAddActivity.class)).setup().get();
		for (int id : new int[] { R.id.saomiao, R.id.goods_name, R.id.goods_pric, R.id.goods_tiaoma, R.id.edtDetailsNum }) {
			assertTrue(add.findViewById(id).isShown());
		}
		Activity list = Robolectric.buildActivity(DemandListActivity.class,
				new Intent(demand, DemandListActivity.class)).setup().get();
		ListView records = (ListView) list.findViewById(R.id.xListView);
		assertTrue(records.isShown());
		// Rows are counted only once the loading dialog has closed.
		StandIn.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		// the loaded rows are shown
		assertEquals(10, rows(records));
	}
}
