/*
 * Submits a game role's userName, roleId, roleName, serverNum and level to the server on a
 * background task and reports the outcome through an ActionCallBack. submitRoleData stores the
 * listener, cancels any unfinished earlier task, then starts a BaseAsyncTask. That task's
 * doInBackground performs the request, and its onResponse maps the reply to code 1 with the
 * ResultWrapper or to code 2 with null. No toast is shown on any path.
 */
package com.yd425.layout.control;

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
import com.ylwl.fixpatch.AntilazyLoad;

public class SubmitRoleControl extends BaseControl {

	/**
	 * Read by the response handler when the reply arrives rather than captured at submit time, so
	 * a reply goes to whichever listener was registered last.
	 */
	ActionCallBack mActionCallBack;
	private BaseAsyncTask mBaseAsyncTask;

	public SubmitRoleControl(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Only a task that exists and has not finished is cancelled; with no task, or after
	 * completion, this does nothing.
	 */
	public void cancelTask() {
		if (mBaseAsyncTask != null
				&& mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			mBaseAsyncTask.onCancel();
		}
	}

	public void submitRoleData(final String userName, final String roleId,
			final String roleName, final String serverNum, final String level,
			final ActionCallBack l) {
		mActionCallBack = l;
		cancelTask();
		mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

			@Override
			public void onResponse(int taskType, String errMsg, Object data) {

				// Success needs both taskType 1 and a wrapper whose state is the string "1"; any
				// other case, including a null wrapper, gives code 2 with no data.
				if (taskType == 1) {
					ResultWrapper mResultWrapper = (ResultWrapper) data;
					if (mResultWrapper != null
							&& mResultWrapper.getState().equals("1")) {
						if (mActionCallBack != null) {
							mActionCallBack.onActionResult(1, mResultWrapper);
						}
					} else {
						if (mActionCallBack != null) {
							mActionCallBack.onActionResult(2, null);
						}
					}
				} else {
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
					return RequestApi.submitGameData(ResultWrapper.class,
							userName, roleId, roleName, serverNum, level);
				} catch (Exception e) {
					throw new BaseYLException("提交角色信息失败！");
				}
			}
		});

		// From Honeycomb on, the thread pool executor lets this request run alongside other
		// AsyncTasks instead of queuing behind them on the default serial executor.
		if (TelephoneUtil.hasHoneycomb()) {
			mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			mBaseAsyncTask.execute();
		}
	}

}
