/*
 * Shows a drop-down list of fixed recharge amounts below a given view; tapping a row copies its
 * amount into AccountRechargeActivity.edt and closes the popup. showBelow calls getMenu, which
 * builds the list, adapter and PopupWindow into static fields and reuses them while the same
 * context is passed. resetWidth measures the rows to size the popup.
 */
package come.setbuy.view;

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

import com.almevel.activity.AccountRechargeActivity;
import com.almevel.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 弹出选择框，设置条目宽度
 *
 */
public class PopMenu {

	private static PopupWindow menu;// 总使用一个对象即可

	
	static ArrayList<HashMap<String, Object>> data;
	
	private static int widthPercent = 3;

	private static int windowW;// 默认显示区域宽度
	private static int leftMargin;// 默认显示边界

	private static ListView lv;
	private static SimpleAdapter sa;
	private static Context context;

	private PopMenu(ArrayList<HashMap<String, Object>> data) {
		PopMenu.data = data;
	}

	/*
	 * 初始化变值，只需要执行一次(context变值了，就执行，说明可能更换了界面或者其它原因)
	 */
	private static void getMenu(Context context) {

		// Rebuilds only when the context differs by identity or no popup exists yet; otherwise the
		// cached popup, list and data are shown again.
		if (PopMenu.context != context || menu == null) {
			PopMenu.context = context;
			lv = new ListView(context);
			
			  data = new ArrayList<HashMap<String, Object>>();
			
			String [] txt={"1","200","300","400","500"};
			String [] yuan={"元","元","元","元","元"};
			
						//通过遍历，出数组data数据
			  for (int i = 0; i < txt.length; i++) {
				HashMap<String, Object> map=new HashMap<String, Object>();
				map.put("txt", txt[i]);
				map.put("yuan", yuan[i]);
				data.add(map);
			}
			
			  sa= new SimpleAdapter(context, data, 
			  R.layout.account_pop_item,
			  new String[]{"txt","yuan"},
			  new int[]{R.id.tvAccountPrice,R.id.tvAccountYuan});
			  lv.setAdapter(sa);
			  lv.setPadding(1, 1, 1, 0);
			  lv.setBackgroundColor(Color.rgb(204,204,204));
			  lv.setDivider(null);
			  lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					if(menu !=null){
						// The position indexes data directly, because the adapter shows the rows
						// in data's order.
						//框框上修改文字
						AccountRechargeActivity.edt.setText(data.get(position).get("txt").toString());
						
						//隐藏框框
						menu.dismiss();
					}
				}
			});

			 windowW = resetWidth(sa, lv)[0]; // 确定 框框 的实际显示宽度
			 // Display width minus popup width, e.g. 720 - 200 = 520, used as the x offset in
			 // showBelow; the cast fails unless the context is an Activity.
			 leftMargin=(((Activity) context).getWindowManager().getDefaultDisplay().getWidth())-windowW;
			
			menu = new PopupWindow(lv, windowW, ViewGroup.LayoutParams.WRAP_CONTENT);
			// An empty background drawable is set alongside outside-touchable and focusable so
			// that touches outside the popup can dismiss it.
			menu.setBackgroundDrawable(new BitmapDrawable());
			menu.setOutsideTouchable(true);
			menu.setFocusable(true);
		}
	}

	/**
	 * 返回最终确定指定的宽度 使用 simpleAdapter
	 */
	public static int[] resetWidth(SimpleAdapter sa, ListView lv) {
		int maxH = 0;
		int maxW = 0;

		ArrayList<View> views = new ArrayList<View>();
		for (int i = 0; i < sa.getCount(); i++) {
			// A null convertView inflates a fresh row each time, and UNSPECIFIED specs let it
			// report its natural size.
			View view = sa.getView(i, null, lv);
			views.add(view);
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			view.measure(w, h);
			int width = view.getMeasuredWidth();
			int height = view.getMeasuredHeight();
			// Heights are summed because rows stack vertically, while the width keeps only the
			// widest row.
			maxH += height;
			if (maxW < width)
				maxW = width;
		}
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < views.size(); i++) {
			views.get(i).setLayoutParams(params);
		}

		// Adds 20 pixels of slack to the width; getMenu reads only index 0.
		return new int[] { maxW+20, maxH };
	}

	/**
	 * 在指定的位置下方显示 框框内容
	 */
	public static void showBelow(Context context, View v) {

		getMenu(context);

		if (menu != null) {
			// Offsets the popup leftMargin pixels right of the anchor's left edge, directly under
			// it.
			menu.showAsDropDown(v, leftMargin, 0);
		}

	}

}
