/*
 * Binds a phone number to a user account in the background and reports the result to the caller's
 * ActionCallBack. bindPhone stores the callback, cancels any unfinished request, then runs
 * RequestApi.bindPhone inside a BaseAsyncTask. In onResponse, state "1" counts as success and
 * hands back the phone number that was sent; any other result shows a toast and reports failure.
 * Only the latest request is tracked, in mBaseAsyncTask.
 */
package com.yd425.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.response.ResultWrapper;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.util.TelephoneUtil;
import com.yd425.layout.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 绑定手机：成功时回调 1 和绑定的手机号，失败时提示并回调 2
 */
public class BindPhoneControl extends BaseControl {

    private BaseAsyncTask mBaseAsyncTask;
    /**
     * Read when the response arrives, so a later bindPhone call replaces the target of any result
     * still pending.
     */
    ActionCallBack mActionCallBack;

    public BindPhoneControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Does nothing when there is no task or the last one has FINISHED.
     */
    public void cancelTask() {
        if (mBaseAsyncTask != null) {
            if (mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                mBaseAsyncTask.onCancel();
            }
        }
    }

    public void bindPhone(final String userName, final String phone, final String code, ActionCallBack actionCallBack) {
        this.mActionCallBack = actionCallBack;
        // Cancels an older unfinished request before starting this one, so only one task is
        // tracked.
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws BaseYLException {
                try {
                    // Unlike the gift request, this call takes no Context; the response is parsed
                    // as a plain ResultWrapper.
                    return RequestApi.bindPhone(ResultWrapper.class, userName, phone, code);
                } catch (Exception e) {
                    // Every exception is replaced by a fixed message, so the cause does not reach
                    // the user.
                    throw new BaseYLException("绑定手机失败，请稍后重试！");
                }
            }

            @Override
            public void onResponse(int receiver, String errorMessage, Object result) {
                // Success requires receiver 1, a non-null response and state "1"; anything else is
                // treated as failure below.
                if (receiver == 1) {//获取数据成功
                    ResultWrapper mBean = (ResultWrapper) result;
                    if (mBean != null && mBean.getState().equals("1")) {
                        if (mActionCallBack != null) {
                            // Returns the phone number the caller passed in, not a value from the
                            // response.
                            mActionCallBack.onActionResult(1, phone);
                        }
                        return;
                    }
                }
                // When errorMessage is null or empty, the generic text is shown instead.
                if (TextUtils.isEmpty(errorMessage)) {
                    ToastUtil.showToast(mContext, "绑定手机失败，请稍后重试！", Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(mContext, errorMessage, Toast.LENGTH_SHORT);
                }
                if (mActionCallBack != null) {
                    // Failure reports code 2 with null data, after the toast.
                    mActionCallBack.onActionResult(2, null);
                }
            }
        });
        // With hasHoneycomb() true, the task uses the shared thread pool and can run in parallel
        // with other AsyncTasks; otherwise it uses execute().
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }
}
