/*
 * Requests creation of an order from a PayOrderInfo on a background task and reports the outcome
 * to an ActionCallBack. deepCreateOrder stores the callback, cancels any unfinished earlier task,
 * then builds a BaseAsyncTask. Its doInBackground calls RequestApi.deepCreateOrder, and its
 * onResponse turns the reply into code 1 with the DeepCreateResponse or code 2 with the message.
 * Only the latest task is kept in mBaseAsyncTask.
 */
package com.yd425.layout.control.deep;

import android.content.Context;
import android.os.AsyncTask;

import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.PayOrderInfo;
import com.yd425.layout.bean.response.DeepCreateResponse;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.util.TelephoneUtil;

public class DeepCreateOrderControl extends BaseControl {
	/**
	 * Read when the reply is handled rather than captured, so each deepCreateOrder call replaces
	 * the target for whatever reply comes next.
	 */
	ActionCallBack mActionCallBack;

	private BaseAsyncTask mBaseAsyncTask;

	public DeepCreateOrderControl(Context context) {
		super(context);
	}

	public void cancelTask() {
		if (mBaseAsyncTask != null
				&& mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			mBaseAsyncTask.onCancel();
		}
	}

	public void deepCreateOrder(final PayOrderInfo info,
			ActionCallBack actionCallBack) {
		mActionCallBack = actionCallBack;
		// Cancel before reassigning mBaseAsyncTask; after that the earlier task is no longer
		// reachable from here.
		cancelTask();
		mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

			@Override
			public Object doInBackground() throws BaseYLException {
				try {
					// The amount is turned into text by string concatenation before being sent.
					return RequestApi.deepCreateOrder(
							DeepCreateResponse.class, info.getOrder(),
							info.getUserName(), info.getAmount() + "",
							info.getExtra(), info.getServerNum(),
							info.getPlayerName());
				} catch (Exception e) {
					throw new BaseYLException("创建订单失败！");
				}
			}

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onResponse(int status, String message, Object data) {
				// Success needs both status 1 and a response state of "1"; status 1 with state "0"
				// still reports code 2 with the message.
				if (status == 1) {
					DeepCreateResponse deepCreateResponse = (DeepCreateResponse) data;
					if (deepCreateResponse != null
							&& deepCreateResponse.getState().equals("1")) {
						if (mActionCallBack != null) {
							mActionCallBack.onActionResult(1,
									deepCreateResponse);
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
			// When hasHoneycomb is true the task runs on the shared thread pool, so it is not
			// queued behind other AsyncTasks on the default serial executor.
			mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[] {});
		} else {
			mBaseAsyncTask.execute();
		}

	}
}
