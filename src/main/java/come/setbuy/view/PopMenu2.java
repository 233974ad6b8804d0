/*
 * Shows a popup of five withdrawal amounts at the screen's right edge and writes the tapped amount
 * into AccountTixianActivity.qxmany. The popup is built once per context and cached in static
 * fields. Its width comes from PopMenu.resetWidth and its x offset from the screen width. A tap
 * fills the field and then dismisses the popup.
 */
package come.setbuy.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.almevel.activity.AccountTixianActivity;
import com.almevel.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 取现金额选择框，选中的金额填入AccountTixianActivity.qxmany
 */
public class PopMenu2 {

	private static PopupWindow menu;
	private static Context context;
	private static int leftMargin;
	private static final String[] txt = { "100", "200", "300", "400", "500" };

	private PopMenu2() {
	}

	/**
	 * 在指定的位置下方显示 框框内容
	 */
	public static void showBelow(Context context, View v) {
		if (PopMenu2.context != context || menu == null) {
			PopMenu2.context = context;
			View view = LayoutInflater.from(context).inflate(R.layout.account_pop, null);
			ListView lv = (ListView) view.findViewById(R.id.lvRecharge);
			ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < txt.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("txt", txt[i]);
				// Every row gets the same unit text next to its amount.
				map.put("yuan", "元");
				data.add(map);
			}
			SimpleAdapter sa = new SimpleAdapter(context, data,
					R.layout.account_pop_item, new String[] { "txt", "yuan" },
					new int[] { R.id.tvAccountPrice, R.id.tvAccountYuan });
			lv.setAdapter(sa);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position indexes txt directly, because the rows were built from txt in
					// order; position 2 writes "300".
					AccountTixianActivity.qxmany.setText(txt[position]);
					menu.dismiss();
				}
			});
			// The cast needs an Activity context. The offset is the screen width minus the popup
			// width, so a 720 px screen and a 260 px popup give 460.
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
}
