package com.xz.supersdk.callback;

/**
 * Description: 实名制回调
 */
public interface XZAuthCallBack {

    /**
     * 实名制认证成功
     */
    void onAuthSuccess();

    /**
     * 实名制认证失败
     */
    void onAuthFailed();
}
