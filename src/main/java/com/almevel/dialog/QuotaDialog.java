/*
 * Wraps a full-screen-styled Dialog around the dialog_goods_classify layout, with one message
 * TextView and one clickable yes_Layout whose listener the caller supplies.
 */
package com.almevel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.activity.R;

/**
 * @描述: 分类页面添加底部广告
 */
public class QuotaDialog {

	private Context context;
	Dialog dialog;
	private LinearLayout ll_Yes;
	private TextView msg;

	public QuotaDialog(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_goods_classify, null);
		dialog = new Dialog(context, R.style.FullScreenDialog);
		Window window = dialog.getWindow();
		window.setContentView(view);
		ll_Yes = (LinearLayout) view.findViewById(R.id.yes_Layout);
		msg = (TextView) view.findViewById(R.id.tv_Classify);
	}

	public void show() {
		dialog.show();
	}

	public void setTitle(String msg) {
		this.msg.setText(msg);
	}

	/**
	 * The dialog closes only when dismiss is called; setting this listener does not close it.
	 */
	public void setOnclickYes(android.view.View.OnClickListener onclick) {
		ll_Yes.setOnClickListener(onclick);
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
