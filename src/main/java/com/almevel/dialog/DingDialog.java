/*
 * Shows a centered, fixed-size dialog from a caller-supplied layout that must contain the buttons
 * din_dialog_qu and din_dialog_din. Clicks on either button reach the inner listener built in the
 * full constructor: din_dialog_qu dismisses, and din_dialog_din opens the system location settings
 * and then dismisses.
 */
package com.almevel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.almevel.activity.R;

/**
 * @Description:定位请求样式
 */
public class DingDialog extends Dialog implements View.OnClickListener {
	/**
	 * Only the two buttons close this dialog. Both are routed through listener.
	 */
	private Button cancelButton,settingsButton;
	// 自定义按钮监听程序
	private DingDialogListener listener;

	// 设定按钮监听事件
	public interface DingDialogListener {
		public void onClick(View v);
	}

	// 默认宽度
	private static int default_width = 270;
	// 默认高度
	private static int default_height = 260;

	/**
	 * Builds a plain themed dialog with no content view, button wiring or listener.
	 */
	public DingDialog(Context context) {
		super(context);
	}

	/**
	 * Uses the default size of 270 by 260 density-independent units.
	 */
	public  DingDialog(final Context context, int layout, int style) {
		this(context, default_width, default_height, layout, style);
	}

	public DingDialog(Context context, int width,
                          int height, int layout, int style) {
		super(context, style);
		// 设置对话框内容
		setContentView(layout);
		this.setCanceledOnTouchOutside(false);
		//初始化控件
		cancelButton=(Button)findViewById(R.id.din_dialog_qu);
		settingsButton=(Button)findViewById(R.id.din_dialog_din);
		cancelButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		// 设置窗口属性
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		float density = getDensity(context);
		// Sizes are scaled by screen density and truncated to whole pixels; for example a width of
		// 270 at density 2.75 gives 742.5, stored as 742.
		params.width = (int) (width * density);
		params.height = (int) (height * density);
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		 	//监听类
		listener = new DingDialogListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				
				case R.id.din_dialog_qu:
					DingDialog.this.dismiss();
					break;
				case R.id.din_dialog_din:
					// The constructor's context must be an Activity, because it is cast to one to
					// start the settings screen with request code 0.
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					((Activity)context).startActivityForResult(intent, 0);
					  DingDialog.this.dismiss();
					break;
				default:break;
				}
				
				
			}
		};
		

	}

	/**
	 * Returns the display scale factor, for example 2.0 where one density-independent unit spans
	 * two pixels.
	 */
	public float getDensity(Context context) {
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		return dm.density;
	}

	@Override
	public void onClick(View v) {
		// Every button click is forwarded to listener.
		this.listener.onClick(v);
	}

	
}
