/*
 * Four payment outcomes, none carrying data; checking is reported apart from success and failure.
 */
package com.yd425.layout.callback;

public interface PayCallBack {
    void onPaySuccess();

    void onPayFailed();

    void onPayCancel();

    void onPayChecking();
}
