/*
 * Stand-in for Alipay's payment entry com.alipay.sdk.app.PayTask (alipaysdk-android; no Alipay on this host).
 * A billing stand-in: pay() answers the SDK's "not paid" result (resultStatus 6001, the user left without paying),
 * in the format AlipayControl parses, unless a test has set another answer with setResultForTest.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String NOT_PAID = "resultStatus={6001};memo={用户中途取消};result={}";

    private static volatile String resultForTest;

    public PayTask(Activity activity) {
    }

    /**
     * Both arguments are ignored; Alipay's PayTask runs the payment itself.
     */
    public synchronized String pay(String orderInfo, boolean showLoading) {
        String result = resultForTest;
        return result != null ? result : NOT_PAID;
    }

    /** For tests only: the answer pay() gives from now on, e.g. "resultStatus={9000};memo={};result={}"; null restores "not paid". */
    public static void setResultForTest(String result) {
        resultForTest = result;
    }
}
