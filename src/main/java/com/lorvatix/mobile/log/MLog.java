/*
 * Sends keyboard errors to logcat at error level under a fixed tag.
 */
package com.lorvatix.mobile.log;

import android.util.Log;

/** 安全键盘的日志 */
public class MLog {
	private static final String TAG = "SecureKeyboard";

	public static void traceError(String msg) {
		Log.e(TAG, msg);
	}
}
