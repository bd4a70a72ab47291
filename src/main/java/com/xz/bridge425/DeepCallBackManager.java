/*
 * Holds the YLSYGame-side logout listener that DKPSDK registers with YLSYGame. The listener looks
 * up the XZ logout callback in XZSuperCallBackManager each time an event arrives. So the most
 * recently stored callback receives onSwitch and onLogout, and events that arrive while no
 * callback is stored are dropped.
 */
package com.xz.bridge425;

import com.yd425.layout.callback.LogoutAccountCallBack;

public class DeepCallBackManager {
    private static DeepCallBackManager callBackManager;

    private DeepCallBackManager() {

    }

    public static DeepCallBackManager getIncetance() {
        if (callBackManager == null) {
            callBackManager = new DeepCallBackManager();
        }
        return callBackManager;
    }

    /**
     * Created along with the manager. setLogoutAccountCallBack can replace it, but YLSYGame only
     * sees whatever value is held when registerLogoutCallBack next runs.
     */
    private LogoutAccountCallBack logoutAccountCallBack = new LogoutAccountCallBack() {
        @Override
        public void onSwitch() {
            if (XZSuperCallBackManager.getIncetance().getXZLogoutCallBack() != null) XZSuperCallBackManager.getIncetance().getXZLogoutCallBack().onSwitch();
        }

        @Override
        public void onLogout() {
            if (XZSuperCallBackManager.getIncetance().getXZLogoutCallBack() != null) XZSuperCallBackManager.getIncetance().getXZLogoutCallBack().onLogout();
        }
    };

    public LogoutAccountCallBack getLogoutAccountCallBack() {
        return logoutAccountCallBack;
    }

    public void setLogoutAccountCallBack(LogoutAccountCallBack logoutAccountCallBack) {
        this.logoutAccountCallBack = logoutAccountCallBack;
    }
}
