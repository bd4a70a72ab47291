/*
 * Queries a user's LB balance in the background. It reports through an ActionCallBack with code 1
 * and the whole LBBalanceResponse on success, or code 2 and null otherwise. getLBInfo records the
 * callback and cancels any unfinished previous query. It then runs a BaseAsyncTask whose
 * doInBackground calls RequestApi.searchZSLB and whose onResponse maps the outcome to those codes.
 */
package com.yd425.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.response.LBBalanceResponse;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * <p>功能描述：查询LB余额</p>
 */
public class GetZSLBInfoControl extends BaseControl {

    ActionCallBack mActionCallBack;

    public GetZSLBInfoControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    private BaseAsyncTask mGetLBTask;

    /**
     * Only a task that has not finished is cancelled, so repeated calls with nothing running do
     * nothing.
     */
    public void cancelLBTask() {
        if (mGetLBTask != null && mGetLBTask.getStatus() != AsyncTask.Status.FINISHED) {
            mGetLBTask.onCancel();
        }
    }

    public void getLBInfo(final String userName, ActionCallBack actionCallBack) {
        this.mActionCallBack = actionCallBack;
        cancelLBTask();
        mGetLBTask = new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws BaseYLException {
                try {
                    return RequestApi.searchZSLB(LBBalanceResponse.class, userName);
                } catch (Exception e) {
                }
                // The original exception is discarded and replaced by this fixed message.
                throw new BaseYLException("数据加载失败");
            }

            @Override
            public void onResponse(int flag, String msg, Object obj) {

                if (flag == 1) {
                    LBBalanceResponse lbBalanceResponse = (LBBalanceResponse) obj;
                    // A result counts only when it is non-null with state "1". A null response or
                    // any other state gives code 2, the same as a failed request where flag is not
                    // 1.
                    if (lbBalanceResponse != null && lbBalanceResponse.getState().equals("1")) {
                        if (mActionCallBack != null) {
                            mActionCallBack.onActionResult(1, lbBalanceResponse);
                        }
                    } else {
                        if (mActionCallBack != null) {
                            mActionCallBack.onActionResult(2, null);
                        }

                    }
                } else {
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, null);
                    }

                }
            }
        });
        // Runs on the shared thread pool where the platform supports it, so this query does not
        // wait behind other AsyncTasks.
        if (TelephoneUtil.hasHoneycomb()) {
            mGetLBTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mGetLBTask.execute();
        }
    }
}
