/*
 * Lazily created singleton that stores two authentication callbacks in separate primary and
 * secondary slots; callers set them through the setters and read them back through the getters,
 * and each slot stays null until its setter has been called.
 */
package com.xz.supersdk.core;

import com.xz.supersdk.callback.XZAuthCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 认证回调持有类
 */
public class AuthCallbackHolder {
    private static AuthCallbackHolder instance = null;
    private XZAuthCallBack primaryAuthCallback;
    private XZAuthCallBack secondaryAuthCallback;

    public static AuthCallbackHolder getInstance() {
        if (instance == null) {
            instance = new AuthCallbackHolder();
        }
        return instance;
    }

    private AuthCallbackHolder() {
        // Boolean.FALSE unboxes to false, so the print never runs; the block only references
        // AntilazyLoad.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public XZAuthCallBack getPrimaryAuthCallback() {
        return primaryAuthCallback;
    }

    public void setPrimaryAuthCallback(XZAuthCallBack primaryAuthCallback) {
        this.primaryAuthCallback = primaryAuthCallback;
    }

    public XZAuthCallBack getSecondaryAuthCallback() {
        return secondaryAuthCallback;
    }

    public void setSecondaryAuthCallback(XZAuthCallBack secondaryAuthCallback) {
        this.secondaryAuthCallback = secondaryAuthCallback;
    }
}
