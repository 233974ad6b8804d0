package com.almevel.activity;

import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import come.setbuy.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * @Description: 关联供货商: 列表和加载更多
 */
@RunWith(RobolectricTestRunner.class)
public class SupplierListTest {

	@Test
	public void rowsAndLoadMore() throws Exception {
		SupplierListActivity suppliers = Robolectric.setupActivity(SupplierListActivity.class);
		assertEquals("关联供货商", GoodDetailsTest.text(suppliers.getWindow().getDecorView(), R.id.tv_title_bar_tb));
		ListView list = (ListView) suppliers.findViewById(R.id.xListView);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(10, rows.getCount());
		assertEquals("双汇冷鲜肉3", GoodDetailsTest.text(rows.getView(3, null, list), R.id.supplier_name));
		XListView.mFooterView.performClick();
		StandIn.idle(2000);
		assertEquals(20, rows.getCount());
	}
}
