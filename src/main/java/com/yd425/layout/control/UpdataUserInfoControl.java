/*
 * Sends a PersonalInfo object for userName to RequestApi.updateUserOtherInfo on a background task
 * and reports the outcome through an ActionCallBack. updateUserInfo registers the listener,
 * cancels any unfinished earlier request, builds a BaseAsyncTask, and starts it. A reply with
 * taskType 1 and state "1" yields code 1. Any other reply shows a toast with the server's errMsg,
 * or with a fixed update-failed text when that is empty, and yields code 2. No data accompanies
 * either code.
 */
package com.yd425.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.PersonalInfo;
import com.yd425.layout.bean.response.ResultWrapper;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.util.TelephoneUtil;
import com.yd425.layout.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class UpdataUserInfoControl extends BaseControl {

	/**
	 * Shared between calls and read inside the response handler, so only the latest listener
	 * receives results.
	 */
	ActionCallBack mActionCallBack;
	private BaseAsyncTask mBaseAsyncTask;

	public UpdataUserInfoControl(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Cancels only a task that exists and is not yet finished; otherwise it is a no-op.
	 */
	public void cancelTask() {
		if (mBaseAsyncTask != null
				&& mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			mBaseAsyncTask.onCancel();
		}
	}

	public void updateUserInfo(final String userName, final PersonalInfo info,
			final ActionCallBack l) {
		mActionCallBack = l;
		cancelTask();
		mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

			@Override
			public void onResponse(int taskType, String errMsg, Object data) {
				// A taskType other than 1 skips the state check entirely and goes straight to the
				// failure toast and code 2.
				if (taskType == 1) {
					ResultWrapper mResultWrapper = (ResultWrapper) data;
					if (mResultWrapper != null
							&& mResultWrapper.getState().equals("1")) {
						// 更新成功
						if (mActionCallBack != null) {
							mActionCallBack.onActionResult(1, null);
						}
					} else {
						// A null or empty errMsg selects the fixed message, so a toast appears on
						// every failure path.
						if (TextUtils.isEmpty(errMsg)) {
							ToastUtil.showToast(mContext,
									"个人信息更新失败，请稍后重试！",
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
						ToastUtil.showToast(mContext, "个人信息更新失败，请稍后重试！", Toast.LENGTH_SHORT);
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
					return RequestApi.updateUserOtherInfo(ResultWrapper.class,
							userName, info);
				} catch (Exception e) {
					// Any exception from the request becomes this fixed message, and its cause is
					// lost.
					throw new BaseYLException("个人信息更新失败，请稍后重试！");
				}
			}
		});
		
		// The thread pool executor on Honeycomb and later lets the update run in parallel with
		// other AsyncTasks.
		if (TelephoneUtil.hasHoneycomb()) {
			mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			mBaseAsyncTask.execute();
		}
	}

}
