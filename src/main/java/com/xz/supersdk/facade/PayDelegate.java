/*
 * Starts payments through an IPay component, allowing one accepted order per two seconds and
 * filtering by channel. Pay records each accepted request's time in the static lastPayTime, wraps
 * the game's callback so a null callback is tolerated, and calls IPay only when the next channel
 * is "xuanzang". init must fetch the component first; before that Pay does nothing and no callback
 * fires.
 */
package com.xz.supersdk.facade;

import android.app.Activity;

import com.xz.supersdk.api.XZSuperSDK;
import com.xz.supersdk.callback.XZPayCallBack;
import com.xz.supersdk.core.ComponentFactory;
import com.xz.supersdk.face.IPay;
import com.xz.supersdk.model.params.PayParams;
import com.xz.supersdk.utils.YLToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Description: 支付代理方法
 */
public class PayDelegate {

    private static PayDelegate instance;
    private IPay pay;
    /**
     * -1 means no payment has been accepted yet, so the first call is never throttled; being
     * static, it is shared by every instance.
     */
    private static long lastPayTime = -1L;

    public PayDelegate() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static PayDelegate getInstance() {
        if (instance == null) {
            instance = new PayDelegate();
        }
        return instance;
    }

    public void init() {
        pay = (IPay) ComponentFactory.getInstance().createComponent(3);
    }

    /**
     * 用户支付
     *
     * @param activity
     * @param payParams
     * @param payCallBack
     */
    public void Pay(final Activity activity, final PayParams payParams, final XZPayCallBack payCallBack) {
        if (pay != null) {
            // Example: after a call accepted at 10,000 ms, a call at 11,500 ms is rejected (1,500
            // < 2,000) while one at 12,000 ms is accepted. Rejected calls leave lastPayTime
            // unchanged, so the window counts from the last accepted call.
            if (lastPayTime != -1 && (System.currentTimeMillis() - lastPayTime) < 2 * 1000) {
                YLToastUtil.showToast("2秒内只能产生一笔订单!", activity);
                if (payCallBack != null) {
                    payCallBack.onPayCancel();
                }
            } else {
                // Set before the channel check, so a request cancelled because of its channel
                // still starts the two-second window.
                lastPayTime = System.currentTimeMillis();
                // Each outcome checks payCallBack for null before relaying it, so callers may pass
                // null.
                XZPayCallBack xzPayCallBack = new XZPayCallBack() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.class);
                        }
                    }

                    @Override
                    public void onPaySuccess() {
                        if (payCallBack != null) {
                            payCallBack.onPaySuccess();
                        }
                    }

                    @Override
                    public void onPayFailed() {
                        if (payCallBack != null) {
                            payCallBack.onPayFailed();
                        }
                    }

                    @Override
                    public void onPayCancel() {
                        if (payCallBack != null) {
                            payCallBack.onPayCancel();
                        }
                    }

                    @Override
                    public void onPayChecking() {
                        if (payCallBack != null) {
                            payCallBack.onPayChecking();
                        }
                    }
                };

                if (XZSuperSDK.getNextChannel().equals("xuanzang")) {
                    pay.Pay(activity, payParams, xzPayCallBack);
                } else {
                    // A non-matching channel is reported as a cancellation, not a failure, through
                    // the same null-checked wrapper.
                    xzPayCallBack.onPayCancel();
                }
            }
        }
    }

}
