/*
 * Shows text in a custom Toast view for a number of milliseconds chosen by the caller. Calls that
 * come before the time is up reuse the same Toast and only change its text; mHide, posted on the
 * main looper, cancels and drops it when the time is up, and each show pushes that deadline back.
 */
package come.setbuy.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.almevel.activity.R;

/**
 * @Description: 自定义提示：连续调用时复用同一个Toast，只更换文字，按给定毫秒数隐藏
 */
public class CustomToast {

	private Context context;
	private Toast mToast;
	private TextView mText;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mHide = new Runnable() {
		@Override
		public void run() {
			mToast.cancel();
			// A cancelled Toast is not shown again; the next show builds a new one.
			mToast = null;
		}
	};

	public CustomToast(Context context) {
		this.context = context;
	}

	/**
	 * @param duration 显示时长(毫秒)
	 */
	public void show(String text, int duration) {
		mHandler.removeCallbacks(mHide);
		if (mToast == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.mytoast, null);
			mText = (TextView) view.findViewById(R.id.textview);
			mToast = new Toast(context);
			mToast.setView(view);
			// The toast gets the long system duration; mHide hides it earlier when the given
			// duration is shorter.
			mToast.setDuration(Toast.LENGTH_LONG);
		}
		mText.setText(text);
		mToast.show();
		mHandler.postDelayed(mHide, duration);
	}
}
