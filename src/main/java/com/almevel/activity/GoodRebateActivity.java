/*
 * Shows a paged list of rebate goods together with the rebate rule text. geneItems fetches one
 * goods page and the rule data on a worker thread, storing them in ResMap and ruleDescMap, then
 * posts message 1 to rebateHandler. On the main thread the handler reads the pager to set addOver,
 * builds or extends the list, and formats the rule text. XListView pull-to-refresh and load-more
 * callbacks set pageIndex after a delay and call geneItems again.
 */
package com.almevel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.adapter.GoodRebateAdapter;
import com.almevel.dao.GoodDao;
import com.almevel.dao.SetParamDao;
import com.almevel.model.Data;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.NetWork;

import come.setbuy.view.CustomProgressDialog;
import come.setbuy.view.MainTopRightMenu;
import come.setbuy.view.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class GoodRebateActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {
	
	private XListView xlistViewRebate;
	private GoodRebateAdapter adapter;
	private List<Data> listDatas;
	private Handler mHandler;
	// Static, so the count is shared by every instance of this activity; each refresh increments
	// it and copies it into start.
	private static int refreshCnt = 0;
	private static String rebate = "";
	private int start = 0;
	private Map<String,String> ResMap;
	private Map<String,String> ruleDescMap;
	private Map<String,String> firstRebate;
	private Map<String,String> pagerMap;
	// One-based page to request next; the value 1 makes the handler rebuild the adapter instead of
	// appending.
	private int pageIndex =1;
	// Set when the pager reports the last page, which stops onLoadMore from requesting further
	// pages.
	private boolean addOver;
	private TextView RebateShow;
	private String ruleDesc = null;
	private String [] ruleLines= null;
	private LinearLayout layout;
	
	private CustomProgressDialog pd;
	// Created in a field initializer, so it is bound to the looper of the thread that constructs
	// the activity, and results are handled on that thread.
	Handler rebateHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// pd is dismissed but never reset to null, so only the first geneItems call shows a
			// loading dialog.
			if(pd!=null)
			{
				if(pd.isShowing())
				{
					pd.dismiss();
				}
			}
			switch (msg.what) {
			case 1:
				if(MessgeUtil.DataIsOk(ResMap,GoodRebateActivity.this))
				{
					pagerMap = SetParamDao.getJsonMap(SetParamDao.mapGetByKey(ResMap, "pager"));
					// For example, current 3 and total 3 mark the last page and hide the footer,
					// while current 1 and total 3 keep the footer for loading more.
					if(Integer.parseInt(SetParamDao.mapGetByKey(pagerMap, "current")) >=
					Integer.parseInt(SetParamDao.mapGetByKey(pagerMap, "total")))
					{
						addOver = true;
						XListView.mFooterView.showfooter(false);
					}
					else
					{
						addOver = false;
						XListView.mFooterView.showfooter(true);
					}
					listDatas = SetParamDao.getGoodsRebateList(SetParamDao.mapGetByKey(ResMap, "data"));
					if(listDatas != null && !listDatas.isEmpty())
					{
						// Page 1 (first load or refresh) creates a fresh adapter; later pages
						// append to the existing one.
						if(pageIndex == 1)
						{
							showXListView();
						}
						else
						{
							adapter.AddData(listDatas);
						}
					}
					else
					{
						Toast.makeText(GoodRebateActivity.this,"数据请求错误！", Toast.LENGTH_LONG).show();
					}
				}
				// The rule block runs whether or not the goods data was accepted above.
				if(MessgeUtil.DataIsOk(ruleDescMap,GoodRebateActivity.this)){
				
					RebateShow.setVisibility(View.VISIBLE);
					rebate = SetParamDao.mapGetByKey(ruleDescMap, "rebate_list");
					// Drops the first and last characters, so a one-element JSON array string such
					// as [{...}] becomes the object text that getJsonMap parses.
					firstRebate = SetParamDao.getJsonMap(rebate.substring(1, rebate.length()-1));
					ruleDesc  = firstRebate.get("rule_desc");
					if("".equals(ruleDesc) || ruleDesc == null){
						layout.setVisibility(View.INVISIBLE);
					}
					else
					{
						// Blank and single-space pieces are skipped, and a newline follows each
						// kept piece except the one at the last index. For example, a<br/><br/>b
						// becomes a, newline, b.
						ruleLines = ruleDesc.split("<br/>");
						String show = "";
						for (int i=0;i<ruleLines.length;i++) {
							if("".equals(ruleLines[i])|| " ".equals(ruleLines[i])){
								
							}
							else
							{
								show = show+ruleLines[i];
								if(i<ruleLines.length-1){
								show = show+"\n";
								}
								
							}
						}
						RebateShow.setText(show);
					}
						
				}
				else
				{
					// Hides the rule area when the rule response is not accepted.
					layout.setVisibility(View.INVISIBLE);
				}
				break;
			}
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.good_rebate);
        init();
    }

	private void init() {
		
        mHandler = new Handler(); 
        RebateShow = (TextView)findViewById(R.id.rebate_textview);
        layout = (LinearLayout)findViewById(R.id.rebate_linearlayout);
		super.setTitle();
		super.initTopBar();
		TitleMsg.setText("返利商品");
		findViewById(R.id.imgBack).setOnClickListener(this);
		findViewById(R.id.imgGoodListSearch).setOnClickListener(this);
		findViewById(R.id.imgGoodListMenu).setOnClickListener(this);
		geneItems();
	}
	
	private void geneItems() {
		// Without a network nothing is requested and no message is sent.
		if(NetWork.isNetWork(GoodRebateActivity.this))
		{
			if(pd==null)
			{
				pd = new CustomProgressDialog(GoodRebateActivity.this,"加载中...",R.anim.frame_dialog1);
				pd.show();
			}
			// The worker assigns both maps before sending, so the handler reads them only after
			// both requests have returned.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					Message msg = rebateHandler.obtainMessage();
					msg.what = 1;
					ResMap = GoodDao.getGoodsRebateMap(pageIndex);
					ruleDescMap = GoodDao.getRebateRuleMap();
					rebateHandler.sendMessage(msg);
				}
			}).start();
		}
	}
	
    private void showXListView(){

    	// Runs on every page-1 load and replaces the adapter with one holding only the new page.
    	xlistViewRebate = (XListView) findViewById(R.id.xlistViewRebate);
    	xlistViewRebate.setPullLoadEnable(true);
        adapter = new GoodRebateAdapter(listDatas,getApplicationContext());
        xlistViewRebate.setAdapter(adapter);
        xlistViewRebate.setXListViewListener(this);
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
			case R.id.imgBack:{
				finish();

				break;
			}
			case R.id.imgGoodListSearch:{
				
				Intent intent = new Intent(GoodRebateActivity.this,SearchActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.imgGoodListMenu:{
				MainTopRightMenu.showBelow(GoodRebateActivity.this, view);
	
				break;
			}				
		}
	}
    // Stops both XListView indicators and stamps the time. It runs right after geneItems starts
    // the request, not when the data arrives.
    private void onLoad() {
    	xlistViewRebate.stopRefresh();
    	xlistViewRebate.stopLoadMore();
    	xlistViewRebate.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
    }
    
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The 2000 ms delay passes before the list resets to page 1.
				start = ++refreshCnt;
				pageIndex = 1;
				geneItems();
				onLoad();
			}
		}, 2000);
	}
	
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// pageIndex advances only when more pages exist and a network is available; onLoad
				// still runs so the footer spinner stops either way.
				if(!addOver && NetWork.isNetWork(GoodRebateActivity.this))
				{
					pageIndex++;
					geneItems();
				}
				onLoad();
			}
		}, 2000);
	}
	
}
