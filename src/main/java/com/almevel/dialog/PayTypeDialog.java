/*
 * Lists payment choices from a key-to-label map, one pay_type_item row per entry, and stores the
 * tapped row's key in Index before closing. Rows are built in show, not in the constructor, so
 * they reflect data as it is when show is called.
 */
package com.almevel.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.activity.R;

import java.util.Map;

/**
 * 支付方式
 */
 public class PayTypeDialog extends AlertDialog implements View.OnClickListener{
	private Activity context;
	private View rootView;
	private String Index;
	private LinearLayout showtype;
	private Map<String, String> data = null;
	public String getIndex() {
		return Index;
	}
	public void setIndex(String index) {
		Index = index;
	}
	public PayTypeDialog(Context context, Map<String, String> data) {
		super(context);
		// The context must be an Activity, since its layout inflater is used in show.
		this.context =(Activity)context;
		this.data = data;
		init();
	}
	private void init() {
		setCanceledOnTouchOutside(true);
	}
	
	@Override
	public void show() {
		super.show();
		rootView = context.getLayoutInflater().inflate(R.layout.my_paytype_dialog, null);
		getWindow().setContentView(rootView);
		setView();
	}
	private void setView(){
		showtype=(LinearLayout)rootView.findViewById(R.id.content_layout);
		// Rows follow the iteration order of the Map passed in; an empty map gives an empty list.
		for (String key : data.keySet()) {
			View typeView=LayoutInflater.from(context).inflate(R.layout.pay_type_item, null);
			TextView showtypename=(TextView)typeView.findViewById(R.id.pay_method_online);
			showtypename.setText(data.get(key));
			showtypename.setTag(key);
			showtypename.setOnClickListener(this);
			showtype.addView(typeView);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_method_online:
			// Every row shares the id pay_method_online, so the map key in the tag tells them
			// apart; Index stays null until a row is tapped.
			Index=v.getTag().toString();
			dismiss();
			break;
		default:
			break;
		}
	}

	
}
