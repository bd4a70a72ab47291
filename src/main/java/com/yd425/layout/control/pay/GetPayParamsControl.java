/*
 * Fetches payment parameters for a PayInfoWrapper on a PayAsyncTask, asking RequestApi to parse
 * them into the caller's class c, and forwards the outcome to an ActionCallBack. getPayParams
 * stores the callback, cancels any unfinished earlier task and starts a new one, using the thread
 * pool when hasHoneycomb is true.
 */
package com.yd425.layout.control.pay;

import android.content.Context;
import android.os.AsyncTask;

import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.PayInfoWrapper;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.thread.PayAsyncTask;
import com.yd425.layout.util.TelephoneUtil;

public class GetPayParamsControl extends BaseControl {
	ActionCallBack mActionCallBack;

	private PayAsyncTask mBaseAsyncTask;

	public GetPayParamsControl(Context context) {
		super(context);
	}

	public void cancelTask() {
		if (mBaseAsyncTask != null
				&& mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			mBaseAsyncTask.onCancel();
		}
	}

	public void getPayParams(final PayInfoWrapper wrapper, final Class<?> c,
			ActionCallBack actionCallBack) {
		mActionCallBack = actionCallBack;
		cancelTask();
		mBaseAsyncTask = new PayAsyncTask(mContext, new RequestCallBack() {

			@Override
			public Object doInBackground() throws BaseYLException {
				try {
					return RequestApi.getPayParams(c, mContext, wrapper);
				} catch (Exception e) {
					// All request failures surface as a BaseYLException carrying a fixed
					// retry-later payment message.
					throw new BaseYLException("支付失败，请稍后重试！");
				}
			}

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onResponse(int status, String message, Object data) {
				if (mActionCallBack != null) {
					// The status passes through unchanged. The payload is data when present,
					// otherwise the message, so with null data the callback receives a String and
					// must check its type.
					Object payload = data == null ? message : data;
					mActionCallBack.onActionResult(status, payload);
				}
			}
		});
		// 开始异步任务
		if (TelephoneUtil.hasHoneycomb()) {
			mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[] {});
		} else {
			mBaseAsyncTask.execute();
		}
	}
}
