/*
 * Submits a player's role data (user name, level, role name, server number) to the server on a
 * background task and reports the result to an ActionCallBack. submitRoleData stores the callback,
 * cancels any unfinished earlier submission and starts a new BaseAsyncTask that calls
 * RequestApi.deepSubmitGameData. The reply maps to code 1 with the ResultWrapper when status is 1
 * and state is "1", otherwise to code 2.
 */
package com.yd425.layout.control.deep;

import android.content.Context;
import android.os.AsyncTask;

import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.response.ResultWrapper;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.util.TelephoneUtil;

public class DeepSubmitRoleControl extends BaseControl {
	/**
	 * A field rather than a captured value, so the latest submitRoleData call receives any pending
	 * reply.
	 */
	ActionCallBack mActionCallBack;

	private BaseAsyncTask mBaseAsyncTask;

	public DeepSubmitRoleControl(Context context) {

		super(context);
	}

	public void cancelTask() {
		if (mBaseAsyncTask != null
				&& mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			mBaseAsyncTask.onCancel();
		}
	}

	public void submitRoleData(final String userName, final String level,
			final String roleName, final String serverNum,
			ActionCallBack actionCallBack) {
		mActionCallBack = actionCallBack;
		// Cancels an unfinished earlier submission before mBaseAsyncTask is replaced.
		cancelTask();
		mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

			@Override
			public Object doInBackground() throws BaseYLException {
				try {
					return RequestApi.deepSubmitGameData(
							ResultWrapper.class, userName, level, roleName,
							serverNum);
				} catch (Exception e) {
					// Every request failure becomes a BaseYLException with a fixed role-submission
					// failure text.
					throw new BaseYLException("提交角色信息失败！");
				}
			}

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onResponse(int status, String message, Object data) {
				if (status == 1) {
					ResultWrapper resultWrapper = (ResultWrapper) data;
					if (resultWrapper != null
							&& resultWrapper.getState().equals("1")) {
						if (mActionCallBack != null) {
							mActionCallBack.onActionResult(1, resultWrapper);
						}
					} else {
						// Unlike the login and order controls, failures pass null instead of the
						// server message, so callers get no error text.
						if (mActionCallBack != null) {
							mActionCallBack.onActionResult(2, null);
						}
					}
				} else {
					if (mActionCallBack != null) {
						mActionCallBack.onActionResult(2, null);
					}
				}
			}
		});
		// 开始异步任务
		if (TelephoneUtil.hasHoneycomb()) {
			// Thread pool executor when hasHoneycomb is true, otherwise plain execute.
			mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[] {});
		} else {
			mBaseAsyncTask.execute();
		}
	}
}
