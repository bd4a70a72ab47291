/*
 * Converts a length in dp to whole pixels using the screen density.
 */
package com.xz.supersdk.utils;

import android.content.Context;

import com.ylwl.fixpatch.AntilazyLoad;

public class ScreenUtil {

	public ScreenUtil() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5, so
		// 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
