/*
 * Checks a user name and password against the server on a background task and reports only
 * failure. checkPasswd stores the caller's callback, builds a BaseAsyncTask whose RequestCallBack
 * fetches a LoginResponse in doInBackground and handles it in onResponse, then starts the task.
 * cancelTask stops the task held in mBaseAsyncTask if it has not finished.
 */
package com.yd425.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.response.LoginResponse;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.util.TelephoneUtil;
import com.yd425.layout.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * @Description:验证密码逻辑
 */
public class CheckPwdControl extends BaseControl {
	/**
	 * Most recent task started by checkPasswd; each call replaces it, and it is the only task
	 * cancelTask can reach.
	 */
	private BaseAsyncTask mBaseAsyncTask;
	ActionCallBack mActionCallBack;

	public CheckPwdControl(Context context) {
		super(context);
		// Boolean.FALSE unboxes to false, so this body never runs; only the reference to
		// AntilazyLoad remains.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	
	public void cancelTask() {
		// AsyncTask status is PENDING, RUNNING or FINISHED, so onCancel is called only for a task
		// that has not completed; the null check covers a call made before any checkPasswd.
		if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			mBaseAsyncTask.onCancel();
		}
	}
	
	/**
	 * 验证输入密码
	 */
	public void checkPasswd(final String userName,final String passwd,ActionCallBack mActionCallBack){
		this.mActionCallBack = mActionCallBack;
		mBaseAsyncTask = new BaseAsyncTask(mContext,
				new RequestCallBack() {
					{
						if (Boolean.FALSE) {
							System.out.println(AntilazyLoad.class);
						}
					}

					@Override
					public void onPreExecute() {
					}

					@Override
					public Object doInBackground() throws BaseYLException {
						try {
							// Any exception from the request is turned into a BaseYLException
							// carrying a user-facing message, so onResponse receives text instead
							// of a raw exception.
							return RequestApi.getUserInfo(LoginResponse.class,userName, passwd);
						} catch (Exception e) {
							throw new BaseYLException("修改密码失败，请检查网络是否正常，稍后重试！");
						}
					}

					@Override
					public void onResponse(int errorType, String errorMsg, Object result) {
						// errorType 1 is the only branch that reads result. A LoginResponse with
						// state "1" means the password matched, and nothing is reported, so the
						// caller hears back only on failure.
						if (errorType == 1) {
							
							LoginResponse mLoginResponse = (LoginResponse) result;
							if(mLoginResponse != null && mLoginResponse.getState().equals("1")){
								// 验证成功时不做处理
							}
							else{
								// An empty errorMsg falls back to the same network message thrown
								// in doInBackground; after the toast, state 2 with no data goes to
								// the callback.
								if(TextUtils.isEmpty(errorMsg)){
									ToastUtil.showToast(mContext,"修改密码失败，请检查网络是否正常，稍后重试！",Toast.LENGTH_SHORT);
								}else{
									ToastUtil.showToast(mContext,errorMsg,Toast.LENGTH_SHORT);
								}
								if(CheckPwdControl.this.mActionCallBack != null)
									CheckPwdControl.this.mActionCallBack.onActionResult(2, null);
							}
						}
						else{
							if(TextUtils.isEmpty(errorMsg)){
								ToastUtil.showToast(mContext,"修改密码失败，请检查网络是否正常，稍后重试！",Toast.LENGTH_SHORT);
							}else{
								ToastUtil.showToast(mContext,errorMsg,Toast.LENGTH_SHORT);
							}
							if(CheckPwdControl.this.mActionCallBack != null)
								CheckPwdControl.this.mActionCallBack.onActionResult(2, null);
						}
					}
				});
		// From Honeycomb on, plain execute() runs AsyncTasks one at a time; the thread pool lets
		// this request run alongside others instead of waiting in that queue.
		if (TelephoneUtil.hasHoneycomb()) {
			mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else {
			mBaseAsyncTask.execute();	
		}
	}

}
