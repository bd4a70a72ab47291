/*
 * Fetches notice data for a user in the background, parsing the reply as a LoginResponse, and
 * either hands it to an ActionCallBack or shows it in a dialog. getNoticeInfo stores the callback,
 * cancels an unfinished earlier task through cancelLBTask, then starts a new BaseAsyncTask. With a
 * callback, success gives code 1 with getData() and failure gives code 2 with null; with a null
 * callback, success opens the notice dialog and failure does nothing.
 */
package com.yd425.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.response.LoginResponse;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.util.TelephoneUtil;

/**
 * 查询通知详细信息
 */
public class GetNoticeInfoControl extends BaseControl{

    private BaseAsyncTask mGetNoticeTask;
    ActionCallBack mActionCallBack;

	public GetNoticeInfoControl(Context context) {
        super(context);
	}

    /**
     * Calls onCancel on the stored notice task only when it exists and has not FINISHED.
     */
    public void cancelLBTask(){
        if(mGetNoticeTask != null){
            if(mGetNoticeTask.getStatus() != AsyncTask.Status.FINISHED){
                mGetNoticeTask.onCancel();
            }
        }
    }

    public void getNoticeInfo(final String userName,ActionCallBack callBack){
        // A null callback is a working mode here: a successful reply is then shown through
        // DialogManager instead of being returned.
        this.mActionCallBack=callBack;
        cancelLBTask();
        mGetNoticeTask =new BaseAsyncTask(mContext, new RequestCallBack() {


            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws BaseYLException {
                try {
                    return RequestApi.showNotice(LoginResponse.class,userName);
                } catch (Exception e) {
                    throw new BaseYLException("数据加载失败");
                }
            }

            @Override
            public void onResponse(int receiver, String errorMessage, Object result) {
                if (receiver == 1) {//获取数据成功
                    LoginResponse mBean = (LoginResponse) result;
                    if(mBean != null && mBean.getState().equals("1")) {
                        if(mActionCallBack != null){
                            mActionCallBack.onActionResult(1, mBean.getData());
                        }else{
                            // Reached only when the state is "1" and no callback was given.
                            DialogManager.getInstance().showNoticeDialog(mContext,mBean.getData());
                        }
                    } else {
                        // Failures never open the dialog or show a toast, so with a null callback
                        // they pass silently.
                        if(mActionCallBack != null){
                            mActionCallBack.onActionResult(2, null);
                        }
                    }
                } else {
                    if(mActionCallBack != null){
                        mActionCallBack.onActionResult(2, null);
                    }
                }
            }
        });

        if(TelephoneUtil.hasHoneycomb()){
            mGetNoticeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            mGetNoticeTask.execute();
        }
    }
}
