/*
 * Sends userName, idcard and iname to RequestApi.updateIdInfo for real-name verification on a
 * background task and reports the outcome through an ActionCallBack. updateUserInfo registers the
 * listener, cancels any unfinished earlier task, then starts a BaseAsyncTask. On failure the user
 * sees a toast, and the listener gets code 2 together with whatever wrapper arrived. On success
 * the listener gets code 1 with no data.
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

public class UpdataIdControl extends BaseControl {
	
	/**
	 * Looked up at response time, so a late reply from an earlier task is delivered to the most
	 * recently registered listener.
	 */
	ActionCallBack mActionCallBack;
	private BaseAsyncTask mBaseAsyncTask;

	public UpdataIdControl(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	public void cancelTask() {
		if (mBaseAsyncTask != null
				&& mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			mBaseAsyncTask.onCancel();
		}
	}

	public void updateUserInfo(final String userName, final String idcard, final String iname,
			final ActionCallBack l) {
		mActionCallBack = l;
		cancelTask();
		mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

			@Override
			public void onResponse(int taskType, String errMsg, Object data) {
				// The cast runs before taskType is checked, so on the failure paths the listener
				// may receive null or a wrapper whose state was not "1".
				ResultWrapper mResultWrapper = (ResultWrapper) data;
				if (taskType == 1) {
					if (mResultWrapper != null
							&& mResultWrapper.getState().equals("1")) {
						if (mActionCallBack != null) {
							mActionCallBack.onActionResult(1, null);
						}
					} else {
						// An empty or null errMsg falls back to the fixed verification-failed
						// text, so both failure branches always show a toast.
						if (TextUtils.isEmpty(errMsg)) {
							ToastUtil.showToast(mContext, "实名认证失败，请稍后重试！", Toast.LENGTH_SHORT);
						} else {
							ToastUtil.showToast(mContext, errMsg, Toast.LENGTH_SHORT);
						}
						if (mActionCallBack != null) {
							mActionCallBack.onActionResult(2, mResultWrapper);
						}
					}
				} else {
					if (TextUtils.isEmpty(errMsg)) {
						ToastUtil.showToast(mContext, "实名认证失败，请稍后重试！", Toast.LENGTH_SHORT);
					} else {
						ToastUtil.showToast(mContext, errMsg, Toast.LENGTH_SHORT);
					}
					if (mActionCallBack != null) {
						mActionCallBack.onActionResult(2, mResultWrapper);
					}
				}
			};

			public void onPreExecute() {
			}

			@Override
			public Object doInBackground() throws BaseYLException {

				try {
					return RequestApi.updateIdInfo(
							ResultWrapper.class, userName, idcard,
							iname);
				} catch (Exception e) {
					// Any exception from the request, network errors included, is replaced by this
					// fixed message and the original cause is dropped.
					throw new BaseYLException("实名认证失败，请稍后重试！");
				}
			}
		});
		
		// Honeycomb and later run the task on the shared thread pool rather than the serial
		// default executor.
		if (TelephoneUtil.hasHoneycomb()) {
			mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			mBaseAsyncTask.execute();
		}
	}

}
