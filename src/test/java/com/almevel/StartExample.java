package com.almevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.activity.AppStartActivity;
import com.almevel.activity.LoginActivity;
import com.almevel.activity.StandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;

/**
 * @Description: 启动示例: launches the app against the backend stand-in and prints each screen it
 *               reaches on its own (splash, recruit, login), following the started Intents. Run with
 *               mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void run() throws Exception {
		BackendStub backend = StandIn.start();
		System.out.println("backend stand-in at " + backend.url());
		try {
			// A returning user: the first-run guide was seen (a first run shows it after the splash).
			RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
					.edit().putBoolean("isFirstIn", false).commit();
			Activity screen = Robolectric.setupActivity(AppStartActivity.class);
			long start = SystemClock.uptimeMillis();
			while (true) {
				System.out.println("[" + (SystemClock.uptimeMillis() - start) + " ms] "
						+ screen.getClass().getName());
				System.out.println("    " + texts(screen.getWindow().getDecorView(), new ArrayList<String>()));
				if (screen instanceof LoginActivity) {
					break; // waits for the user
				}
				Intent next = StandIn.next(screen);
				screen = (Activity) Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
			}
		} finally {
			backend.stop();
		}
	}

	/** The texts a user sees: shown text or hint, and the descriptions of shown images. */
	private static List<String> texts(View v, List<String> out) {
		if (!v.isShown()) {
			return out;
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			CharSequence s = tv.getText().length() == 0 && v instanceof EditText ? tv.getHint() : tv.getText();
			if (s != null && s.length() > 0) {
				out.add(s.toString());
			}
		} else if (v instanceof ImageView && v.getContentDescription() != null) {
			out.add("[" + v.getContentDescription() + "]");
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}
}
