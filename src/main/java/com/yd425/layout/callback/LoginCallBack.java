/*
 * Login listener in which only success carries a UserInfo; failure and cancel carry nothing.
 */
package com.yd425.layout.callback;

import com.yd425.layout.bean.UserInfo;

public interface LoginCallBack {
    void onLoginSuccess(UserInfo userInfo);
    void onLoginFail();
    void onLoginCancel();
}
