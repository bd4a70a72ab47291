/*
 * Static integer codes for screen orientation, 1 for landscape and 2 for portrait; instances hold
 * no state.
 */
package com.yd425.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

public class ScreenType {

    public static int SCREEN_LAND = 1; //横屏
    public static int SCREEN_PORT = 2; //竖屏

    public ScreenType() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

}
