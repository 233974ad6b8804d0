package com.almevel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * @Description: 显示调用者传入的布局的对话框，按钮事件由调用者在该布局上设置
 */
public class IsMyDialog extends Dialog {

	/**
	 * @param width  宽度(dp)，0为按内容大小
	 * @param height 高度(dp)，0为按内容大小
	 * @param layout 已inflate的内容视图
	 * @param style  主题，如R.style.dialog
	 */
	public IsMyDialog(Context context, int width, int height, View layout, int style) {
		super(context, style);
		setContentView(layout);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are dp as in DingDialog.
		params.width = width == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : (int) (width * density);
		params.height = height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : (int) (height * density);
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}
}
