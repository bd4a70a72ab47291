package com.yd425.layout.util;

import android.util.Log;

import com.yd425.layout.constant.SwitchConstants;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 日志工具: e/out 总是输出, debugOut 只在 LOG_SWITCH 打开时输出
 */
public class LogUtil {
	private static final String TAG = "YLSuperSDK";

	public LogUtil() {
		// Never runs, because Boolean.FALSE unboxes to false; only the class reference remains.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static void e(String msg) {
		// String.valueOf logs a null msg as the text "null" instead of passing null to Log.
		Log.e(TAG, String.valueOf(msg));
	}

	public static void out(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void debugOut(String msg) {
		if (SwitchConstants.LOG_SWITCH) {
			Log.d(TAG, String.valueOf(msg));
		}
	}
}
