/*
 * Fragment that loads the goods category tree over the network and shows it as a vertical tab
 * strip beside a ViewPager. onCreateView starts the request, and the worker thread stores the
 * response in ResMap and posts message 1. The handler then parses the tree entry into Category
 * objects, builds one tab per category and attaches the pager adapter. When autoSelect is 1, it
 * also clicks the tab whose tag equals selectCatId. A tab click moves the pager, and each page
 * change recolours the tabs and scrolls the strip so the chosen tab sits mid-view.
 */
package com.almevel.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.adapter.GoodCategoryAdapter;
import com.almevel.dao.GoodDao;
import com.almevel.dao.SetParamDao;
import com.almevel.model.Category;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.NetWork;
import com.almevel.utils.SystemBarTintManager;

import come.setbuy.view.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class GoodCategoryActivity extends Fragment{
	private List<Category> list;
	private TextView[] toolsTextViews;
	private View[] views;
	private ScrollView scrollView;
	private int scrollViewHeight = 0, scrollViewMiddle = 0;
	private int currentItem = 0;// 默认选中的列
	/**
	 * Static, so the values from the latest getInstance(int,int) call are shared by every instance
	 * and survive a later no-argument getInstance call.
	 */
	static int selectCatId;
	static int autoSelect;
	private View mainView;//总的页面
	public View title;//topbar
	public ImageView Back,Menu,Search;
	public TextView TitleMsg;

	public static GoodCategoryActivity getInstance(int cat_id,int auto) {
		selectCatId = cat_id;
		autoSelect = auto;
		GoodCategoryActivity fragment = new GoodCategoryActivity();
		return fragment;
	}
	
	public static GoodCategoryActivity getInstance() {
		GoodCategoryActivity fragment = new GoodCategoryActivity();
         return fragment;
     }

	private GoodCategoryAdapter adapter;
	private Map<String, String> ResMap;
	private Context context;
	private LayoutInflater inflater;
	private CustomProgressDialog pd;
	private ViewPager categoryPager;
	private View titleview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();
	}

	Handler categoryHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}

			switch (msg.what) {
			case 1:
				// Nothing is built when validation fails or the tree is empty, so toolsTextViews
				// and views stay unset.
				if (MessgeUtil.DataIsOk(ResMap, getActivity())) {
					
				String treemap = SetParamDao.mapGetByKey(
						ResMap, "tree");
				list = SetParamDao.getTrees(treemap);
				if (list == null || list.isEmpty()) {
					Toast.makeText(context, "数据请求错误！", Toast.LENGTH_SHORT).show();
				} else {
					showGoodCategory();
					showGoodCategoryPager();

					if (autoSelect == 1) {
						// Each tab's tag holds its category id from showGoodCategory. Clicking the
						// matching view moves the pager to that index through toolsItemListener.
						for (int i = 0; i < toolsTextViews.length; i++) {
							if (selectCatId == Integer
									.parseInt(toolsTextViews[i].getTag()
											.toString()))
								((LinearLayout) views[i]).performClick();
						}
					}
				}
				}
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.goods_category, null);
		MyApplication.getInstance().addActivity(getActivity());
		initInfo(mainView);
		initTopBar();
		return mainView;
	}

	private void initInfo(View view) {
		// The request starts before scrollView and inflater are assigned. This still works because
		// the handler runs on the main thread only after onCreateView has returned.
		doGoodCategory();
		titleview = view.findViewById(R.id.catelayout);
		
		scrollView = (ScrollView) mainView.findViewById(R.id.scrollView1);
		inflater = LayoutInflater.from(context);
	}
	
	@SuppressWarnings("deprecation")
	public void initTopBar() {
		// On KitKat and above, the title area is made 140 px tall with 50 px of top padding, so
		// its content sits below the now translucent status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ViewGroup.LayoutParams para = titleview.getLayoutParams();
			para.height = 140;
			titleview.setLayoutParams(para);
			titleview.setPadding(0, 50, 0, 0);
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
		tintManager.setStatusBarTintEnabled(false);// 通知栏所需颜色
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
		
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = ((Activity) context).getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears only the translucent-status bit and leaves the other window flags as they
		// were.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void doGoodCategory() {
		// Without a network connection nothing is requested and no dialog appears, so the tabs are
		// never built.
		if (NetWork.isNetWork(getActivity())) {
			pd = new CustomProgressDialog(context, "加载中....",
					R.anim.frame_dialog1);
			pd.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = categoryHandler.obtainMessage(); // 为防止频繁产生新的对象
					msg.what = 1;
					ResMap = GoodDao.goodCategory();
					categoryHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	private void showGoodCategory() {
		adapter = new GoodCategoryAdapter(getFragmentManager(), list);
		LinearLayout toolsLayout = (LinearLayout) mainView
				.findViewById(R.id.categorylinearlayout);
		toolsTextViews = new TextView[list.size()];
		views = new View[list.size()];
		for (int i = 0; i < list.size(); i++) {
			View view = inflater.inflate(R.layout.goods_category_item, null);
			// The view id equals the list index, which toolsItemListener uses as the pager page
			// number.
			view.setId(i);
			view.setOnClickListener(toolsItemListener);
			TextView textView = (TextView) view
					.findViewById(R.id.tvCategoryItem);
			textView.setText(list.get(i).getLabel());
			textView.setTag(list.get(i).getCat_id());
			toolsLayout.addView(view);

			toolsTextViews[i] = textView;
			views[i] = view;
		}
		changeTextColor(0);
	}

	private void showGoodCategoryPager() 
	{	categoryPager = (ViewPager) mainView.findViewById(R.id.ViewPager1);
		categoryPager.setAdapter(adapter);

		categoryPager.setOnPageChangeListener(onPageChangeListener);
	}

	public View.OnClickListener toolsItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			categoryPager.setCurrentItem(v.getId());
		}
	};

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			if (categoryPager.getCurrentItem() != position) {
				categoryPager.setCurrentItem(position);
			}
			// Tabs are recoloured and scrolled only when the page really changes, and currentItem
			// then records the new page. A first selection of page 0 is skipped because
			// changeTextColor(0) has already run.
			if (currentItem != position) {
				changeTextColor(position);
				changeTextLocation(position);
			}
			currentItem = position;
		}
	};

	/**
	 * Resets every other tab to a transparent background and black text, then gives tab id a white
	 * background and text_blue text. id must be a valid index.
	 */
	private void changeTextColor(int id) {
		for (int i = 0; i < toolsTextViews.length; i++) {
			if (i != id) {
				toolsTextViews[i]
						.setBackgroundResource(android.R.color.transparent);
				toolsTextViews[i].setTextColor(Color.BLACK);
			}
		}

		toolsTextViews[id].setBackgroundResource(android.R.color.white);
		toolsTextViews[id].setTextColor(this.getResources().getColor(
				R.color.text_blue));
	}

	private void changeTextLocation(int clickPosition) {
		// Centres the tab in the scroll view. With top 900, height 60 and a scroll view 800 tall,
		// y = 900 - 400 + 30 = 530, which puts the tab centre at 930, 400 below the scroll offset.
		final int y = (views[clickPosition].getTop()) - getScrollViewMiddle()
				+ getViewheight(views[clickPosition]) / 2;
		scrollView.smoothScrollTo(0, y);
	}

	private int getScrollViewMiddle() {
		if (scrollViewMiddle == 0)
			scrollViewMiddle = getScrollViewheight() / 2;
		return scrollViewMiddle;
	}

	private int getScrollViewheight() {
		// The height is cached once it is nonzero. Before layout it reads 0, so it is recomputed
		// on each call until a real size exists.
		if (scrollViewHeight == 0) {
			scrollViewHeight = scrollView.getBottom() - scrollView.getTop();
		}
		return scrollViewHeight;
	}

	private int getViewheight(View view) {
		return view.getBottom() - view.getTop();
	}
	
	//当页面存在的时候，跳到具体类型
	public void showType(int selectCatId){
		// Does nothing until the tabs are built. After that, it clicks the tab whose category id
		// equals the argument, which moves the pager there.
		if(views!=null){
			for (int i = 0; i < toolsTextViews.length; i++) {
					if (selectCatId == Integer
							.parseInt(toolsTextViews[i].getTag()
									.toString())){
						((LinearLayout) views[i]).performClick();
					}
			}
		}
	}
}
