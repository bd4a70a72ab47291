/*
 * Loads pay list data for a user in the background and returns it through an ActionCallBack.
 * getPayListInfo stores the callback, cancels any unfinished earlier request, then starts a
 * BaseAsyncTask calling RequestApi.searchPayList. Success yields code 1 with the response's
 * getData(); a failed request, a null body or a state other than "1" yields code 2 with null, and
 * no toast is shown.
 */
package com.yd425.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.response.PayListInfoResponse;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.util.TelephoneUtil;

/**
 * 获取支付数据
 */
public class GetPayInfoControl extends BaseControl {
    ActionCallBack mActionCallBack;
    /**
     * The last started request; cancelTask inspects it and each getPayListInfo call replaces it.
     */
    private BaseAsyncTask mBaseAsyncTask;

    public GetPayInfoControl(Context context) {
        super(context);
    }

    public void cancelTask(){
        if(mBaseAsyncTask != null){
            if(mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED){
                mBaseAsyncTask.onCancel();
            }
        }
    }

    public void getPayListInfo(final String userName,ActionCallBack actionCallBack){
        this.mActionCallBack=actionCallBack;
        cancelTask();
        mBaseAsyncTask =new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws BaseYLException {
                try {
                    return RequestApi.searchPayList(PayListInfoResponse.class,userName);
                } catch(Exception e) {
                    // onResponse here ignores errorMessage, so this text does not reach the
                    // ActionCallBack.
                    throw new BaseYLException("获取支付列表失败，请稍后重试！");
                }
            }

            @Override
            public void onResponse(int receiver, String errorMessage, Object result) {
                if (receiver == 1) {//获取数据成功
                    PayListInfoResponse mBean = (PayListInfoResponse) result;
                    if(mBean != null && mBean.getState().equals("1")) {
                        if(mActionCallBack!=null){
                            mActionCallBack.onActionResult(1, mBean.getData());
                        }
                    } else {
                        if(mActionCallBack!=null){
                            mActionCallBack.onActionResult(2, null);
                        }
                    }
                } else {
                    if(mActionCallBack!=null){
                        mActionCallBack.onActionResult(2, null);
                    }
                }
            }
        });
        // When hasHoneycomb() returns true the task runs on THREAD_POOL_EXECUTOR, beside other
        // AsyncTasks; otherwise execute() starts it.
        if(TelephoneUtil.hasHoneycomb()){
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            mBaseAsyncTask.execute();
        }
    }
}
