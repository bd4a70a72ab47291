/*
 * Implements ILogin by delegating each of its five calls to the DKPSDK singleton. Login and
 * LoginDefault both report through the given login callback. A logout or account switch started
 * inside YLSYGame reaches the caller only after registerLogoutCallBack has stored the XZ callback.
 */
package com.xz.bridge425;

import android.app.Activity;

import com.xz.supersdk.callback.XZLoginCallBack;
import com.xz.supersdk.callback.XZLogoutCallBack;
import com.xz.supersdk.face.ILogin;

public class DKPLogin implements ILogin {

    @Override
    public void Login(Activity activity, XZLoginCallBack loginCallBack) {
        DKPSDK.getInstance().login(activity, loginCallBack);
    }

    @Override
    public void LoginDefault(Activity activity, XZLoginCallBack loginCallBack) {
        DKPSDK.getInstance().loginDefault(activity, loginCallBack);
    }

    @Override
    public void logoutAccount() {
        // Passes null as the activity; DKPSDK.logoutAccount does not use that argument and calls
        // YLSYGame.logoutAccount directly.
        DKPSDK.getInstance().logoutAccount(null);
    }

    @Override
    public void registerLogoutCallBack(XZLogoutCallBack logoutCallBack) {
        DKPSDK.getInstance().registerLogoutCallBack(logoutCallBack);
    }

    @Override
    public boolean isLogin() {
        return DKPSDK.getInstance().isLogin();
    }

}
