/*
 * Fetches the game center address for a token on a background task and passes the response data to
 * the caller. getGameCenterURL keeps the callback, cancels any earlier unfinished request, then
 * starts a BaseAsyncTask that calls RequestApi.getGameCenterURL in doInBackground. In onResponse
 * it delivers state 1 with mLoginResponse.getData(), or it shows errorMsg and delivers state 2.
 */
package com.yd425.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.response.LoginResponse;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.util.TelephoneUtil;
import com.yd425.layout.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * @Description: 获取游戏大厅地址
 */
public class GameCenterURLControl extends BaseControl {
	private BaseAsyncTask mBaseAsyncTask;
	/**
	 * Callback of the latest getGameCenterURL call; an earlier caller's callback is dropped when a
	 * new request starts.
	 */
	ActionCallBack getGameCenterURLCallBack;

	public GameCenterURLControl(Context context) {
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
	 * 获取游戏大厅地址
	 */
	public void getGameCenterURL(final String token,ActionCallBack getGameCenterURLCallBack){
		this.getGameCenterURLCallBack = getGameCenterURLCallBack;
		// Calls onCancel on the previous lookup while mBaseAsyncTask still points at it; after the
		// next assignment it can no longer be reached.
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
							// The response is parsed as LoginResponse, and on success its data
							// field carries the address.
							return RequestApi.getGameCenterURL(LoginResponse.class,token);
						} catch (Exception e) {
							throw new BaseYLException("数据加载失败");
						}
					}

					@Override
					public void onResponse(int errorType, String errorMsg, Object result) {
						if (errorType == 1) {
							
							LoginResponse mLoginResponse = (LoginResponse) result;
							// State "1" is the only success, and getData() is passed on without a
							// null check, so the caller handles an empty value.
							if(mLoginResponse != null && mLoginResponse.getState().equals("1")){
									if(GameCenterURLControl.this.getGameCenterURLCallBack != null )
										GameCenterURLControl.this.getGameCenterURLCallBack.onActionResult(1, mLoginResponse.getData());
							}
							else{
								// errorMsg is shown as given, with no fallback text when it is
								// empty.
								ToastUtil.showToast(mContext,errorMsg,Toast.LENGTH_SHORT);
								if(GameCenterURLControl.this.getGameCenterURLCallBack != null)
									GameCenterURLControl.this.getGameCenterURLCallBack.onActionResult(2, null);
							}
						}
						else{
							ToastUtil.showToast(mContext,errorMsg,Toast.LENGTH_SHORT);
							if(GameCenterURLControl.this.getGameCenterURLCallBack != null)
								GameCenterURLControl.this.getGameCenterURLCallBack.onActionResult(2, null);
						}
					}
				});
		// Uses the thread pool from Honeycomb on; older versions fall back to execute().
		if (TelephoneUtil.hasHoneycomb()) {
			mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else {
			mBaseAsyncTask.execute();	
		}
	}
}
