/*
 * Screen-orientation codes: 1 for landscape and 2 for portrait.
 */
package com.xz.supersdk.model.params;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 屏幕方向: 1 横屏, 2 竖屏
 */
public class ScreenType {
	public static int SCREEN_LAND = 1; //横屏
	public static int SCREEN_PORT = 2; //竖屏

	public ScreenType() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
