/*
 * SDK_VERSION "2.0" is a compile-time constant, so readers in other classes embed its value.
 */
package com.yd425.layout.constant;

import com.ylwl.fixpatch.AntilazyLoad;

public class VersionConstants {
    public static final String SDK_VERSION = "2.0";

    public VersionConstants() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
