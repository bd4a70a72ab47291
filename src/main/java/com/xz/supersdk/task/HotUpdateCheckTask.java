/*
 * Runs an XZRequestCallBack's request on a background thread and turns the outcome into a code: 1
 * for success, 2 for failure, 3 for cancelled or offline. The callback gets onPreExecute on the UI
 * thread, then doInBackground off it, then onResponse(code, message, result). Every cancel path
 * sets mInterrupt.
 */
package com.xz.supersdk.task;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.xz.supersdk.api.XZSuperException;
import com.xz.supersdk.callback.XZRequestCallBack;
import com.xz.supersdk.model.bean.ResultWrapper;
import com.xz.supersdk.utils.CheckUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class HotUpdateCheckTask extends AsyncTask<Void, Void, Integer> {
	private boolean mInterrupt = false;
	private XZRequestCallBack mCallBack;
	private Object mResult;
	private Context mContext;

	public HotUpdateCheckTask(Context context, XZRequestCallBack callBack) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mCallBack = callBack;
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mCallBack != null) {
			mCallBack.onPreExecute();
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		/*
		 * 1: 成功, 2: 请求失败, 3: 已取消或网络未连接
		 */
		int retVal;
		try {
			// mInterrupt is read only once, here, before the request starts.
			if (mInterrupt) {
				/*
				 * 用户取消
				 */
				retVal = 3;
			} else if (!CheckUtil.checkNetworkConnection(mContext)) {
				/*
				 * 网络连接错误
				 */
				retVal = 3;
			} else {
				if (mCallBack != null) {
					mResult = mCallBack.doInBackground();// 进行网络请求等耗时操作
					if (mResult instanceof ResultWrapper) {
						/*
						 * 服务器返回的状态不是成功
						 */
						String state = ((ResultWrapper) mResult).getState();
						// Any state other than "1" ends the task with 2, and onPostExecute then
						// uses the wrapper's errcMsg as the message.
						if (!state.equals("1")) {
							return 2;
						}
					}
				}
				// This is also reached when there is no callback, so a null callback counts as
				// success.
				retVal = 1;
			}
		} catch (XZSuperException e) {
			retVal = 2;
		}
		return retVal;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		int code = 0;
		String message = "";
		/*
		 * 根据doInBackground返回结果判定下一步操作
		 */
		if (result == 1) {
			code = 1;
		} else if (result == 2) {
			code = 2;
			message = "网络加载失败，请稍后重试";
			// mResult stays null if the callback threw, so the default text is kept in that case.
			if (mResult != null && mResult instanceof ResultWrapper) {
				message = ((ResultWrapper) mResult).getErrcMsg();
			}
		} else if (result == 3) {
			code = 3;
			message = "您的网络未连接，请先连接网络";
		}
		if (mCallBack != null) {
			mCallBack.onResponse(code, message, mResult);
		}
	}

	public void onCancel() {
		mInterrupt = true;
		// After a cancel, AsyncTask calls onCancelled instead of onPostExecute, so onResponse does
		// not arrive.
		this.cancel(true);
	}

	@Override
	protected void onCancelled() {
		mInterrupt = true;
		super.onCancelled();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCancelled(Integer result) {
		mInterrupt = true;
		super.onCancelled(result);
	}
}
