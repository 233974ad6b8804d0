package come.setbuy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.activity.R;

/**
 * @Description: 确定/取消提示框。只保留最近创建的一个对话框，可用静态的MyDialog.dismiss()关闭
 */
public class MyDialog {
	/**
	 * Not a Dialog subclass: dismiss() is static and always closes the most recently created
	 * dialog. The buttons do not close it; their listeners call dismiss().
	 */
	private static Dialog dialog;
	private LinearLayout yesLayout, noLayout;
	private TextView msg;

	public MyDialog(Context context) {
		// A dialog still showing would be unreachable once replaced, so it is closed first.
		dismiss();
		View view = LayoutInflater.from(context).inflate(R.layout.main_back_dialog, null);
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(view);
		msg = (TextView) view.findViewById(R.id.tvDelivery);
		yesLayout = (LinearLayout) view.findViewById(R.id.yesLayout);
		noLayout = (LinearLayout) view.findViewById(R.id.noLayout);
	}

	/**
	 * Sets the message text view, not the window title.
	 */
	public void setTitle(String msg) {
		this.msg.setText(msg);
	}

	public void show() {
		dialog.show();
	}

	public void setOnclickYes(View.OnClickListener onclick) {
		yesLayout.setOnClickListener(onclick);
	}

	public void setOnclickNo(View.OnClickListener onclick) {
		noLayout.setOnClickListener(onclick);
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static boolean isshow() {
		return dialog != null && dialog.isShowing();
	}
}
