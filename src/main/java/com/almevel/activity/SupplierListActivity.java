/*
 * Lists suppliers in a pull-to-refresh XListView filled with ten generated rows. Refresh rebuilds
 * the list and load-more appends another ten, each after a 2-second delay posted to a main-thread
 * Handler.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.almevel.adapter.SupplierAdapter;

import come.setbuy.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupplierListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private XListView mListView;
	private Handler mHandler;
	private SupplierAdapter supplierAdapter;
	private int start = 0;
	/**
	 * Static, so the count keeps rising across instances of this screen within the process;
	 * onRefresh copies each new value into start.
	 */
	private static int refreshCnt = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supplierlist);
		initInfo();
		initEvent();
	}

	private void initInfo() {
		super.setTitle();
		super.initTopBar();
		Search.setVisibility(View.GONE);
		TitleMsg.setText("关联供货商");
		mListView = (XListView) findViewById(R.id.xListView);
		mHandler = new Handler();
	}

	/**
	 * Also called from onRefresh, so each refresh builds a new adapter with fresh rows instead of
	 * updating the old one.
	 */
	private void initEvent() {
		mListView.setPullLoadEnable(true);
		List<Map<String, String>> mylist = getdata();
		supplierAdapter = new SupplierAdapter(this, mylist);
		mListView.setAdapter(supplierAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});

		mListView.setXListViewListener(this);
	}

	/**
	 * Builds ten maps holding only a "name" key: the fixed text followed by 0 through 9.
	 */
	public List<Map<String, String>> getdata() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < 10; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", "双汇冷鲜肉"+i);
			list.add(map);
		}
		return list;
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = ++refreshCnt;
				initEvent();
				onLoad();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				// onLoad runs before the rows are added, stopping both indicators and stamping the
				// current time as "yyyy-MM-dd HH:mm".
				onLoad();
				List<Map<String, String>> mylist = getdata();
				// Names repeat, so after one load-more the list shows indexes 0 to 9 twice.
				supplierAdapter.AddData(mylist);
			}
		}, 2000);

	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		mListView.setRefreshTime(sdf.format(new Date()));
	}

}
