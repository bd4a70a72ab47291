/*
 * Performs a login request with openid, token and imei on a background task and reports the
 * LoginResponse or an error message to an ActionCallBack. deepLogin keeps the callback in a field,
 * cancels any unfinished earlier task, and starts a new BaseAsyncTask. onResponse maps status 1
 * with state "1" to code 1, and every other reply to code 2 with the message.
 */
package com.yd425.layout.control.deep;

import android.content.Context;
import android.os.AsyncTask;

import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.response.LoginResponse;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.util.TelephoneUtil;

public class DeepLoginControl extends BaseControl {
	/**
	 * Read when the reply is handled, so a newer deepLogin call redirects any pending reply to its
	 * own callback.
	 */
	ActionCallBack mActionCallBack;

	private BaseAsyncTask mBaseAsyncTask;

	public DeepLoginControl(Context context) {

		super(context);
	}

	public void cancelTask() {
		if (mBaseAsyncTask != null
				&& mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			mBaseAsyncTask.onCancel();
		}
	}

	public void deepLogin(final String openid, final String token,
			final String imei, ActionCallBack actionCallBack) {
		mActionCallBack = actionCallBack;
		// Stops an unfinished previous login before its reference is overwritten.
		cancelTask();
		mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

			@Override
			public Object doInBackground() throws BaseYLException {
				try {
					return RequestApi.deepLogin(
							LoginResponse.class, openid, token, imei);
				} catch (Exception e) {
					// Any failure in the request is rethrown as BaseYLException with a fixed
					// login-failure text.
					throw new BaseYLException("深度登录失败！");
				}
			}

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onResponse(int status, String message, Object data) {
				if (status == 1) {
					LoginResponse loginResponse = (LoginResponse) data;
					if (loginResponse != null
							&& loginResponse.getState().equals("1")) {
						if (mActionCallBack != null) {
							mActionCallBack.onActionResult(1, loginResponse);
						}
					} else {
						if (mActionCallBack != null) {
							mActionCallBack.onActionResult(2, message);
						}
					}
				} else {
					if (mActionCallBack != null) {
						mActionCallBack.onActionResult(2, message);
					}
				}
			}
		});
		// 开始异步任务
		if (TelephoneUtil.hasHoneycomb()) {
			// Uses the thread pool executor when hasHoneycomb is true, otherwise plain execute.
			mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[] {});
		} else {
			mBaseAsyncTask.execute();
		}
	}
}
