/*
 * Wraps a full-screen-styled Dialog around the dialog_two layout and exposes only show, dismiss,
 * the message text and click handlers for yesLayout and noLayout. Views are found once in the
 * constructor, so the setters work before or after show.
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
 * 确认订单的弹框
 */
public class Mytwodislog {
	private LinearLayout yesLayout,noLayout;
	private TextView msg;

	private Context context;
	Dialog dialog;

	public Mytwodislog(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_two, null);
		dialog = new Dialog(context, R.style.FullScreenDialog);
		Window window = dialog.getWindow();
		window.setContentView(view);
		yesLayout = (LinearLayout) view.findViewById(R.id.yesLayout);
		noLayout = (LinearLayout) view.findViewById(R.id.noLayout);
		msg = (TextView) view.findViewById(R.id.tvDelivery);
	}

	public void show() {
		dialog.show();
	}

	public void setTitle(String msg) {
		this.msg.setText(msg);
	}

	/**
	 * Setting a handler does not make the dialog close itself; the caller's listener must call
	 * dismiss.
	 */
	public void setOnclickYes(android.view.View.OnClickListener onclick) {
		yesLayout.setOnClickListener(onclick);
	}
	public void setOnclickNo(android.view.View.OnClickListener onclick) {
		noLayout.setOnClickListener(onclick);
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
