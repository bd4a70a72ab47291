/*
 * Changes an account's password on a background task and reports the outcome through an
 * ActionCallBack. updataPasswd stores the listener, cancels an unfinished earlier task, and starts
 * a BaseAsyncTask that calls RequestApi.updatePwd with name and passwd. The reply counts as
 * success only when taskType is 1 and the ResultWrapper state equals "1", and the listener then
 * gets code 1. Every other outcome shows a toast and gives code 2. Neither code carries data.
 */
package com.yd425.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.response.ResultWrapper;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.util.TelephoneUtil;
import com.yd425.layout.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class UpdataPwdControl extends BaseControl {

	/**
	 * Read when the reply arrives, so replacing it in a later call also redirects any reply still
	 * pending.
	 */
	ActionCallBack mActionCallBack;
	private BaseAsyncTask mBaseAsyncTask;

	public UpdataPwdControl(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Skips a null or finished task, so it can be called before the first request or repeatedly
	 * without effect.
	 */
	public void cancelTask() {
		if (mBaseAsyncTask != null
				&& mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			mBaseAsyncTask.onCancel();
		}
	}

	public void updataPasswd(final String name, final String passwd, final ActionCallBack l) {
		mActionCallBack = l;
		cancelTask();
		mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

			@Override
			public void onResponse(int taskType, String errMsg, Object data) {
				if (taskType == 1) {
					ResultWrapper mResultWrapper = (ResultWrapper) data;
					if (mResultWrapper != null
							&& mResultWrapper.getState().equals("1")) {
						// 更新成功
						if (mActionCallBack != null) {
							mActionCallBack.onActionResult(1, null);
						}
					} else {
						// Both failure branches prefer the errMsg supplied with the response and
						// fall back to the network-check message only when it is null or empty.
						if (TextUtils.isEmpty(errMsg)) {
							ToastUtil.showToast(mContext,
									"修改密码失败，请检查网络是否正常，稍后重试！",
									Toast.LENGTH_SHORT);
						} else {
							ToastUtil.showToast(mContext, errMsg,
									Toast.LENGTH_SHORT);
						}
						
						if (mActionCallBack != null) {
							mActionCallBack.onActionResult(2, null);
						}
					}
				} else {
					if (TextUtils.isEmpty(errMsg)) {
						ToastUtil.showToast(mContext, "修改密码失败，请检查网络是否正常，稍后重试！", Toast.LENGTH_SHORT);
					} else {
						ToastUtil.showToast(mContext, errMsg, Toast.LENGTH_SHORT);
					}
					
					if (mActionCallBack != null) {
						mActionCallBack.onActionResult(2, null);
					}
				}

			};

			public void onPreExecute() {
			}

			@Override
			public Object doInBackground() throws BaseYLException {

				try {
					return RequestApi.updatePwd(ResultWrapper.class,
							name, passwd);
				} catch (Exception e) {
					// Whatever went wrong in the request is reduced to this fixed message, and the
					// underlying exception is not attached.
					throw new BaseYLException("修改密码失败，请检查网络是否正常，稍后重试！");
				}
			}
		});
		
		// On Honeycomb and later the thread pool executor is used so this task is not serialised
		// behind other AsyncTasks.
		if (TelephoneUtil.hasHoneycomb()) {
			mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			mBaseAsyncTask.execute();
		}
	}

}
