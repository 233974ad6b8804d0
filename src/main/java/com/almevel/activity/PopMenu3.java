/*
 * Builds and shows a dropdown popup with two fixed text rows, kept in static fields and shared as
 * a single instance. getMenu creates the list, adapter and popup, sizes the popup from the widest
 * measured row through resetWidth, and works out a left offset from the screen width. showBelow
 * calls getMenu, then drops the popup under an anchor view. Picking a row writes its text into
 * AccountNewBalanActivity.radioBtn3 and dismisses the popup.
 */
package com.almevel.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class PopMenu3 {
	
	private static SimpleAdapter sa;
	static ArrayList<HashMap<String,Object>>  data;
	private static ListView lv;
	private  PopMenu3(){}
	private static Context context;
	private static PopupWindow menu;
	private static int leftMargin;
	private static int  windowW;//菜单视图的宽度
	private static int widthPercent = 3;
	/**
	 * 获得单例菜单
	 * @param context
	 */
	private static void getMenu(Context context){
		// Rebuilt only when a different context is passed or no popup exists yet; otherwise the
		// cached popup is reused.
		if(PopMenu3.context != context || menu==null){
			PopMenu3.context = context;
			lv = new ListView(context);
			
			data = new ArrayList<HashMap<String,Object>>();
			// txt and yuan are parallel arrays and must keep the same length; every yuan value is
			// empty.
			String txt[] = new String[]{"存款记录","取款记录"};
			String yuan[] = new  String[]{"",""};
			
			HashMap<String,Object> map;
			for(int i=0;i<txt.length;i++){
				map = new HashMap<String,Object>();
				map.put("txt", txt[i]);
				map.put("yuan", yuan[i]);
				data.add(map);
			}
			sa =new SimpleAdapter(context,
					data,
					R.layout.account_pop_item,
					new String[]{"txt","yuan"},
					new int[]{R.id.tvAccountPrice,R.id.tvAccountYuan});
			lv.setAdapter(sa);
			lv.setPadding(1, 1, 1, 0);
			lv.setBackgroundColor(Color.rgb(204, 204, 204));
			lv.setDivider(null);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(PopMenu3.menu!=null){
						// The position indexes data directly, because the adapter's rows follow
						// the order of data.
						Object str = PopMenu3.data.get(position).get("txt");
						AccountNewBalanActivity.radioBtn3.setText(str.toString());
						PopMenu3.menu.dismiss();
					}
				}
			});
			// Only the width from the result is kept.
			windowW = resetWidth(sa,lv)[0];
			// 菜单靠屏幕右侧显示的左边距
			leftMargin = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth() - windowW;
			menu = new PopupWindow(lv, windowW, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable is set so that outside touches and back can dismiss the popup
			// on older platform releases.
			menu.setBackgroundDrawable(new BitmapDrawable());
			menu.setOutsideTouchable(true);
			menu.setFocusable(true);
		}	
	}
	

	/**
	 * Builds each row through the adapter with no recycled view, measures it with no constraints,
	 * and returns the widest width plus 20 together with the summed height; rows 120 and 150 px
	 * wide give a width of 170.
	 */
	public static  int[] resetWidth(SimpleAdapter sa,ListView lv){
		int maxW=0;//记录最大宽度的child
		int sumHeight=0;//记录总高度
		ArrayList<View> views =new ArrayList<View>();
		for(int i=0;i<sa.getCount();i++){
			View child=sa.getView(i, null, lv);
			views.add(child);
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			child.measure(w, h);
			int width = child.getMeasuredWidth();
			int height=child.getMeasuredHeight();
	        sumHeight+=height;
			if(maxW<width){
				maxW=width;
			}
		}
		
		AbsListView.LayoutParams p = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		for(int i=0;i<views.size();i++){
			views.get(i).setLayoutParams(p);
		}
		
		return new int[]{maxW+20,sumHeight};
	}

	/**
	 * 显示菜单（下）
	 * @param context
	 * @param view
	 */
	public static void showBelow(Context context,View view){
		getMenu(context);
		if(menu!=null){
			// The popup is shown below the anchor, shifted right by leftMargin from the anchor's
			// left edge.
			menu.showAsDropDown(view, leftMargin, 0);
		}
		
	}
	
}
