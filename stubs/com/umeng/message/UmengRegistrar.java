// Stand-in for the Umeng push SDK's com.umeng.message.UmengRegistrar. There is no push service
// here, so the device never registers.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	/**
	 * The device token of the push registration; empty, as the SDK answers before registration
	 * has completed.
	 */
	public static String getRegistrationId(Context context) {
		return "";
	}
}
