/*
 * Checks the search screen's local history, kept by Snamedao in the sname table of
 * NameSQLiteOpenHelper. Rows are seeded straight into the database, and each newly built
 * SearchActivity shows them as buttons in serch_linear, newest first. history and columns only
 * read state for the assertions. After every change the test builds a fresh screen to re-read the
 * list.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.almevel.dao.Snamedao;
import com.almevel.db.NameSQLiteOpenHelper;
import com.almevel.model.Sname;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * @Description: 搜索: 历史记录(最近十条，新的在前)、点历史填入、搜索打开商品列表、清除历史
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** The history terms the screen shows, top down. */
	private static List<String> history(SearchActivity search) {
		List<String> terms = new ArrayList<String>();
		LinearLayout rows = (LinearLayout) search.findViewById(R.id.serch_linear);
		for (int i = 0; i < rows.getChildCount(); i++) {
			// The container mixes term buttons with other children, so only Buttons are collected;
			// the click at child 2 * 9 below depends on each term taking two children with its
			// button first.
			if (rows.getChildAt(i) instanceof Button) {
				terms.add(((Button) rows.getChildAt(i)).getText().toString());
			}
		}
		return terms;
	}

	/** The columns of the history table, the helper opening the database (making or upgrading it). */
	private static String columns(Context app) {
		// Opening through the helper runs its create or upgrade step before the query, so the
		// column list is whatever schema that step leaves behind.
		SQLiteDatabase db = new NameSQLiteOpenHelper(app).getReadableDatabase();
		String names = Arrays.toString(db.rawQuery("select * from sname", null).getColumnNames());
		db.close();
		return names;
	}

	@Test
	public void freshHistoryTableAsUpgraded() {
		Context app = RuntimeEnvironment.getApplication();
		SQLiteDatabase first = app.openOrCreateDatabase("shujuku21.db", 0, null);
		// A version-1 file with the older three-column table; comparing its columns after the
		// helper upgrades it with those of a freshly created file shows both paths end in the same
		// schema.
		first.execSQL("create table sname(_id integer primary key, name varchar(20),createtime varchar(50));");
		first.setVersion(1);
		first.close();
		String upgraded = columns(app);
		app.deleteDatabase("shujuku21.db");
		assertEquals(upgraded, columns(app));
	}

	@Test
	public void searchKeepsHistory() throws Exception {
		// eleven earlier searches, one a minute
		Snamedao dao = new Snamedao(RuntimeEnvironment.getApplication());
		for (int i = 0; i <= 10; i++) {
			// Minutes 00 to 10 give eleven distinct times, and only the ten newest, 词10 down to
			// 词1, are expected on screen.
			dao.insert(new Sname(0, "词" + i, String.format("2024-01-01 10:%02d:00", i)));
		}
		SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
		assertEquals("[词10, 词9, 词8, 词7, 词6, 词5, 词4, 词3, 词2, 词1]", history(search).toString());

		// a history row fills the box; searching it again makes it the newest
		LinearLayout rows = (LinearLayout) search.findViewById(R.id.serch_linear);
		// 词1 is the tenth term (index 9), and with two children per term its button is child 18.
		rows.getChildAt(2 * 9).performClick();
		EditText box = (EditText) search.findViewById(R.id.renren_sdk_status_edit_text);
		assertEquals("词1", box.getText().toString());
		search.findViewById(R.id.imageView1).performClick();
		Intent list = shadowOf(search).getNextStartedActivity();
		assertEquals(GoodListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("词1", list.getStringExtra("keywords"));
		assertTrue(search.isFinishing());

		// a new term, typed a second later (the history keeps its times to the second)
		Thread.sleep(1100);
		search = Robolectric.setupActivity(SearchActivity.class);
		assertEquals("词1", history(search).get(0));
		((EditText) search.findViewById(R.id.renren_sdk_status_edit_text)).setText(" 矿泉水 ");
		search.findViewById(R.id.imageView1).performClick();
		// The surrounding spaces are trimmed before the term is sent and stored.
		assertEquals("矿泉水", shadowOf(search).getNextStartedActivity().getStringExtra("keywords"));
		search = Robolectric.setupActivity(SearchActivity.class);
		assertEquals("矿泉水", history(search).get(0));
		// With eleven terms stored the screen still shows ten, the oldest dropping off.
		assertEquals(10, history(search).size());

		// clear empties the history
		search.findViewById(R.id.btnClear).performClick();
		// Clear hides the container at once; the freshly built screen below confirms the rows were
		// deleted and not just hidden.
		assertEquals(View.GONE, search.findViewById(R.id.serch_linear).getVisibility());
		assertEquals(0, history(Robolectric.setupActivity(SearchActivity.class)).size());
	}
}
