/*
 * Loads one page of a user's recharge records in the background and reports it through an
 * ActionCallBack, passing failure text to the caller instead of showing a toast. getPayRecordInfo
 * stores the callback, cancels any unfinished earlier request, then starts a BaseAsyncTask calling
 * RequestApi.searchPayRecordList with the captured user, page and page size. Success yields code 1
 * with the whole PayRecordResponse; failure yields code 2 with a String message.
 */
package com.yd425.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.response.PayRecordResponse;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.util.TelephoneUtil;

/**
 * 获取充值记录
 */
public class GetPayRecordControl extends BaseControl{
    ActionCallBack mActionCallBack;
    private BaseAsyncTask mBaseAsyncTask;

    public GetPayRecordControl(Context context) {
        super(context);
    }

    public void cancelTask(){
        if(mBaseAsyncTask != null){
            if(mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED){
                mBaseAsyncTask.onCancel();
            }
        }
    }

    /**
     * page and pageSize go to searchPayRecordList unchanged with no range check here; for example
     * page 2 with pageSize 10 is forwarded as is.
     */
    public void getPayRecordInfo(final String userName, final int page, final int pageSize, ActionCallBack actionCallBack){
        this.mActionCallBack = actionCallBack;
        cancelTask();
        mBaseAsyncTask =new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws BaseYLException {
                try {
                    return RequestApi.searchPayRecordList(PayRecordResponse.class,userName,page,pageSize);
                } catch(Exception e) {
                    throw new BaseYLException("获取充值记录失败，请稍后重试！");
                }
            }

            @Override
            public void onResponse(int receiver, String errorMessage, Object result) {

                if (receiver == 1) {//获取数据成功
                    // The whole bean, not its data alone, is passed on success, so the caller can
                    // read paging details from it.
                    PayRecordResponse mBean = (PayRecordResponse) result;
                    if(mBean != null && mBean.getState().equals("1")) {
                        if(mActionCallBack != null){
                            mActionCallBack.onActionResult(1, mBean);
                        }
                    } else {
                        // A null or empty message is replaced by the fixed text, so the code-2
                        // result is always a non-empty String the caller can display.
                        if(TextUtils.isEmpty(errorMessage)) {
                            errorMessage="获取充值记录失败，请稍后重试！";
                        }
                        if(mActionCallBack != null){
                            mActionCallBack.onActionResult(2, errorMessage);
                        }
                    }
                } else {
                    // The same substitution applies to a failed request, so both failure paths
                    // hand the caller the same kind of value.
                    if(TextUtils.isEmpty(errorMessage)) {
                        errorMessage="获取充值记录失败，请稍后重试！";
                    }
                    if(mActionCallBack != null){
                        mActionCallBack.onActionResult(2, errorMessage);
                    }

                }
            }
        });
        // When hasHoneycomb() returns true, THREAD_POOL_EXECUTOR lets page requests run beside
        // other AsyncTasks; otherwise execute() is used.
        if(TelephoneUtil.hasHoneycomb()){
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            mBaseAsyncTask.execute();
        }
    }
}
