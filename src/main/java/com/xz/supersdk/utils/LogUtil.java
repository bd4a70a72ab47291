/*
 * Sends SDK log messages to Android's log at error, info and debug levels under one fixed tag;
 * String.valueOf turns a null message into the text "null".
 */
package com.xz.supersdk.utils;

import android.util.Log;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 日志工具
 */
public class LogUtil {
	private static final String TAG = "XZSuperSDK";

	public LogUtil() {
		// The block never runs, because Boolean.FALSE unboxes to false; it only keeps a reference
		// to AntilazyLoad in the constructor.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void debugOut(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
