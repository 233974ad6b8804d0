/*
 * Shows a navigation popup at the screen's right edge and opens the screen for the tapped row.
 * showBelow builds the list from parallel label and icon arrays and caches the popup per context
 * in static fields. A tap dismisses the popup and calls open. open either records a main-screen
 * page in currentFragmentNO and onclick and brings NewMainActivity back, or starts a separate
 * activity.
 */
package come.setbuy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.almevel.activity.DemandActivity;
import com.almevel.activity.MyAllOrderListActivity;
import com.almevel.activity.NewMainActivity;
import com.almevel.activity.R;
import com.almevel.activity.UpgradingApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 右上角导航菜单：首页、商品分类、集采需求、购物车、我的、我的订单、申请升级
 */
public class MainTopRightMenu {

	/** 主界面当前页：0首页，1地图，2分类，3购物车，4我的 */
	public static int currentFragmentNO;
	/** 为true时NewMainActivity在onResume中切换到currentFragmentNO */
	public static boolean onclick;

	private static PopupWindow menu;
	private static Context context;
	private static int leftMargin;

	/**
	 * txt, img and tab are read at the same position, so a new entry must go into all three at the
	 * same index.
	 */
	private static final String[] txt = { "首页", "商品分类", "集采需求", "购物车",
			"我的", "我的订单", "申请升级" };
	private static final int[] img = { R.drawable.menu_home,
			R.drawable.menu_good, R.drawable.menu_dem, R.drawable.menu_cart,
			R.drawable.menu_my, R.drawable.menu_order, R.drawable.menu_up };
	/** 条目对应的主界面页，-1为打开其它界面 */
	private static final int[] tab = { 0, 2, -1, 3, 4, -1, -1 };

	private MainTopRightMenu() {
	}

	/**
	 * 在指定的位置下方显示菜单
	 */
	public static void showBelow(Context context, View v) {
		if (MainTopRightMenu.context != context || menu == null) {
			MainTopRightMenu.context = context;
			View view = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
			ListView lv = (ListView) view.findViewById(R.id.listView);
			ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < txt.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("img", img[i]);
				map.put("txt", txt[i]);
				data.add(map);
			}
			SimpleAdapter sa = new SimpleAdapter(context, data,
					R.layout.right_top_menu_listview_item, new String[] {
							"img", "txt" }, new int[] {
							R.id.right_top_menu_listview_item_img,
							R.id.right_top_menu_listview_item_txt });
			lv.setAdapter(sa);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					menu.dismiss();
					open(position);
				}
			});
			// Only the width from resetWidth is used: the widest row plus 20 px. The offset
			// computed next needs an Activity context and lines the popup's right edge up with the
			// screen's; a 720 px screen and a 250 px popup give 470.
			int windowW = PopMenu.resetWidth(sa, lv)[0];
			// 靠屏幕右侧显示
			leftMargin = ((Activity) context).getWindowManager()
					.getDefaultDisplay().getWidth() - windowW;
			menu = new PopupWindow(view, windowW, ViewGroup.LayoutParams.WRAP_CONTENT);
			menu.setBackgroundDrawable(new BitmapDrawable());
			menu.setOutsideTouchable(true);
			menu.setFocusable(true);
		}
		menu.showAsDropDown(v, leftMargin, 0);
	}

	// 主界面的页经NewMainActivity切换，其余条目直接打开界面
	private static void open(int position) {
		Intent intent;
		// Rows whose tab value is 0 or more go through NewMainActivity; row 1, for example, sets
		// currentFragmentNO to 2. Rows 2, 5 and 6 hold −1 and fall through to the branches below.
		if (tab[position] >= 0) {
			currentFragmentNO = tab[position];
			onclick = true;
			intent = new Intent(context, NewMainActivity.class);
			// CLEAR_TOP removes the activities above an existing NewMainActivity in the task, so
			// the user lands back on the main screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else if (position == 2) {
			intent = new Intent(context, DemandActivity.class);
		} else if (position == 5) {
			intent = new Intent(context, MyAllOrderListActivity.class);
		} else {
			intent = new Intent(context, UpgradingApplication.class);
		}
		context.startActivity(intent);
	}
}
