/*
 * Loads the gift list owned by a user in the background and hands it to an ActionCallBack.
 * getGiftList stores the callback, cancels any unfinished earlier request, and starts a
 * BaseAsyncTask that calls RequestApi.getUserGift with the captured userName. On success the
 * callback gets code 1 with the response's getData(); on any failure a toast is shown and the
 * callback gets code 2 with null.
 */
package com.yd425.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.response.UserOwnGiftListResponse;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.util.TelephoneUtil;
import com.yd425.layout.util.ToastUtil;

public class GetGiftListControl extends BaseControl{
    /**
     * The most recent gift-list request, kept so it can be cancelled before a new one replaces it.
     */
    private BaseAsyncTask mBaseAsyncTask;
    /**
     * Read inside onResponse at delivery time, so a response goes to the callback stored by the
     * latest getGiftList call.
     */
    ActionCallBack mActionCallBack;

    public GetGiftListControl(Context context) {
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
     * userName is final so the anonymous callback can capture it; it is not stored in a field, so
     * each task uses the value passed to its own call.
     */
    public void getGiftList(final String userName, ActionCallBack actionCallBack){
        this.mActionCallBack = actionCallBack;
        cancelTask();
        mBaseAsyncTask =new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws BaseYLException {
                try {
                    return RequestApi.getUserGift(UserOwnGiftListResponse.class,userName);
                } catch(Exception e) {
                    throw new BaseYLException("获取礼包数据失败，请稍候再试");
                }
            }

            @Override
            public void onResponse(int receiver, String errorMessage, Object result) {
                if (receiver == 1) {//获取数据成功
                    UserOwnGiftListResponse mBean = (UserOwnGiftListResponse) result;
                    // A null body or a state other than "1" is handled like a failed request:
                    // toast first, then code 2.
                    if(mBean != null && mBean.getState().equals("1")) {
                        if(mActionCallBack != null){
                            mActionCallBack.onActionResult(1, mBean.getData());
                        }
                    } else {
                        if(TextUtils.isEmpty(errorMessage)) {
                            // Shown only when the task passed no message; otherwise the task's own
                            // errorMessage is shown.
                            ToastUtil.showToast(mContext, "获取礼包数据失败，请稍候再试", Toast.LENGTH_SHORT);
                        }
                        else {
                            ToastUtil.showToast(mContext, errorMessage, Toast.LENGTH_SHORT);
                        }
                        if(mActionCallBack != null){
                            mActionCallBack.onActionResult(2, null);
                        }
                    }
                } else {
                    if(TextUtils.isEmpty(errorMessage)) {
                        ToastUtil.showToast(mContext, "获取礼包数据失败，请稍候再试", Toast.LENGTH_SHORT);
                    }
                    else {
                        ToastUtil.showToast(mContext, errorMessage, Toast.LENGTH_SHORT);
                    }
                    if(mActionCallBack != null){
                        mActionCallBack.onActionResult(2, null);
                    }
                }
            }
        });
        if(TelephoneUtil.hasHoneycomb()){
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            mBaseAsyncTask.execute();
        }
    }
}
