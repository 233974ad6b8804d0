// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK. Sharing goes through the system share
// sheet (see OnekeyShare), which needs no app key or platform set-up; initialising records the
// application context.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static Context appContext;

	public static void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}
}
