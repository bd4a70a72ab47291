/*
 * Holds SDK_VERSION as "2.0", the same text as VersionConstants.SDK_VERSION but a separate
 * constant.
 */
package com.yd425.layout.constant;

import com.ylwl.fixpatch.AntilazyLoad;

public class FixVersionConstants {
    public static final String SDK_VERSION = "2.0";

    public FixVersionConstants() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
