/*
 * A lazily created singleton that holds one XZ logout callback. DKPSDK stores the callback here,
 * and DeepCallBackManager's relay reads it on every logout or switch event.
 */
package com.xz.bridge425;

import com.xz.supersdk.callback.XZLogoutCallBack;

public class XZSuperCallBackManager {
    private static XZSuperCallBackManager callBackManager;

    private XZSuperCallBackManager() {

    }

    public static XZSuperCallBackManager getIncetance() {
        if (callBackManager == null) {
            callBackManager = new XZSuperCallBackManager();
        }
        return callBackManager;
    }

    /**
     * Null until registerLogoutCallBack stores a callback; each later set overwrites it.
     */
    private XZLogoutCallBack XZLogoutCallBack;

    public XZLogoutCallBack getXZLogoutCallBack() {
        return XZLogoutCallBack;
    }

    public void setXZLogoutCallBack(XZLogoutCallBack xZLogoutCallBack) {
        this.XZLogoutCallBack = xZLogoutCallBack;
    }
}
