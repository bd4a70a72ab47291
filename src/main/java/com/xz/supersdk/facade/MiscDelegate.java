/*
 * Gives access to exit handling, SDK and game information and the current user's name and token
 * through an IOther component that init fetches as component 6. Every getter returns null, and
 * exit and application do nothing, until init has run. AuthDelegate reads getSDKVersion and
 * getFixSDKVersion from here after a successful authentication.
 */
package com.xz.supersdk.facade;

import android.content.Context;

import com.xz.supersdk.callback.XZExitCallBack;
import com.xz.supersdk.core.ComponentFactory;
import com.xz.supersdk.face.IOther;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Description: 退出和Sdk信息
 */

public class MiscDelegate {

    private static MiscDelegate instance;
    private IOther other;

    public MiscDelegate() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static MiscDelegate getInstance() {
        if (instance == null) {
            instance = new MiscDelegate();
        }
        return instance;
    }

    public void init() {
        other = (IOther) ComponentFactory.getInstance().createComponent(6);
    }

    /**
     * 退出
     *
     * @param context
     * @param exitCallBack
     */
    public void exit(Context context, XZExitCallBack exitCallBack) {
        // Without the component, exitCallBack is never invoked.
        if (other != null) {
            other.exit(context, exitCallBack);
        }
    }

    /**
     * get gameID
     *
     * @return
     */
    public String getGameId() {
        // Null means either init has not run or the component itself returned null.
        return other == null ? null : other.getGameId();
    }

    /**
     * get sdk version
     *
     * @return
     */
    public String getSDKVersion() {
        return other == null ? null : other.getSDKVersion();
    }

    /**
     * get fix sdk version
     *
     * @return
     */
    public String getFixSDKVersion() {
        return other == null ? null : other.getFixSDKVersion();
    }

    /**
     * get UserName
     *
     * @return
     */
    public String getUserName() {
        return other == null ? null : other.getUserName();
    }

    /**
     * get the Token
     *
     * @return
     */
    public String getToken() {
        return other == null ? null : other.getToken();
    }

    public void application() {
        if (other != null) {
            other.application();
        }
    }
}
