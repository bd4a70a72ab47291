/*
 * Fetches one page of gift packs for a user on a background task and returns the list data to the
 * caller. getAllGiftList stores the callback, cancels any unfinished earlier request, then starts
 * a BaseAsyncTask that calls RequestApi.getHallGift with userName, page and pageSize. In
 * onResponse it reports state 1 with getData(), or shows a toast and reports state 2.
 */
package com.yd425.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.response.GameGiftListResponse;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.util.TelephoneUtil;
import com.yd425.layout.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * @Description获取可以领奖的游戏礼包
 */
public class GetAllGiftListControl extends BaseControl {
	private BaseAsyncTask mBaseAsyncTask;
	/**
	 * Callback of the most recent request; each getAllGiftList call replaces it.
	 */
	ActionCallBack mActionCallBack;

	public GetAllGiftListControl(Context context) {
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

	/**
	 * 获取游戏礼包
	 */
	public void getAllGiftList(final String userName, final int page, final int pageSize, ActionCallBack mActionCallBack) {
		this.mActionCallBack = mActionCallBack;
		// Keeps page requests from overlapping through this control: moving from page 1 to page 2
		// calls onCancel on the page 1 request if it is still running.
		cancelTask();
		mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {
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
					// page and pageSize go to the request unchanged, with no range check here.
					return RequestApi.getHallGift(GameGiftListResponse.class,userName,page,pageSize);
				} catch (Exception e) {
					throw new BaseYLException("获取礼包数据失败，请稍候再试");
				}
			}

			@Override
			public void onResponse(int errorType, String errorMsg, Object result) {
				if (errorType == 1) {

					final GameGiftListResponse mGiftListResponse = (GameGiftListResponse) result;
					// Only state "1" counts as success and sends the list data with state 1. Any
					// other state shows errorMsg, or a fixed retry text when errorMsg is empty.
					if (mGiftListResponse != null && mGiftListResponse.getState().equals("1")) {
						GetAllGiftListControl.this.mActionCallBack.onActionResult(1, mGiftListResponse.getData());
					} else {
						
						if(TextUtils.isEmpty(errorMsg)){
							ToastUtil.showToast(mContext,"获取礼包数据失败，请稍候再试",Toast.LENGTH_SHORT);
						}else{
							ToastUtil.showToast(mContext,errorMsg,Toast.LENGTH_SHORT);
						}
						if (GetAllGiftListControl.this.mActionCallBack != null)
							GetAllGiftListControl.this.mActionCallBack.onActionResult(2, null);
					}
				} else {
					// When errorType is not 1, the toast ignores errorMsg and always says there
					// are no gifts, so a transport failure looks to the user like an empty list.
					ToastUtil.showToast(mContext,"当前无礼包",Toast.LENGTH_SHORT);
					if (GetAllGiftListControl.this.mActionCallBack != null)
						GetAllGiftListControl.this.mActionCallBack.onActionResult(2, null);
				}
			}
		});
		// Uses the thread pool from Honeycomb on, else execute().
		if (TelephoneUtil.hasHoneycomb()) {
			mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			mBaseAsyncTask.execute();
		}
	}
}
