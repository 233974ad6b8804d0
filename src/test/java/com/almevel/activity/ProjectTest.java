/*
 * Checks the project list and details screens, with a backend started for each test and no login.
 * The list shows a CustomProgressDialog at setup, fills its ListView from the backend reply and
 * hides the dialog. A row tap starts ProjectActivity, and the test builds the details screen from
 * that Intent and checks its title.
 */
package com.almevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import come.setbuy.view.CustomProgressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;

/**
 * @Description: 活动列表与活动详情
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectTest {
	private BackendStub backend;

	@Before
	public void setUp() throws Exception {
		backend = StandIn.start();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void listShowsItsRowsAndOpensAProject() throws Exception {
		MyAllProjectListActivity projects = Robolectric.setupActivity(MyAllProjectListActivity.class);
		assertEquals("活动列表", ((TextView) projects.findViewById(R.id.tv_title_bar_tb)).getText().toString());
		// the loading dialog shows until the rows are in
		final Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof CustomProgressDialog);
		final ListView list = (ListView) projects.findViewById(R.id.myproject_list);
		StandIn.until(() -> list.getAdapter() != null);
		// The dialog is already hidden once the adapter is set, so loading ends together with the
		// rows.
		assertFalse(loading.isShowing());
		assertEquals(3, list.getAdapter().getCount());
		// Row views are made directly from the adapter with no convertView; the third row's name
		// is 2, and its click carries the Intent checked next.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("2", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
		row.performClick();
		Intent open = shadowOf(projects).getNextStartedActivity();
		assertEquals(ProjectActivity.class.getName(), open.getComponent().getClassName());

		ProjectActivity project = Robolectric.buildActivity(ProjectActivity.class, open).setup().get();
		assertEquals("活动详情", ((TextView) project.findViewById(R.id.tv_title_bar_tb)).getText().toString());
	}
}
