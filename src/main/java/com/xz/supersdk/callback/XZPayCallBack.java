/*
 * Receives a payment's outcome: success, failure, cancellation, or still being checked.
 */
package com.xz.supersdk.callback;

/**
 * Description: 支付回调
 */
public interface XZPayCallBack {

    void onPaySuccess();

    void onPayFailed();

    void onPayCancel();

    void onPayChecking();

}
