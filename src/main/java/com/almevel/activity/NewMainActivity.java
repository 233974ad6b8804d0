/*
 * Runs the app's main screen, where a bottom bar of five tabs swaps fragments inside main_layout.
 * Clicks, onStart, onResume, activity results and the start-up tab all end in setTabSelection,
 * except a repeated map click. setTabSelection hides every known tab fragment, repaints the tab
 * icons and text colours, then shows or adds the chosen fragment in one committed transaction. The
 * current tab lives in currentFragmentNO, and clicks also copy it into the static
 * MainTopRightMenu.currentFragmentNO, which onResume reads back when MainTopRightMenu.onclick is
 * set. The back key must be pressed twice within two seconds to leave.
 */
package com.almevel.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import come.setbuy.view.MainTopRightMenu;

@SuppressLint({"NewApi","ResourceAsColor"}) @TargetApi(Build.VERSION_CODES.HONEYCOMB) public class NewMainActivity extends FragmentActivity implements View.OnClickListener{
		// fshouye holds tab 0, fxiangmu tab 2 and fzhanghu tab 4. Each is created once per
		// activity instance, or recovered by tag after recreation, and after that it is only shown
		// or hidden.
		private Fragment fshouye;
		private Fragment fditu;
		private Fragment fxiangmu;
		private Fragment fbaozhang;
		private Fragment fzhanghu;
		private FragmentManager fragmentManager;
		int her;
		private int lastIndex;
	
	private LinearLayout categoryLayout; 
	  private LinearLayout mains;
	  private LinearLayout homeLayout;
	  
