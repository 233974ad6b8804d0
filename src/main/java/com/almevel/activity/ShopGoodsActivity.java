/*
 * Shows one shop's products in a grid with pull-to-refresh paging, plus a toggle that saves or
 * removes the shop as a favourite. onCreate builds the views and calls getData, which fetches the
 * page numbered pageIndex for ShopId on a background thread, stores the reply in ResMap and posts
 * message 1 to goodsHandler. On the main thread the handler sets the shop name, reads the pager to
 * decide whether more pages exist, and either replaces items (page 1) or appends to it. Header
 * refresh resets pageIndex to 1, and footer refresh advances it. The favourite icon is re-read
 * from Snamedao in getSC on create and on every resume.
 */
package com.almevel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.almevel.dao.SetParamDao;
import com.almevel.dao.ShopMapDao;
import com.almevel.dao.Snamedao;
import com.almevel.utils.Encoder;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.NetWork;
import com.almevel.utils.T;

import come.setbuy.view.CustomToast;
import come.setbuy.view.GridViewWithHeaderAndFooter;
import come.setbuy.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopGoodsActivity extends BaseActivity implements View.OnClickListener,
		 PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	
	
	ImageView scImg;
	PullToRefreshView mPullToRefreshView;
	TextView shopname;
	Snamedao dao;
	//是否收藏
	Boolean isCollected;
	
	/**
	 * 1-based page number sent with each goods request; only header refresh (back to 1) and footer
	 * refresh (plus one) change it.
	 */
	private int pageIndex=1;
	/**
	 * Set by the handler once the server's current page reaches its total; while true, footer
	 * refresh does nothing.
	 */
	private boolean addOver;
	
	//分页信息
	private Map<String,String> pagerMap;
	
	private GridViewWithHeaderAndFooter gridview;
	private LayoutInflater inflater;
	
	private Map<String,String> ResMap;
	/**
	 * Products gathered across all loaded pages, read directly by MyGridAdapter; stays null until
	 * a first non-empty page arrives.
	 */
	private List<Map<String, String>> items;
	private MyGridAdapter adapter;
	private DisplayImageOptions options;
	private ImageLoader loader;
	
	/**
	 * Taken from the "shopid" intent extra; it keys both the goods request and the favourite
	 * record.
	 */
	private String ShopId;
	
	
	CustomToast mToast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopgoods);
		// initInfo must run first because getSC uses dao and scImg, which initInfo creates.
		initInfo();
		getSC();
	}
	
	
	public void initInfo(){
		
		super.setTitle();
		super.initTopBar();
		Search.setVisibility(View.GONE);
		TitleMsg.setText("店铺商品");
		
		
		dao=new Snamedao(this);
		scImg=(ImageView) findViewById(R.id.sc_img);
		scImg.setOnClickListener(this);
		
		ShopId=getIntent().getStringExtra("shopid");
		shopname=(TextView) findViewById(R.id.shopname);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		gridview=(GridViewWithHeaderAndFooter)findViewById(R.id.gridview);
		mToast=new CustomToast(this);
		// A plain TextView above the grid shows the "shopactivity" extra.
		TextView textView=new TextView(this);
		textView.setTextColor(getResources().getColor(R.color.text_title));
		textView.setPadding(10, 10, 10, 5);
		textView.setText(getIntent().getStringExtra("shopactivity"));
		gridview.addHeaderView(textView);
		loader=ImageLoader.getInstance();
		// Loading, empty-URI and failure states all show the default shop logo; RGB_565 uses two
		// bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shop_logo_default) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.shop_logo_default) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.shop_logo_default) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The request starts last, so every view and the loader exist before the reply can arrive.
		getData();	
	}
	
	public void getSC(){
		// The "2" code is passed the same way to deletesc here, so both calls refer to the same
		// kind of record.
		isCollected=dao.isExist(ShopId, "2");
		if (isCollected) {
			scImg.setBackground(getResources().getDrawable(R.drawable.sc_ok));
		} else {
			scImg.setBackground(getResources().getDrawable(R.drawable.sc_no));
		}
	}
	
	private void showGoodsList(){
		// A new adapter is built for every first page. The pull listeners are only registered
		// here, so pulling does nothing until a page with products has loaded.
		adapter=new MyGridAdapter();
		gridview.setAdapter(adapter);	
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
	}
	
	private class MyGridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Every call inflates a new row and ignores convertView; the ViewHolder only groups
			// this call's lookups.
			final View view=inflater.inflate(R.layout.gridview_goods_item, null);
			ViewHolder viewHolder=new ViewHolder();
			viewHolder.imageView=(ImageView)view.findViewById(R.id.top_img);
			viewHolder.imageView.setVisibility(View.GONE);
			viewHolder.price=(TextView) view.findViewById(R.id.main_tab_home_products_item_price);
			viewHolder.name=(TextView) view.findViewById(R.id.main_tab_home_products_item_name);
			viewHolder.goodimage=(ImageView) view.findViewById(R.id.main_tab_home_products_item_img);
			viewHolder.price.setText(SetParamDao.mapGetByKey(items.get(position), "price"));
			viewHolder.name.setText(SetParamDao.mapGetByKey(items.get(position), "name"));
			// The thumbnail URL goes through Encoder.encode before loading, and the options fall
			// back to the default logo.
			loader.displayImage(Encoder.encode(SetParamDao.mapGetByKey(items.get(position), "thumbnail_pic")),viewHolder.goodimage,options);
			// position is final, so each row's click opens GoodDetailsActivity with that row's
			// goods_id.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(ShopGoodsActivity.this,GoodDetailsActivity.class);
					intent.putExtra("goods_id", SetParamDao.mapGetByKey(items.get(position), "goods_id"));
					startActivity(intent);
				}
			});
			return view;
		}
		
	}
	
	public static class ViewHolder{
		public ImageView imageView;
		public ImageView goodimage;
		public TextView price;
		public TextView name;
		
	}
	
	public void getData() {
		// With no network nothing is fetched and the handler never runs.
		if (NetWork.isNetWork(this)) {
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					Message msg = goodsHandler.obtainMessage();
					msg.what = 1;
					// pageIndex is read when the thread runs, not when getData is called. ResMap
					// is written here and read by goodsHandler on the main thread.
					ResMap=ShopMapDao.getShopGoods(ShopId,pageIndex);
					goodsHandler.sendMessage(msg);
				}
			}).start();
		}
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sc_img:
			
			// Removing needs nothing else, but saving needs the shop name shown on screen. Until
			// the first reply fills it, a tap only does nothing. The record also stores the
			// "shopactivity" extra.
			if (isCollected) {
				dao.deletesc(ShopId, "2");
				mToast.show("取消收藏", 1000);
				isCollected = false;
				scImg.setBackground(getResources().getDrawable(R.drawable.sc_no));
			} else {
				if (!"".equals(shopname.getText().toString())&&shopname.getText().toString()!=null) {
					dao.insertShop(ShopId, shopname.getText().toString(),getIntent().getStringExtra("shopactivity"));
					isCollected = true;
					
					scImg.setBackground(getResources().getDrawable(R.drawable.sc_ok));
					mToast.show("收藏成功", 1000);
				}
			}
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The work runs one second after the pull; if addOver is already true, the runnable skips
		// everything.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				System.out.println("上拉加载");
				
				if(!addOver){
					// Without a network getData sends nothing, so the page stays for the next pull.
					if (NetWork.isNetWork(ShopGoodsActivity.this))
						pageIndex++;
					getData();
					// The footer is marked complete as soon as the thread starts, not when the
					// page arrives.
					mPullToRefreshView.onFooterRefreshComplete();
	 			}
				
			}
		}, 1000);
		
	}

	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				// Resetting both fields makes the next reply count as page 1, so it replaces items
				// instead of appending.
				addOver=false;
				pageIndex=1;
				System.out.println("下拉更新");
				getData();
				// This runs before the new reply arrives, so the grid still shows the old items at
				// this point.
				adapter.notifyDataSetChanged();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
		
	}

	
	Handler goodsHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:	
				// Only a reply accepted by MessgeUtil.DataIsOk changes anything; otherwise the
				// screen is left as it was.
				if (MessgeUtil.DataIsOk(ResMap,ShopGoodsActivity.this)) {
					shopname.setText(SetParamDao.mapGetByKey(ResMap, T.Shop.CompanyNam));
					pagerMap=SetParamDao.getJsonMap(SetParamDao.mapGetByKey(ResMap, "pager"));
					
					 // Example: current 3 of total 3 sets addOver and disables loading more;
					 // current 1 of total 3 enables it.
					 if (Integer.parseInt(SetParamDao.mapGetByKey(pagerMap, "current"))>=Integer.parseInt(SetParamDao.mapGetByKey(pagerMap, "total"))) {
						 addOver=true;
						 mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
					}else {
						addOver=false;
						mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
					}
					 
					List<Map<String, String>> myitems=SetParamDao.getMapList(SetParamDao.mapGetByKey(ResMap, "products"));
					
					// An empty or missing product list leaves items and the grid unchanged.
					if (myitems!=null&&!myitems.isEmpty()) {
						if (pageIndex==1) {
							items=new ArrayList<Map<String,String>>();
							items.addAll(myitems);
							showGoodsList();
						}else {
							items.addAll(myitems);
							adapter.notifyDataSetChanged();
						}
					}
				}
				
				break;
			default:
				break;
			}
		};
	};


	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the favourite state each time the screen returns, so the icon matches the
		// database.
		getSC();
	}

	

}
