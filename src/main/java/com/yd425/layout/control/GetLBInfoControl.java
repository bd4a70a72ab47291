/*
 * Fetches an LBBalanceResponse for a user in the background and reports it through an
 * ActionCallBack without showing any toast. getLBInfo stores the callback, cancels an unfinished
 * earlier request through cancelLBTask, then starts a new BaseAsyncTask. Success passes the whole
 * response object with code 1; every failure path passes code 2 with null.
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

/**
 * 查询返利详细信息
 */
public class GetLBInfoControl extends BaseControl{
    private BaseAsyncTask mGetLBTask;
    ActionCallBack mActionCallBack;

	public GetLBInfoControl(Context context) {
        super(context);
	}

    /**
     * Does nothing when no task exists or the last one has FINISHED; otherwise calls onCancel on
     * it.
     */
    public void cancelLBTask(){
        if(mGetLBTask != null){
            if(mGetLBTask.getStatus() != AsyncTask.Status.FINISHED){
                mGetLBTask.onCancel();
            }
        }
    }

    public void getLBInfo(final String userName,ActionCallBack callBack){
        this.mActionCallBack=callBack;
        cancelLBTask();
        mGetLBTask =new BaseAsyncTask(mContext, new RequestCallBack() {


            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws BaseYLException {
                try {
                    return RequestApi.searchLB(LBBalanceResponse.class,userName);
                } catch (Exception e) {
                    // The cause is discarded; only the fixed message is carried on as a
                    // BaseYLException.
                    throw new BaseYLException("数据加载失败");
                }
            }

            @Override
            public void onResponse(int receiver, String errorMessage, Object result) {
                // errorMessage is ignored on every path here, so callers receive no failure text
                // and must word any message themselves.
                if (receiver == 1) {//获取数据成功
                    LBBalanceResponse mBean = (LBBalanceResponse) result;
                    if(mBean != null && mBean.getState().equals("1")) {
                        if(mActionCallBack != null){
                            // The full response object is passed rather than its getData(), so the
                            // caller reads the balance fields itself.
                            mActionCallBack.onActionResult(1, mBean);
                        }
                    } else {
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
            mGetLBTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            mGetLBTask.execute();
        }
    }
}
