/*
 * Receives a login's outcome: success with a UserInfo, failure, or cancellation.
 */
package com.xz.supersdk.callback;

import com.xz.supersdk.model.params.UserInfo;

/**
 * Description: 登录回调
 */
public interface XZLoginCallBack {

    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed();

    void onLoginCanceled();
}
