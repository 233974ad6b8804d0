/*
 * Shows a paged list of goods, filtered by the category id or keywords passed in the starting
 * intent, with a category popup and a sort popup above it. geneItems runs the goods request on a
 * worker thread, stores the result in goodResMap and posts message 2 to categoryHandler. The
 * handler parses the pager and either builds the list adapter for page 1 or appends later pages.
 * Pull-to-refresh, load-more and a new sort choice change pageIndex or sortType and call geneItems
 * again. Opening the category popup posts message 1 in the same way, and the handler then fills
 * the popup's two lists.
 */
package com.almevel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.adapter.GoodsAdapter;
import com.almevel.adapter.GoodsListSortAdapter;
import com.almevel.adapter.MyAdapter;
import com.almevel.adapter.SubAdapter;
import com.almevel.dao.GoodDao;
import com.almevel.dao.SetParamDao;
import com.almevel.model.Category;
import com.almevel.model.Goods;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.NetWork;

import come.setbuy.view.CustomProgressDialog;
import come.setbuy.view.MainTopRightMenu;
import come.setbuy.view.MyListView;
import come.setbuy.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the category and sort bars and as the XListView refresh and
 * load-more listener; responses from worker threads are applied on the main thread through
 * categoryHandler.
 */
@SuppressLint({"HandlerLeak","SimpleDateFormat"})
public class GoodListActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {
	// Static reference to the most recently created instance, assigned in onCreate.
	public static Activity activity;
	// 返回
	private ImageView imgBack;
	// 菜单
	private ImageView imgGoodListMenu;
	// 分类菜单
	private LinearLayout categoryLayout;
	// 排序菜单
	private LinearLayout sortLayout;

	private TextView categoryText;
	private TextView sortText;
	private Button categoryImg;
	private Button sortImg;
	// 查找
	private ImageView imgGoodListSearch;
	private MyListView mylistView;
	private MyListView subListView;
	private MyAdapter myAdapter;
	private SubAdapter subAdapter;
	// Static, so it can outlive this instance; showCategoryPupupWindow compares its content view
	// with showPupWindow to tell whether it belongs to this instance.
	public static PopupWindow mPopupWindow = null;
	private List<Category> list;

	// 页面字符串
	private String catName, catId, catIds;
	private String KeyWords, KeyWordst;
	// 商品列表展示
	private XListView mListView;
	private GoodsAdapter mAdapter;
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private List<Goods> goodlist;
	private List<Goods> pagegoodlist;
	private Handler mHandler;
	// Set from the static refreshCnt on each pull-to-refresh.
	private int start = 0;
	private static int refreshCnt = 0;
	private CustomProgressDialog pd;
	// 滚动条
	private ScrollView scrollView;
	private View showPupWindow = null;

