/*
 * Redeems a voucher code for the signed-in user on a background task and reports success as state
 * 1 and failure as state 2. exchangeVoucher saves the callback, cancels any unfinished earlier
 * exchange, then builds and starts a BaseAsyncTask. Its doInBackground calls
 * RequestApi.exchangeVoucher, and its onResponse turns the ResultWrapper into a toast and a
 * callback. The callback field is overwritten on each call, so only the latest caller is answered.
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
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.util.TelephoneUtil;
import com.yd425.layout.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class ExchangeVoucherControl extends BaseControl {
	/**
	 * Last exchange task started; cancelTask acts only on this one.
	 */
	private BaseAsyncTask mBaseAsyncTask;
	ActionCallBack mActionCallBack;

	public ExchangeVoucherControl(Context context) {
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
	
	public void exchangeVoucher(final String voucherCode,ActionCallBack mActionCallBack){
		this.mActionCallBack = mActionCallBack;
		// Calls onCancel on the previous exchange while mBaseAsyncTask still points at it; after
		// the next assignment it can no longer be reached.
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
							// The user name is read from UserHelper inside the try, so a failure
							// there also ends as the generic exchange-failed message.
							return RequestApi.exchangeVoucher(ResultWrapper.class,voucherCode, UserHelper.getUserInfo().getUserName());
						} catch (Exception e) {
							throw new BaseYLException("数据异常，兑换失败，请稍后重试!");
						}
					}

					@Override
					public void onResponse(int errorType, String errorMsg, Object result) {
						if (errorType == 1) {
							
							ResultWrapper mResultWrapper = (ResultWrapper) result;
							// A ResultWrapper with state "1" is the only success; anything else,
							// including a null result, drops to the failure toast.
							if(mResultWrapper != null && mResultWrapper.getState().equals("1")){
								//兑换成功
								ExchangeVoucherControl.this.mActionCallBack.onActionResult(1, null);
							}
							else{
								// Empty server text is replaced by a fixed retry message, so the
								// toast is never blank.
								if(TextUtils.isEmpty(errorMsg)){
									ToastUtil.showToast(mContext,"兑换失败，请稍后重试!",Toast.LENGTH_SHORT);
								}else{
									ToastUtil.showToast(mContext,errorMsg,Toast.LENGTH_SHORT);
								}
								if(ExchangeVoucherControl.this.mActionCallBack != null)
									ExchangeVoucherControl.this.mActionCallBack.onActionResult(2, null);
							}
						}
						else{
							// This path shows the same toast and sends the same state 2 as a
							// server-side failure, so callers see one failure shape for both.
							if(TextUtils.isEmpty(errorMsg)){
								ToastUtil.showToast(mContext,"兑换失败，请稍后重试!",Toast.LENGTH_SHORT);
							}else{
								ToastUtil.showToast(mContext,errorMsg,Toast.LENGTH_SHORT);
							}
							if(ExchangeVoucherControl.this.mActionCallBack != null)
								ExchangeVoucherControl.this.mActionCallBack.onActionResult(2, null);
						}
					}
				});
		// Uses the thread pool on Honeycomb and later so the request is not serialized behind
		// other AsyncTasks; older versions use plain execute().
		if (TelephoneUtil.hasHoneycomb()) {
			mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else {
			mBaseAsyncTask.execute();	
		}
	}
}