	  private ImageView categoryImg ;
	   private ImageView mineimg;
		 private ImageView homeImg;
			 private LinearLayout cartLayout;
			   private ImageView cartImg;
			   private ImageView mapimg;
		 private LinearLayout mine;
	   private TextView categoryText;
	    private TextView perext;
		   private TextView homeText;
		   private TextView cartText;
		   // Tab requested at creation. It comes from saved state or the launch intent's
		   // "pageIndex" extra and defaults to 0. init turns it into a tab selection.
		   private int pageIndex=0;
  private LinearLayout mapLayout;
	  private TextView mapText;
	  private boolean  mapTabClicked=false;
	  // Map (tab 1) and cart (tab 3) fragments are kept with their own types because
	  // setTabSelection replaces them with new instances on each selection instead of reusing
	  // them.
	  ShopMapFragment  mapFragment=null;
	  ShoppingCart cartFragment;
	  private LinearLayout[] navLayouts; 
		 ImageView[] arrImgObj=new ImageView[4];
		 int[] arrImg={R.drawable.zhuye,R.drawable.dingwei,R.drawable.gouwuche,R.drawable.wode};
		 int[] arrImgSel={R.drawable.zhuye_sel,R.drawable.dingwei_sel,R.drawable.gouwuche_sel,R.drawable.wode_sel};
	  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_mainactivity);
		fragmentManager = getSupportFragmentManager(); 
		if (savedInstanceState != null) {
			pageIndex = savedInstanceState.getInt("pageIndex");
			
			// 取回系统恢复的页签Fragment，避免再添加一份
			fshouye = fragmentManager.findFragmentByTag("fshouye");
			// The casts assume the tags "page1" and "page3" only ever hold a ShopMapFragment and a
			// ShoppingCart, which setTabSelection guarantees by adding only those types under
			// these tags.
			mapFragment = (ShopMapFragment) fragmentManager.findFragmentByTag("page1");
			fxiangmu = fragmentManager.findFragmentByTag("fxiangmu");
			cartFragment = (ShoppingCart) fragmentManager.findFragmentByTag("page3");
			fzhanghu = fragmentManager.findFragmentByTag("fzhanghu");
			Log.i("info", "set page:" + pageIndex);
		} else {
			Intent intent = getIntent();
			if (intent != null) {
				// With no "pageIndex" extra the home tab, 0, is used.
				pageIndex = intent.getIntExtra("pageIndex", 0);
				Log.i("info", "set page2:" + pageIndex);
			}

		}
		// Must run after pageIndex and the fragment fields are set, because init selects a tab
		// straight away and would add a second copy of any fragment whose field is still null.
		init(); // 初始化控件 

	}
	
	// The launch intent's extras are saved with the current tab as "pageIndex", so a recreated
	// activity reopens the tab that was showing.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (getIntent() != null && getIntent().getExtras() != null) {
			outState.putAll(getIntent().getExtras());
		}
		// Written after putAll, so the current tab overrides any "pageIndex" value copied from the
		// launch extras. For example, an app opened on tab 2 and then moved to tab 4 saves 4.
		outState.putInt("pageIndex", currentFragmentNO);
	}
	LinearLayout navLayout;
	LinearLayout main_layout;
	 private void init(){
		    navLayout=(LinearLayout)findViewById(R.id.navLayout);
			homeLayout=(LinearLayout) findViewById(R.id.iv_chat);
			homeLayout.setOnClickListener(this);
			homeImg=(ImageView) findViewById(R.id.iv_chat_img);
			mapLayout=(LinearLayout)findViewById(R.id.iv_map);
			mapLayout.setOnClickListener(this);
			mapimg=(ImageView) findViewById(R.id.iv_map_img);
			categoryLayout=(LinearLayout) findViewById(R.id.iv_talk);//分类
			categoryLayout.setOnClickListener(this);
			categoryImg=(ImageView) findViewById(R.id.iv_talk_img);
			cartLayout=(LinearLayout) findViewById(R.id.iv_tool);//购物车
			cartLayout.setOnClickListener(this);
			cartImg=(ImageView) findViewById(R.id.iv_tool_img);
			mine=(LinearLayout) findViewById(R.id.iv_person);
			mine.setOnClickListener(this);
			mineimg=(ImageView) findViewById(R.id.iv_person_img);

			homeText=(TextView) findViewById(R.id.iv_chat_text);
			categoryText=(TextView) findViewById(R.id.iv_talk_text);
			cartText=(TextView) findViewById(R.id.iv_tool_text);
			perext=(TextView) findViewById(R.id.iv_person_text);
			mapText=(TextView) findViewById(R.id.iv_map_text);
			main_layout=(LinearLayout)findViewById(R.id.main_layout);
			// Cases 0 to 4 copy pageIndex into currentFragmentNO and select it. Any other value,
			// such as 7, selects nothing and leaves currentFragmentNO at 0, so the following
			// onStart shows the home tab.
			switch (pageIndex) {
			case 0:
				currentFragmentNO=0;

				setTabSelection(currentFragmentNO,0,0);
				break;
			case 1:
				currentFragmentNO=1;

				setTabSelection(currentFragmentNO,0,0);
				break;
			case 2:
				currentFragmentNO=2;
				setTabSelection(currentFragmentNO,0,0);

				
				break;
			case 3:
				currentFragmentNO=3;

				setTabSelection(currentFragmentNO,0,0);
				break;
			case 4:
				currentFragmentNO=4;
				setTabSelection(currentFragmentNO,0,0);

				break;
			default:
				break;
			}
	}
	 @SuppressLint("ResourceAsColor")
	 @Override
		public void onClick(View v) {
		 
		 // Resets all five tabs to the unselected look first. An unmatched view id therefore
		 // leaves the bar with no tab highlighted.
		 clearSelection();
		switch (v.getId()){
		case R.id.iv_chat:	
			currentFragmentNO = 0;
			// The static copy lets onResume return to this tab when MainTopRightMenu.onclick has
			// been set.
			MainTopRightMenu.currentFragmentNO=0;
			setTabSelection(currentFragmentNO,0,0);
			mapTabClicked=false;
			break;
		case R.id.iv_map:
			MainTopRightMenu.currentFragmentNO=1;
			 currentFragmentNO=1;
			// mapTabClicked is true only while the map tab was the last one clicked. A repeat click then
			// only repaints the tab bar and keeps the existing map instead of rebuilding it.
			if(!mapTabClicked){
				setTabSelection(currentFragmentNO,0,0);
			}else{
				
				// clearSelection has just greyed every tab, so this repeats the look of
				// setTabSelection case 1 by hand, without starting a transaction, and the map
				// already on screen stays as it is.
				homeImg.setImageResource(R.drawable.shouye_a);
				 mapimg.setImageResource(R.drawable.map_b);
				 categoryImg.setImageResource(R.drawable.fenlei_a);
				 cartImg.setImageResource(R.drawable.gouwu_a);
				 mineimg.setImageResource(R.drawable.mine_a);
				 homeText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
				   mapText.setTextColor(getApplicationContext().getResources().getColor(R.color.text_blue));
				   categoryText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
				   cartText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
				   perext.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
			}
		 
			 mapTabClicked=true;
			break;
		case R.id.iv_talk:
			MainTopRightMenu.currentFragmentNO=2;
			currentFragmentNO=2;

			setTabSelection(currentFragmentNO,0,0);
			 mapTabClicked=false;
			break;
		case R.id.iv_tool:
			currentFragmentNO=3;
			MainTopRightMenu.currentFragmentNO=3;

			setTabSelection(currentFragmentNO,0,0);
			 mapTabClicked=false;
			break;
		case R.id.iv_person:
			currentFragmentNO=4;
			MainTopRightMenu.currentFragmentNO=4;
			
			setTabSelection(currentFragmentNO,0,0);
			 mapTabClicked=false;
			break;
		default:break;
		}
		}
    @Override
	protected void onRestart() {
 
		super.onRestart();

	}



	@Override
	protected void onStart() {
		super.onStart();
	// This runs on every start, including the first one right after onCreate, so the initial tab
	// is selected twice. Tabs 0, 2 and 4 reuse their cached fragment. Tabs 1 and 3 replace
	// their ShopMapFragment and ShoppingCart each time.
	setTabSelection(currentFragmentNO,0,0);

	}

	

	@Override
	protected void onStop() {

		super.onStop();
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	// Request codes 100 to 103, each returned with result 101, select tabs 1 to 4 in that order.
	// For example, requestCode 102 with resultCode 101 opens the cart tab. Any other pair leaves
	// the tab unchanged.
	if(requestCode==100&&resultCode==101){
		currentFragmentNO=1;
		setTabSelection(currentFragmentNO,0,0);
		
	}
	if(requestCode==101&&resultCode==101){
		currentFragmentNO=2;
		setTabSelection(currentFragmentNO,0,0);
		
	}
	if(requestCode==102&&resultCode==101){
		currentFragmentNO=3;
		setTabSelection(currentFragmentNO,0,0);
		
	}
	if(requestCode==103&&resultCode==101){
		currentFragmentNO=4;
		setTabSelection(currentFragmentNO,0,0);
		
	}
	}
	
    // Index of the tab on screen. setTabSelection, init, the click handler, onActivityResult and
    // onResume write it, and onStart and onSaveInstanceState read it.
    public int currentFragmentNO = 0;
	public boolean sdkk = true;
	// Shows tab index (0 to 4), recolours the tab bar and commits one transaction. Any other index
	// leaves every fragment hidden. catId is passed to the category fragment only when autoSelect
	// is 1.
	public void setTabSelection(int index,int catId,int autoSelect) {
		// 记录当前页签：首页快捷入口切换页签后，onStart 仍停在该页签
		currentFragmentNO = index;
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Each case highlights exactly one tab, using the "_b" drawable and text_blue, and resets
		// the other four to "_a" and content_black.
		switch (index) {
		case 0:
			homeImg.setImageResource(R.drawable.shouye_b);
			 mapimg.setImageResource(R.drawable.map_a);
			 categoryImg.setImageResource(R.drawable.fenlei_a);
			 cartImg.setImageResource(R.drawable.gouwu_a);
			 mineimg.setImageResource(R.drawable.mine_a);
			 homeText.setTextColor(getApplicationContext().getResources().getColor(R.color.text_blue));
			   mapText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black	));
			   categoryText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
			   cartText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
			   perext.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
			// A null field means the home fragment was never added in this instance or restored by
			// tag. It is then created once with the "fshouye" tag that onCreate uses to find it
			// again.
			if (fshouye == null) {
				fshouye=MainsFragment.getInstance();
				transaction.add(R.id.main_layout, fshouye, "fshouye");
				
			} else {
				transaction.show(fshouye);
			}
			break;
		case 1:
			homeImg.setImageResource(R.drawable.shouye_a);
			 mapimg.setImageResource(R.drawable.map_b);
			 categoryImg.setImageResource(R.drawable.fenlei_a);
			 cartImg.setImageResource(R.drawable.gouwu_a);
			 mineimg.setImageResource(R.drawable.mine_a);
			 homeText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
			   mapText.setTextColor(getApplicationContext().getResources().getColor(R.color.text_blue));
			   categoryText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
			   cartText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
			   perext.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
			
			if(mapFragment==null){
				mapFragment=new ShopMapFragment();
				transaction.add(R.id.main_layout, mapFragment, "page1");
			}else{
				// hideFragments has already queued a hide for the old map. The remove then drops
				// it, and a fresh ShopMapFragment is added under the same tag in the same
				// transaction, so only one "page1" fragment exists once it commits.
				transaction.remove(mapFragment);
				mapFragment=new ShopMapFragment();
				transaction.add(R.id.main_layout, mapFragment, "page1");
			}
		
			break;
			
			 
		
		case 2:
			homeImg.setImageResource(R.drawable.shouye_a);
			 mapimg.setImageResource(R.drawable.map_a);
			 categoryImg.setImageResource(R.drawable.fenlei_b);
			 cartImg.setImageResource(R.drawable.gouwu_a);
			 mineimg.setImageResource(R.drawable.mine_a);
			 homeText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
			   mapText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
			   categoryText.setTextColor(getApplicationContext().getResources().getColor(R.color.text_blue));
			   cartText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
			   perext.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
			if (fxiangmu == null) {
				
				if(autoSelect==1){
				 // A newly built category fragment receives catId and autoSelect through its
				 // factory. A fragment that already exists is told to change type further down
				 // instead.
				 fxiangmu =GoodCategoryActivity.getInstance(catId,autoSelect);
				}
				else{
					 fxiangmu =GoodCategoryActivity.getInstance();
				}
				transaction.add(R.id.main_layout, fxiangmu, "fxiangmu");
			} else {
				transaction.show(fxiangmu);
				// An already created category fragment switches to type catId instead of being
				// rebuilt.
				if(autoSelect==1){
					 ((GoodCategoryActivity) fxiangmu).showType(catId);
				}
			}
			
			// Resetting the flag here means a later map click rebuilds the map, even when another
			// caller has switched to the category tab.
			mapTabClicked=false;
			break;
		
		case 3:
			homeImg.setImageResource(R.drawable.shouye_a);
			 mapimg.setImageResource(R.drawable.map_a);
			 categoryImg.setImageResource(R.drawable.fenlei_a);
			 cartImg.setImageResource(R.drawable.gouwu_b);
			 mineimg.setImageResource(R.drawable.mine_a);
			 homeText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
			   mapText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
			   categoryText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
			   cartText.setTextColor(getApplicationContext().getResources().getColor(R.color.text_blue));
			   perext.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
			   // A new cart replaces the old one on every selection, as the map does.
			   if (cartFragment != null) {
				   // The old cart is removed before the new one takes the "page3" tag, so at most
				   // one cart is attached.
				   transaction.remove(cartFragment);
			   }
			   cartFragment = new ShoppingCart();
			   transaction.add(R.id.main_layout, cartFragment, "page3");
			break;
		
		case 4:
			homeImg.setImageResource(R.drawable.shouye_a);
			 mapimg.setImageResource(R.drawable.map_a);
			 categoryImg.setImageResource(R.drawable.fenlei_a);
			 cartImg.setImageResource(R.drawable.gouwu_a);
			 mineimg.setImageResource(R.drawable.mine_b);
			 homeText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
			   mapText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
			   categoryText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
			   cartText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
			   perext.setTextColor(getApplicationContext().getResources().getColor(R.color.text_blue));

			// Created only once, like the home fragment. Later selections reuse the same instance
			// through show.
			if (fzhanghu == null) {
				fzhanghu = AccountNewManageActivity.getInstance();
		
				transaction.add(R.id.main_layout, fzhanghu, "fzhanghu");
			} else {
				transaction.show(fzhanghu);
			}
			break;
	
		default:
			break;
		}
		// Commit does not run at once; the manager applies the transaction later on the main
		// thread. Committing after the activity has saved its state throws IllegalStateException.
		transaction.commit();
	}

	// Paints all five tabs as unselected, matching the "_a" drawables and content_black colour
	// that setTabSelection gives non-selected tabs.
	private void clearSelection() {
		
		homeImg.setImageResource(R.drawable.shouye_a);
		 mapimg.setImageResource(R.drawable.map_a);
		 categoryImg.setImageResource(R.drawable.fenlei_a);
		 cartImg.setImageResource(R.drawable.gouwu_a);
		 mineimg.setImageResource(R.drawable.mine_a);
		 homeText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
		   mapText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
		   categoryText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
		   cartText.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
		   perext.setTextColor(getApplicationContext().getResources().getColor(R.color.content_black));
	}
	// Queues a hide for each tab fragment that has been created. Null fields, meaning tabs never
	// opened, are skipped, so the chosen fragment becomes the only visible one.
	private void hideFragments(FragmentTransaction transaction) {

		if (fshouye != null) {
			transaction.hide(fshouye);
		}
		if(mapFragment!=null){
			transaction.hide(mapFragment);
		}
	
		if (fxiangmu != null) {
			transaction.hide(fxiangmu);
		}
		if (cartFragment != null) {
			transaction.hide(cartFragment);
		}
	
		if (fzhanghu != null) {
			transaction.hide(fzhanghu);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MainTopRightMenu.onclick is a static flag. When set, the tab stored in
		// MainTopRightMenu.currentFragmentNO is shown again. The flag is cleared afterwards in
		// every case, so one click causes only one switch.
		if(MainTopRightMenu.onclick){
			currentFragmentNO=MainTopRightMenu.currentFragmentNO;
			setTabSelection(currentFragmentNO,0,0);
		
		}
		MainTopRightMenu.onclick=false;
		
	}
	private boolean isExit = false;
	// The delayed message posted by exit clears isExit, which ends the window for a second back
	// press.
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	// Back is consumed without calling super, so the default back handling never finishes the
	// activity. Only exit's second press leaves. Other keys fall through to the framework.
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// The first press sets isExit, shows the "press again to exit" toast and queues a reset 2000
	// ms later. A second press before that reset leaves. For example, presses at 0 s and 1.5 s
	// exit, while a press at 2.5 s only shows the toast again.
	public void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
						// The home screen is brought to the front first, then the application-wide
						// exit on MyApplication runs.
						Intent intent = new Intent(Intent.ACTION_MAIN);
              intent.addCategory(Intent.CATEGORY_HOME);
              startActivity(intent);
			MyApplication.getInstance().exit();
		}
	}
}
