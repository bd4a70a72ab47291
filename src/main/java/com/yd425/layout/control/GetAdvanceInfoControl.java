/*
 * Loads advertisement data for a flag on a background task and hands the whole AdvertListResponse
 * to the caller. getAdvanceInfo stores the callback, cancels any unfinished earlier load, then
 * starts a BaseAsyncTask. Its doInBackground calls RequestApi.getAdvanceInfo, and its onResponse
 * reports state 1 with the response or state 2 with null. No toast is shown on any path, so
 * failures are silent to the user.
 */
package com.yd425.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.response.AdvertListResponse;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 *@Description 获取广告信息
 */

public class GetAdvanceInfoControl extends BaseControl {
	private BaseAsyncTask mBaseAsyncTask;
	/**
	 * Receives the result of the latest getAdvanceInfo call.
	 */
	ActionCallBack mActionCallBack;
	public GetAdvanceInfoControl(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	
	public void cancelTask() {
		if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			mBaseAsyncTask.onCancel();
		}
	}
	
	/**
	 * 广告信息获取
	 */
	public void getAdvanceInfo(final String flag,ActionCallBack mActionCallBack){
		this.mActionCallBack = mActionCallBack;
		// Cancels the previous load before mBaseAsyncTask is overwritten, while it can still be
		// reached.
		cancelTask();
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
							return RequestApi.getAdvanceInfo(AdvertListResponse.class,flag);
						} catch (Exception e) {
							// This message reaches onResponse as errorMsg, but this control never
							// displays it.
							throw new BaseYLException("获取广告失败，请稍后重试！");
						}
					}

					@Override
					public void onResponse(int errorType, String errorMsg, Object result) {
						if (errorType == 1) {
							AdvertListResponse mAdvertListResponse = (AdvertListResponse) result;
							// On state "1" the full response object is passed on, not just its
							// data.
							if(mAdvertListResponse != null && mAdvertListResponse.getState().equals("1")){
									if(GetAdvanceInfoControl.this.mActionCallBack != null)
										GetAdvanceInfoControl.this.mActionCallBack.onActionResult(1, mAdvertListResponse);
							}
							else{
								if(GetAdvanceInfoControl.this.mActionCallBack != null)
									GetAdvanceInfoControl.this.mActionCallBack.onActionResult(2, null);
							}
						}
						else{
							// Every errorType other than 1 ends in state 2 with null, the same as
							// a server state other than "1".
							if(GetAdvanceInfoControl.this.mActionCallBack != null)
								GetAdvanceInfoControl.this.mActionCallBack.onActionResult(2, null);
						}
					}
				});
		// Uses the thread pool on Honeycomb and later, and execute() before that.
		if (TelephoneUtil.hasHoneycomb()) {
			mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else {
			mBaseAsyncTask.execute();	
		}
	}

}
