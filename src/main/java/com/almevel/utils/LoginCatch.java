/*
 * Stores a Context given at construction for use by show.
 */
package com.almevel.utils;

import android.content.Context;

public class LoginCatch {
	private Context context;

	public LoginCatch(Context context) {
		this.context = context;

	}

	// 弹出框
	public void show() {

	}
}
