/*
 * Requests a gift key for a user and gift in the background, then reports the outcome to the
 * caller's ActionCallBack. acqureGift stores the callback, cancels any request still running, then
 * wraps RequestApi.getGiftKey in a BaseAsyncTask. The task's onResponse treats state "1" as
 * success and passes the whole response on; anything else shows a toast and reports failure. Only
 * one request is tracked at a time, in mBaseAsyncTask.
 */
package com.yd425.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.response.GiftKeyResponse;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.util.TelephoneUtil;
import com.yd425.layout.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 领取礼包：成功时回调 1 和 GiftKeyResponse（礼包码在 getData().getGift_key()），失败时提示并回调 2
 */
public class AcqureGiftControl extends BaseControl {

    private BaseAsyncTask mBaseAsyncTask;
    /**
     * Read when the response arrives, not when the request starts, so it is whichever callback the
     * latest acqureGift call set.
     */
    ActionCallBack mActionCallBack;

    public AcqureGiftControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Does nothing when no task was started or the last one has FINISHED.
     */
    public void cancelTask() {
        if (mBaseAsyncTask != null) {
            if (mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                mBaseAsyncTask.onCancel();
            }
        }
    }

    public void acqureGift(final String userName, final String giftId, final String phone, ActionCallBack actionCallBack) {
        this.mActionCallBack = actionCallBack;
        // An earlier unfinished request is cancelled before this one starts, so at most one task
        // is tracked.
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws BaseYLException {
                try {
                    return RequestApi.getGiftKey(GiftKeyResponse.class, mContext, userName, giftId, phone);
                } catch (Exception e) {
                    // Any exception becomes a BaseYLException with a fixed message; the original
                    // cause is not kept.
                    throw new BaseYLException("领取礼包失败，请稍后重试！");
                }
            }

            @Override
            public void onResponse(int receiver, String errorMessage, Object result) {
                // Success needs receiver 1 and a non-null response whose state is "1". Every other
                // case falls through to the failure branch below.
                if (receiver == 1) {//获取数据成功
                    GiftKeyResponse mBean = (GiftKeyResponse) result;
                    if (mBean != null && mBean.getState().equals("1")) {
                        if (mActionCallBack != null) {
                            // The caller gets the whole GiftKeyResponse, so it reads the key from
                            // the response itself.
                            mActionCallBack.onActionResult(1, mBean);
                        }
                        return;
                    }
                }
                // A null or empty errorMessage gets the generic failure text instead.
                if (TextUtils.isEmpty(errorMessage)) {
                    ToastUtil.showToast(mContext, "领取礼包失败，请稍后重试！", Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(mContext, errorMessage, Toast.LENGTH_SHORT);
                }
                if (mActionCallBack != null) {
                    // Failure always reports code 2 with no data, after the toast has been shown.
                    mActionCallBack.onActionResult(2, null);
                }
            }
        });
        // When hasHoneycomb() is true, the task runs on AsyncTask.THREAD_POOL_EXECUTOR, so it can
        // run alongside other AsyncTasks; otherwise plain execute() is used.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }
}