	// Raw category response, written by the worker thread in doGoodCategory and read by handler
	// case 1.
	private Map<String, String> ResMap;
	// Raw goods response, written by the worker thread in geneItems and read by handler case 2.
	private Map<String, String> goodResMap;
	private Map<String, String> AllGoods;
	private Map<String, String> pagerMap;
	// Page number sent with each goods request, starting at 1. Refresh and a new sort reset it to
	// 1, and load-more increments it. A value of 1 makes the handler replace the adapter instead
	// of appending.
	private int pageIndex = 1;
	private String goodidString;
	// Set once the pager reports current >= total; while true, onLoadMore requests no further
	// pages.
	private boolean addOver;
	private TextView[] toolsTextViews;
	private int scrllViewWidth = 0;
	private int scrollViewMiddle = 0;
	private PopupWindow popupWindow;
	private ListView lvSort;
	private List<String> groups;
	private LayoutInflater inflater;
	private View[] views;
	// Label of the chosen sort entry; the initial empty string maps to order 0 in SortSelect.
	private String sortType="";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_list);
		activity = this;
		showFindId();

		// Only onRefresh and onLoadMore use this handler. They can fire only after showListView
		// registers this activity as the XListView listener, so assigning it after showFindId's
		// first geneItems call is enough.
		mHandler = new Handler();

	}

	private void showFindId() {
		super.setTitle();
		super.initTopBar();
		Back.setOnClickListener(topBarListener);
		Menu.setOnClickListener(topBarListener);
		Search.setOnClickListener(topBarListener);
		// 获取页面参数
		Intent categoryIntent = getIntent();
		catName = categoryIntent.getStringExtra("label");
		catId = categoryIntent.getStringExtra("cat_id");
		KeyWords = categoryIntent.getStringExtra("keywords");
		// 赋值
		if (!"".equals(catName) && catName != null) {
			TitleMsg.setText(catName);

		} else if (!"".equals(KeyWords) && KeyWords != null) {
			TitleMsg.setText(KeyWords);
		} else {
			TitleMsg.setText("商品列表");
		}

		categoryText = (TextView) findViewById(R.id.btnColor);
		 categoryImg = (Button) findViewById(R.id.imgCategory);
		categoryLayout = (LinearLayout) findViewById(R.id.categoryLayout);
		categoryLayout.setOnClickListener(this);
		sortLayout=(LinearLayout) findViewById(R.id.sortLayout);
		sortLayout.setOnClickListener(this);
		sortText = (TextView) findViewById(R.id.tvSort);
		sortImg=(Button) findViewById(R.id.imgSort);
		sortLayout = (LinearLayout) findViewById(R.id.sortLayout);
		sortLayout.setOnClickListener(this);

		// Starts the first goods load as soon as the views are bound.
		geneItems();

	}

	// 加载商品列表
	private void geneItems() {
		// Null extras become empty strings in catIds and KeyWordst, so the request receives
		// non-null filters while catId and KeyWords keep their original values.
		if (this.catId == null)
			this.catIds = "";
		else
			this.catIds = catId;
		if (this.KeyWords == null)
			this.KeyWordst = "";
		else
			this.KeyWordst = KeyWords;

		// add Goods
		if (NetWork.isNetWork(GoodListActivity.this)) {
			// Only a call that finds pd null creates and shows a dialog. The first load at
			// creation does so, and later loads find pd already set.
			if (pd == null)
			{
				pd = new CustomProgressDialog(GoodListActivity.this,"加载中...",R.anim.frame_dialog1);
				pd.show();
			}
			// The request runs off the main thread with a fixed page size of 10. Its result is
			// passed through the goodResMap field, and the message is sent only after that
			// assignment, so the handler reads the new response.
			new Thread(new Runnable() {
				public void run() {
					Message msg = categoryHandler.obtainMessage();
					msg.what = 2;
					/*
					 * 商品排序
					 */
					int order = SortSelect(sortType);
					goodResMap = GoodDao.getGoods(pageIndex, 10, KeyWordst,
							catIds, order);
					categoryHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	// 主线程Handler
	// 1：分类数据返回后初始化分类菜单；2：商品数据返回后显示或追加商品列表
	Handler categoryHandler = new Handler() {

		// Any message first dismisses the progress dialog, so the dialog closes even when DataIsOk
		// rejects the response.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 关闭进度条对话框
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}

			switch (msg.what) {

			case 1:
				if (MessgeUtil.DataIsOk(ResMap, GoodListActivity.this)) {
					list = SetParamDao.getTrees(SetParamDao.mapGetByKey(ResMap,
							"tree"));

					// A null or empty tree only shows a toast and leaves the popup lists empty.
					// Otherwise init fills them, which needs showPupWindow, already inflated by
					// showCategoryPupupWindow before it requested the categories.
					if (list == null || list.isEmpty()) {
						Toast.makeText(GoodListActivity.this,
								"没有更多的商品！", Toast.LENGTH_SHORT).show();
					} else {

						// 初始化分类菜单
						init();
					}

				}
				;
				break;
			case 2:
				if (MessgeUtil.DataIsOk(goodResMap,
						GoodListActivity.this)) {

					// A searchtotal of "0" only shows a toast. Otherwise the pager's current and
					// total are parsed as integers: page 3 of 3 sets addOver and hides the footer,
					// while page 2 of 3 keeps the footer for another load-more.
					if (!SetParamDao.mapGetByKey(goodResMap, "searchtotal")
							.equals("0")) {
						pagerMap = SetParamDao.getJsonMap(SetParamDao
								.mapGetByKey(goodResMap, "pager"));
						if (Integer.parseInt(SetParamDao.mapGetByKey(pagerMap,
								"current")) >= Integer
								.parseInt(SetParamDao.mapGetByKey(pagerMap,
										"total"))) {
							addOver = true;
							XListView.mFooterView.showfooter(false);
						} else {
							addOver = false;
							XListView.mFooterView.showfooter(true);
						}
						goodlist = SetParamDao.getGoodsList(SetParamDao
								.mapGetByKey(goodResMap, "products"));
						if (goodlist != null && !goodlist.isEmpty()) {
							// Page 1 (first load, refresh or new sort) builds a new adapter around
							// this page; higher pages are appended to the existing adapter.
							if (pageIndex == 1) {
								showListView();
							} else {
								mAdapter.AddData(goodlist);
							}
						} else {
							Toast.makeText(GoodListActivity.this, "数据请求错误！",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(GoodListActivity.this, "没有更多商品！",
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			default:
				break;
			}

		}
	};

	// Handles the base activity's top bar: back finishes the hosting activity, the menu id opens
	// the top-right menu below title, and search opens SearchActivity.
	private View.OnClickListener topBarListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				((Activity) v.getContext()).finish();
				break;
			case R.id.imgGoodCategoryMenu:
				MainTopRightMenu.showBelow(GoodListActivity.this, title);
				break;
			case R.id.imgSearch: {
				Intent intent = new Intent(GoodListActivity.this,
						SearchActivity.class);
				startActivity(intent);
				break;
			}
			default:
				break;
			}
		}
	};

	// In the shown setup only categoryLayout and sortLayout get this listener; the other cases
	// lead to the same targets as topBarListener.
	@SuppressWarnings("deprecation")
	@SuppressLint("ResourceAsColor") @Override
	public void onClick(View v) {
		// 返回
		switch (v.getId()) {
		case R.id.imgBack: {
			finish();
			break;
		}
		// 菜单事件
		case R.id.imgGoodListMenu: {
			MainTopRightMenu.showBelow(GoodListActivity.this, v);
			break;
		}
		// 查询页面
		case R.id.imgGoodListSearch: {
			Intent intent = new Intent(GoodListActivity.this,
					SearchActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.categoryLayout:
			showCategoryPupupWindow(v);
			break;
			case R.id.sortLayout:
				showSortWindow(v);							
			break;
		}
	}

	@SuppressLint("ResourceAsColor")
	private void showCategoryPupupWindow(View v) {
		// The popup and its category request are created once for each instance. mPopupWindow is
		// static, so a popup left by another instance of this activity is replaced. init fills the
		// inflated view later, when the category response arrives.
		if (mPopupWindow == null || mPopupWindow.getContentView() != showPupWindow) {
			// 获取自定义布局文件的视图
			showPupWindow = LayoutInflater.from(GoodListActivity.this).inflate(
					R.layout.my_listview, null);
			mPopupWindow = new PopupWindow(showPupWindow,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// 加载数据
			doGoodCategory();
		}

		// 显示PopupWindow
		mPopupWindow.setFocusable(true);
		// A background drawable is needed for outside touches to dismiss a PopupWindow on older
		// Android versions. While the popup shows, the category bar gets blue text and an up
		// arrow, and the dismiss listener restores black text and the down arrow. The 25 by 20
		// sizes are pixels.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.showAsDropDown(v);
		categoryText.setTextColor(getApplicationContext().getResources().getColor(R.color.text_blue));
		categoryImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.goods_list_top));
		categoryImg.getLayoutParams().width=25;
		categoryImg.getLayoutParams().height=20;

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				categoryText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
				categoryImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.sort));
				categoryImg.getLayoutParams().width=25;
				categoryImg.getLayoutParams().height=20;

			}
		});

	}

	// 加载分类数据
	private void doGoodCategory() {
		// Without a network nothing is requested and the popup stays empty. A new dialog is shown
		// unless one is already visible.
		if (NetWork.isNetWork(this)) {
			if (pd == null || !pd.isShowing())
			{
				pd = new CustomProgressDialog(GoodListActivity.this,"加载中...",R.anim.frame_dialog1);
				pd.show();
			}
			new Thread(new Runnable() {
				public void run() {
					Message msg = categoryHandler.obtainMessage();
					msg.what = 1;
					ResMap = GoodDao.goodCategory();
					categoryHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	// 初始化分类菜单
	private void init() {

		// 获取弹窗中的左右两个列表
		mylistView = (MyListView) showPupWindow.findViewById(R.id.mylistView);

		// Runs only from handler case 1 after a non-empty list arrives. subListView must be
		// assigned here before selectDefult, which sets its adapter.
		subListView = (MyListView) showPupWindow.findViewById(R.id.subListView);

		// 数据适配器
		myAdapter = new MyAdapter(getApplicationContext(), list);
		mylistView.setAdapter(myAdapter);
		selectDefult();
		// 添加左侧条目点击后的事件
		mylistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Tapping a left-hand category highlights it and replaces the right-hand list with
				// a new SubAdapter for that category.
				myAdapter.setSelectedPosition(position);

				myAdapter.notifyDataSetInvalidated();

				// 创建中间层数据适配器
				subAdapter = new SubAdapter(getApplicationContext(), list.get(position), position);
				subListView.setAdapter(subAdapter);
			}
		});

	}

	// Highlights the first category and shows its entries, relying on the non-empty list that
	// handler case 1 checks before calling init.
	@SuppressLint({ "ResourceAsColor", "ResourceAsColor" })
	private void selectDefult() {
		myAdapter.setSelectedPosition(0);
		myAdapter.notifyDataSetInvalidated();
		// 创建中间层数据适配器
		subAdapter = new SubAdapter(getApplicationContext(), list.get(0), 0);
		subListView.setAdapter(subAdapter);

	}

	//创建排序菜单
	private void showSortWindow(View v) {
		
		// The sort popup is built once and reused. Its width comes from resetWidth, the widest
		// measured row plus padding, and its height wraps the content.
		if(popupWindow==null){
			//获取布局
			View view=((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.goods_list_sort_popup, null);
			
			lvSort=(ListView) view.findViewById(R.id.lvSort);
			//添加排序数据到集合
			groups = new ArrayList<String>();
			groups.add("默认排序");
			groups.add("发布时间由新到旧");
			groups.add("发布时间由旧到新");
			groups.add("价格由高到低");
			groups.add("价格由低到高");
			// 设置Adapter
			GoodsListSortAdapter groupAdapter=new GoodsListSortAdapter(this, groups);
			
			lvSort.setAdapter(groupAdapter);
			int windowW=resetWidth(groupAdapter,lvSort)[0];
		
			//init
			popupWindow = new PopupWindow(view,windowW,ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// 显示PopupWindow
		
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(v);
		//将 按钮的下拉图片修改成向上图片,顶部限制成蓝色。
				 sortText.setTextColor(getApplicationContext().getResources().getColor(R.color.text_blue));
		    sortImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.goods_list_top));
		    sortImg.getLayoutParams().width=25;
			sortImg.getLayoutParams().height=20;
			
			// The dismiss and item listeners are set again on every show, replacing the previous
			// ones.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					//将 按钮图片变回初状态,顶部颜色字体变回深灰色
					 sortText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
					 sortImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.sort));
					 sortImg.getLayoutParams().width=25;
						sortImg.getLayoutParams().height=20;
					
				}
			});
			
			//添加监听
			lvSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Picking a sort stores its label, restarts from page 1, empties the current
					// page list and reloads. Because pageIndex is 1, the response then builds a
					// fresh adapter.
					if(popupWindow!=null){
						sortType=groups.get(position);	
						pageIndex=1;
						if(goodlist!=null && mAdapter!=null){
							goodlist.clear();
							mAdapter.notifyDataSetChanged();
						}
						geneItems();
						popupWindow.dismiss();
					}
				}
		});
	}
	// Builds each adapter row and measures it with unspecified width and height, keeping the
	// widest width and the summed height. It returns {maxWidth + 20, totalHeight}: rows 180, 220
	// and 200 pixels wide give a width of 240. The caller here uses only the first element.
	public static int[] resetWidth(GoodsListSortAdapter resetFormViewAdapter,
			ListView resetlistview) {
		int maxW = 0;
		int allH = 0;
		ArrayList<View> listItems = new ArrayList<View>();
		for (int i = 0, count = resetFormViewAdapter.getCount(); i < count; i++) {
			View childView = resetFormViewAdapter.getView(i, null, resetlistview);
			listItems.add(childView);
			childView.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED));
			int childMeasuredWidth = childView.getMeasuredWidth();
			int childMeasuredHeight = childView.getMeasuredHeight();
			allH = allH + childMeasuredHeight;
			if (maxW < childMeasuredWidth) {
				maxW = childMeasuredWidth;
			}
		}
		
		// After measuring, each row view gets a fill-width, wrap-height list layout param.
		AbsListView.LayoutParams p= new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
		for (int j = 0; j < listItems.size(); j++) {
			View listItem = listItems.get(j);
			listItem.setLayoutParams(p);
		}
		
		return new int[] {maxW +20, allH};
	}

	

	// 列表刷新
	@Override
	public void onRefresh() {
		// After a two-second delay, restarts from page 1. onLoad runs right after the request
		// thread starts rather than when data arrives, so the header stops refreshing before the
		// new list appears.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// refreshCnt is static, so the count carries across instances.
				start = ++refreshCnt;
				pageIndex = 1;
				geneItems();
				onLoad();
			}
		}, 2000);
	}

	// 加载更多数据
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Once the last page has arrived, or without a network (geneItems then sends
				// nothing), pageIndex stops growing. onLoad still runs so the footer spinner stops.
				if (!addOver && NetWork.isNetWork(GoodListActivity.this)) {
					pageIndex++;
					geneItems();
				}
				onLoad();
			}
		}, 2000);
	}

	// 显示商品列表
	private void showListView() {

		// Called for each page-1 response. Each call creates a new adapter over that page,
		// dropping earlier pages, enables load-more and registers this activity for refresh and
		// load-more callbacks. The item click listener does nothing.
		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setPullLoadEnable(true);
		mAdapter = new GoodsAdapter(getApplicationContext(), goodlist);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
		mListView.setXListViewListener(this);
	}

	// Ends both the header and footer loading states and shows the refresh time to the minute.
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView
				.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm")
						.format(new Date()));
	}


	// 排序选择
	public int SortSelect(String strSort) {
		// 默认排序=0,发布时间由新到旧=1,发布时间由旧到新=2,价格由高到低=3,价格由低到高=4
		int sortNum = 0;
		// The comparisons are independent and need an exact match with the labels in groups. For
		// example, price high to low gives 3, which geneItems passes to GoodDao.getGoods as order.
		// An unmatched label, including the initial empty sortType, keeps 0.
		if (strSort.equals("默认排序")) {
			sortNum = 0;
		}
		if (strSort.equals("发布时间由新到旧")) {
			sortNum = 1;
		}
		if (strSort.equals("发布时间由旧到新")) {
			sortNum = 2;
		}
		if (strSort.equals("价格由高到低")) {
			sortNum = 3;
		}
		if (strSort.equals("价格由低到高")) {
			sortNum = 4;
		}
		if (strSort.equals(" ")) {
			sortNum = 0;
		}

		return sortNum;
	}
}
