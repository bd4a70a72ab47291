/*
 * Runs a RequestCallBack's work off the main thread and reports a status code back on the main
 * thread. doInBackground checks the interrupt flag and the network, calls the callback and stores
 * its result. onPostExecute turns the code into an error code and message and passes both, with
 * the stored result, to onResponse. onCancel sets the interrupt flag and cancels the task, and the
 * onCancelled overrides also set the flag.
 */
package com.yd425.layout.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.yd425.layout.bean.response.ResultWrapper;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.util.CheckUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class BaseAsyncTask extends AsyncTask<Void, Void, Integer> {

    private RequestCallBack mCallBack;
    private Context mContext;
    private Object mResult;
    private boolean mInterrupt;

    public BaseAsyncTask(Context context, RequestCallBack callBack) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        mInterrupt = false;
        this.mCallBack = callBack;
        this.mContext = context;
    }

    // 1: success, 2: request failed, 3: network not connected
    @Override
    protected Integer doInBackground(Void... params) {
        // The default is 2, so a BaseYLException thrown by the callback is reported as a failed
        // request.
        Integer result = 2;
        try {
            if (mInterrupt) {
                return 3;
            }
            if (!CheckUtil.checkNetworkConnection(mContext)) {
                return 3;
            }
            if (mCallBack != null) {
                mResult = mCallBack.doInBackground();
                if (mResult instanceof ResultWrapper) {
                    // A ResultWrapper whose state is not "1" counts as a failed request; any other
                    // result type, or a null callback, counts as success, and getState must not be
                    // null.
                    if (!((ResultWrapper) mResult).getState().equals("1")) {
                        result = 2;
                        return result;
                    }
                }
            }
            return 1;
        } catch (BaseYLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean ismInterrupt() {
        return mInterrupt;
    }

    /**
     * cancel(true) may interrupt the running thread, and the flag makes a run that has not yet
     * passed its first check return code 3.
     */
    public void onCancel() {
        mInterrupt = true;
        cancel(true);
    }

    @Override
    protected void onCancelled() {
        mInterrupt = true;
        super.onCancelled();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCancelled(Integer result) {
        mInterrupt = true;
        super.onCancelled(result);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        int errCode = 0;
        String errMsg = "";
        if (result == 1) {
            errCode = 1;
            errMsg = "";
        } else if (result == 2) {
            errCode = 2;
            errMsg = "网络加载失败，请稍后重试";
            // For a failed ResultWrapper, its own error message replaces the generic text.
            if (mResult != null && mResult instanceof ResultWrapper) {
                errMsg = ((ResultWrapper) mResult).getErrcMsg();
            }
        } else if (result == 3) {
            errCode = 3;
            errMsg = "您的网络未连接，请先连接网络";
        }
        if (mCallBack != null) {
            // doInBackground only returns 1, 2 or 3, so errCode always ends up as one of those
            // three codes.
            mCallBack.onResponse(errCode, errMsg, mResult);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mCallBack != null) {
            mCallBack.onPreExecute();
        }
    }

    public void setmInterrupt(boolean mInterrupt) {
        this.mInterrupt = mInterrupt;
    }
}
