/*
 * Shows a full-width popup below an anchor view with the current product's name and price. Both
 * values are read from static fields of GoodDetailsActivity on each call. The popup and its two
 * text views are kept in static fields and are rebuilt only when the context differs by identity
 * or no popup exists yet.
 */
package come.setbuy.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almevel.activity.GoodDetailsActivity;
import com.almevel.activity.R;

/**
 * 商品详情的价格说明弹出框：显示当前商品的名称和价格
 */
public class GoodDetailsPopMenu {

	private static PopupWindow menu;
	private static Context context;
	private static TextView tvName, tvPrice;

	private GoodDetailsPopMenu() {
	}

	/**
	 * 在指定的位置下方显示 框框内容
	 */
	public static void showBelow(Context context, View v) {
		if (GoodDetailsPopMenu.context != context || menu == null) {
			GoodDetailsPopMenu.context = context;
			View view = LayoutInflater.from(context).inflate(
					R.layout.goods_details_popup_item, null);
			tvName = (TextView) view.findViewById(R.id.tvDetailsName);
			tvPrice = (TextView) view.findViewById(R.id.tvPrice);
			menu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			menu.setBackgroundDrawable(new BitmapDrawable());
			menu.setOutsideTouchable(true);
			menu.setFocusable(true);
		}
		// name和price随商品详情每次加载更新，显示时重新取
		tvName.setText(GoodDetailsActivity.name);
		// The price gets a "￥" prefix by string concatenation, so a price of 12.5 shows as ￥12.5.
		tvPrice.setText("￥" + GoodDetailsActivity.price);
		menu.showAsDropDown(v);
	}
}
