package com.yd425.layout.widget.selecttimeutils;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenInfo {
	private DisplayMetrics dm;

	public ScreenInfo(Activity activity) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		dm = activity.getResources().getDisplayMetrics();
	}

	/** 屏幕高度，单位 px */
	public int getHeight() {
		// In landscape this is the shorter side.
		return dm.heightPixels;
	}
}
