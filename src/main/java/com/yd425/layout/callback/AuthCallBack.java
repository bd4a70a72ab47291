/*
 * Two-outcome listener: onAuthSuccess or onAuthFailed, with no data passed either way.
 */
package com.yd425.layout.callback;

public interface AuthCallBack {
    void onAuthSuccess();

    void onAuthFailed();
}
