package com.yd425.layout.widget.Bitmap;

import android.os.Build;

import com.ylwl.fixpatch.AntilazyLoad;

public class SystemTool {

    public SystemTool() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static int getSDKVersion() {
        // Same value as Build.VERSION.SDK_INT, for example 21 on Android 5.0.
        return Build.VERSION.SDK_INT;
    }
}
