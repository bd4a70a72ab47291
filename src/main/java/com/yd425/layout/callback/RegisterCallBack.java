/*
 * Registration listener; success delivers a UserInfo and failure delivers nothing.
 */
package com.yd425.layout.callback;

import com.yd425.layout.bean.UserInfo;

public interface RegisterCallBack {
    void onRegisterSuccess(UserInfo userInfo);
    void onRegisterFail();
}
