/*
 * Runs a RequestCallBack's request off the main thread to get payment data, and maps the outcome
 * to one ResponseConstants code. doInBackground sets mResult and mMessage, and onPostExecute then
 * passes the code, message and result to onResponse. A String result is treated as a page and
 * counts as success unless it is blank. It is also judged differently if it parses as a JSON
 * ResultWrapper. A ResultWrapper result is judged by its state through stateToCode.
 */
package com.yd425.layout.thread;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.response.ResultWrapper;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.constant.ResponseConstants;
import com.yd425.layout.util.CheckUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 获取支付参数的异步任务：在后台运行 RequestCallBack 的请求，在主线程回调支付状态码
 * <p>
 * 3 REQUEST_CANCEL 网络未连接; 4 REQUEST_VOUCHER_SUCCESS 代金券已抵扣整笔订单（服务器 state 为 "4"）;
 * 5 REQUEST_PAY_SUCCESS 拿到支付参数（方式3时即平台币支付成功）; 6 REQUEST_PAY_FAIL 失败，附带失败信息或服务器应答
 * <p>
 * 取消与开始前的回调同 BaseAsyncTask。
 */
public class PayAsyncTask extends BaseAsyncTask {

    private static final String PAY_FAIL_MSG = "支付失败，请稍后重试！";

    /**
     * 代金券抵扣整笔订单时服务器返回的 state
     */
    private static final String STATE_VOUCHER_SUCCESS = String.valueOf(ResponseConstants.REQUEST_VOUCHER_SUCCESS);

    private RequestCallBack mCallBack;
    private Context mContext;
    /**
     * mResult and mMessage are written only in doInBackground and read in onPostExecute. AsyncTask
     * makes the background writes visible on the main thread.
     */
    private Object mResult;
    private String mMessage;

    public PayAsyncTask(Context context, RequestCallBack callBack) {
        super(context, callBack);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mCallBack = callBack;
        this.mContext = context;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Cancel and no network both return REQUEST_CANCEL. Only the no-network case sets a
        // message, so a cancel reaches onResponse with a null message.
        if (ismInterrupt()) {
            return ResponseConstants.REQUEST_CANCEL;
        }
        if (!CheckUtil.checkNetworkConnection(mContext)) {
            mMessage = BaseYLException.NET_CONNECT_ERROR;
            return ResponseConstants.REQUEST_CANCEL;
        }
        if (mCallBack == null) {
            return ResponseConstants.REQUEST_PAY_FAIL;
        }
        try {
            // Only BaseYLException is caught, so any other exception from the callback escapes
            // doInBackground.
            mResult = mCallBack.doInBackground();
        } catch (BaseYLException e) {
            e.printStackTrace();
            mResult = null;
            mMessage = e.getMessage();
            return ResponseConstants.REQUEST_PAY_FAIL;
        }
        if (mResult instanceof String) {
            // 卡支付、民生支付要的是页面；服务器拒绝或代金券已抵扣时回的是 json 应答
            String body = ((String) mResult).trim();
            if (TextUtils.isEmpty(body)) {
                mResult = null;
                mMessage = PAY_FAIL_MSG;
                return ResponseConstants.REQUEST_PAY_FAIL;
            }
            // Example: a body starting with "<html" returns REQUEST_PAY_SUCCESS, and mResult is
            // left unchanged.
            if (!body.startsWith("{")) {
                return ResponseConstants.REQUEST_PAY_SUCCESS;
            }
            ResultWrapper wrapper;
            try {
                wrapper = new Gson().fromJson(body, ResultWrapper.class);
            } catch (Exception e) {
                wrapper = null;
            }
            // A body that starts with a brace but fails to parse is still passed on as a page.
            if (wrapper == null) {
                return ResponseConstants.REQUEST_PAY_SUCCESS;
            }
            // From here on, the callback receives the parsed wrapper instead of the string.
            mResult = wrapper;
            return stateToCode(wrapper, false);
        }
        if (mResult instanceof ResultWrapper) {
            return stateToCode((ResultWrapper) mResult, true);
        }
        // Any other type, or a null from the callback, fails with the default text.
        mResult = null;
        mMessage = PAY_FAIL_MSG;
        return ResponseConstants.REQUEST_PAY_FAIL;
    }

    /**
     * 按服务器应答的 state 给出状态码；isParams 为 false 时（要的是页面却回了 json）state "1" 也算失败
     */
    private int stateToCode(ResultWrapper wrapper, boolean isParams) {
        String state = wrapper.getState();
        // Example: state "1" is success when the callback returned a wrapper. The same state in a
        // JSON reply to a page request falls through to REQUEST_PAY_FAIL.
        if (isParams && "1".equals(state)) {
            return ResponseConstants.REQUEST_PAY_SUCCESS;
        }
        if (STATE_VOUCHER_SUCCESS.equals(state)) {
            return ResponseConstants.REQUEST_VOUCHER_SUCCESS;
        }
        // When a failure carries its own errcMsg, mResult keeps the wrapper and mMessage stays
        // null, so the text has to be read from the wrapper.
        if (TextUtils.isEmpty(wrapper.getErrcMsg())) {
            // 没有失败信息时回调默认的失败文字
            mResult = null;
            mMessage = PAY_FAIL_MSG;
        }
        return ResponseConstants.REQUEST_PAY_FAIL;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // This runs on the main thread. After cancel(), AsyncTask calls onCancelled instead, so
        // onResponse is skipped.
        if (mCallBack != null) {
            mCallBack.onResponse(result, mMessage, mResult);
        }
    }
}
