/*
 * A themed loading dialog showing a message under an ImageView whose background is the caller's
 * frame animation. The animation starts in onStart and stops in onStop, so it runs only while the
 * dialog is shown; a background that is not an AnimationDrawable is shown still.
 */
package come.setbuy.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.activity.R;

/**
 * @Description: 加载中对话框：显示提示文字并播放帧动画，由调用者在请求结束后dismiss
 */
public class CustomProgressDialog extends Dialog {

	private ImageView loadingIv;

	/**
	 * @param message 提示文字，如"加载中..."
	 * @param animRes 帧动画(animation-list)，如R.anim.frame_dialog1
	 */
	public CustomProgressDialog(Context context, String message, int animRes) {
		super(context, R.style.dialog);
		setContentView(R.layout.progress_dialog);
		// Touching outside does not close it; the back key still cancels it.
		setCanceledOnTouchOutside(false);
		loadingIv = (ImageView) findViewById(R.id.loadingIv);
		// Set as the background, not the image, because onStart and onStop read it back through
		// getBackground.
		loadingIv.setBackgroundResource(animRes);
		((TextView) findViewById(R.id.loadingTv)).setText(message);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Drawable anim = loadingIv.getBackground();
		if (anim instanceof AnimationDrawable) {
			((AnimationDrawable) anim).start();
		}
	}

	@Override
	protected void onStop() {
		Drawable anim = loadingIv.getBackground();
		if (anim instanceof AnimationDrawable) {
			((AnimationDrawable) anim).stop();
		}
		super.onStop();
	}
}
