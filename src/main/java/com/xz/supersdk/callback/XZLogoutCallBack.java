package com.xz.supersdk.callback;

/**
 * Description: 登出回调
 */
public interface XZLogoutCallBack {

    /**
     * 切换用户登出
     */
    void onSwitch();

    /**
     * 用户注销登出
     */
    void onLogout();
}
