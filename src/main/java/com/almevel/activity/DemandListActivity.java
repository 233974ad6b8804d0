/*
 * Lists demand entries in an XListView. On create it shows a loading dialog, and a background
 * thread fills the shared list with ten placeholder maps and then posts message 1, so the main
 * thread attaches the adapter. The adapter is built over the same list instance, so the added
 * entries appear once it is set. The click, refresh and load-more callbacks are empty.
 */
package com.almevel.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.almevel.adapter.MyDemandAdapter;

import come.setbuy.view.CustomProgressDialog;
import come.setbuy.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class DemandListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{

	MyDemandAdapter mAdapter;
	private XListView mListView;
	private List<Map<String,String>> mydataList;
	private CustomProgressDialog pd;
	
	Handler MyHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The dialog is dismissed for every message before the switch, so any message code
			// ends the loading state.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			
			switch (msg.what) {
			case 1:
				mListView.setAdapter(mAdapter);
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_list);
		initInfo();
		initEvent();
		getData();
	}

	private void initInfo(){
		mListView = (XListView) findViewById(R.id.xListView);
		mydataList = new ArrayList<Map<String,String>>();
		mAdapter = new MyDemandAdapter(this, mydataList, null);
	}

	private void initEvent() {
	}
	
	private void getData(){
		// A dialog is created and shown only when none exists yet, so later calls reuse the first
		// one without showing it again.
		if(pd == null){
			pd=new CustomProgressDialog(DemandListActivity.this,"加载中....", R.anim.frame_dialog1);
			pd.show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = MyHandler.obtainMessage(); // 为防止频繁产生新的对象
				msg.what = 1;
				for (int i = 0; i < 10; i++) {
				Map<String,String> map = new HashMap<String,String>();
					map.put("a", "a");
					mydataList.add(map);
				}
				MyHandler.sendMessage(msg);
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
}
