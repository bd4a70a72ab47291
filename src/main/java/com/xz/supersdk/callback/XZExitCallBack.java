package com.xz.supersdk.callback;

/**
 * Description: 退出回调
 */
public interface XZExitCallBack {

    /**
     * 退出游戏
     */
    void onExit();

}
