/*
 * Requests a verification code for a phone number in the background and reports the outcome both
 * as a toast and through an ActionCallBack. getCode stores the phone and callback in fields,
 * cancels any unfinished earlier request, then builds a BaseAsyncTask whose RequestCallBack calls
 * RequestApi.getCode and handles the reply in onResponse. Success gives the callback code 1 and
 * failure gives code 2, both with a null payload.
 */
package com.yd425.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.response.GetVerifyResponse;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.util.TelephoneUtil;
import com.yd425.layout.util.ToastUtil;

/**
 * 获取验证码
 */
public class GetCodeControl extends BaseControl{

    private BaseAsyncTask mBaseAsyncTask;
    /**
     * Read by doInBackground when the request runs rather than captured at call time, so it holds
     * the number from the latest getCode call.
     */
    String phone;
    ActionCallBack mActionCallBack;

    public GetCodeControl(Context context) {
        super(context);
    }

    /**
     * Calls onCancel only when a task exists and has not reached FINISHED; with no task or a
     * finished one it does nothing.
     */
    public void cancelTask(){
        if(mBaseAsyncTask != null){
            if(mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED){
                mBaseAsyncTask.onCancel();
            }
        }
    }

    public void getCode(String phone,ActionCallBack actionCallBack){
        this.phone=phone;
        this.mActionCallBack=actionCallBack;
        // Must run before mBaseAsyncTask is overwritten, because after that the earlier task can
        // no longer be reached to cancel it.
        cancelTask();
        mBaseAsyncTask =new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws BaseYLException {
                try {
                    return RequestApi.getCode(GetVerifyResponse.class, GetCodeControl.this.phone);
                } catch(Exception e) {
                    // Any failure of the request is replaced by a BaseYLException with a fixed
                    // message; the original exception is not kept.
                    throw new BaseYLException("获取验证码失败！");
                }
            }

            @Override
            public void onResponse(int receiver, String errorMessage, Object result) {
                // Success needs two checks: receiver 1 from the task, then state "1" in the body;
                // failing either leads to the same toast and code 2.
                if (receiver == 1) {//获取数据成功
                    GetVerifyResponse mBean = (GetVerifyResponse) result;
                    if(mBean != null && mBean.getState().equals("1")) {
                        ToastUtil.showToast(mContext, "已将验证码发送到您的手机!", Toast.LENGTH_SHORT);

                        if(mActionCallBack != null){
                            mActionCallBack.onActionResult(1, null);
                        }

                    } else {
                        // TextUtils.isEmpty covers both null and "", so the fixed text is shown
                        // whenever the task supplied no usable message.
                        if(TextUtils.isEmpty(errorMessage)) {
                            ToastUtil.showToast(mContext, "获取验证码失败！", Toast.LENGTH_SHORT);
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
                        ToastUtil.showToast(mContext, "获取验证码失败！", Toast.LENGTH_SHORT);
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
        // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of
        // queueing behind them; when hasHoneycomb() returns false, plain execute() is used.
        if(TelephoneUtil.hasHoneycomb()){
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            mBaseAsyncTask.execute();
        }
    }
}
