/*
 * Looks up the accounts tied to a phone number, sending the phone and a code through
 * RequestApi.getUserNameByPhone on a background task. When the request succeeds and its state is
 * "1", the whole UserNameListResponse goes to the callback with result type 1. Otherwise a toast
 * shows the server message, or a generic retry text when that is empty, and the callback gets 2
 * with null. Calling again cancels an unfinished earlier lookup.
 */
package com.yd425.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.response.UserNameListResponse;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.util.TelephoneUtil;
import com.yd425.layout.util.ToastUtil;

public class GetUserNameListControl extends BaseControl
{

	private BaseAsyncTask mBaseAsyncTask;
	/**
	 * Overwritten on every call; a response reaches the callback stored when it arrives, not
	 * necessarily the one passed with its own request.
	 */
	ActionCallBack mActionCallBack;

	public GetUserNameListControl( Context context )
	{
		super(context);
	}

	public void cancelTask()
	{
		if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			mBaseAsyncTask.onCancel();
		}
	}

	/**
	 * 
	 * @Description 根据手机号码获取账号列表
	 * 
	 * @param userPhone 手机号码
	 * @param code 验证码
	 * @param actionCallBack 回调
	 * 
	 */
	public void getUserNameList( final String userPhone , final String code , ActionCallBack actionCallBack )
	{
		this.mActionCallBack = actionCallBack;

		// Cancelling first keeps an older lookup from answering after the new one starts.
		cancelTask();
		mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack()
		{

			@Override
			public void onPreExecute()
			{

			}

			@Override
			public Object doInBackground() throws BaseYLException
			{
				try
				{
					return RequestApi.getUserNameByPhone(UserNameListResponse.class, userPhone, code);
				}
				catch (Exception e)
				{
					// Any exception, network or parsing, becomes one BaseYLException with a fixed
					// message.
					throw new BaseYLException("获取账号信息 ，请稍后重试！");
				}
			}

			@Override
			public void onResponse( int resultCode , String msg , Object result )
			{
				if (resultCode == 1)
				{
					UserNameListResponse response = (UserNameListResponse) result;
					// A null response or a state other than "1" counts as failure even when
					// resultCode is 1.
					if (response != null && response.getState().equals("1"))
					{
						if (mActionCallBack != null)
						{
							mActionCallBack.onActionResult(1, response);
						}
					}
					else
					{
						if (TextUtils.isEmpty(msg))
						{
							ToastUtil.showToast(mContext, "数据加载失败， 请重试！", Toast.LENGTH_SHORT);
						}
						else
						{
							ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
						}

						if (mActionCallBack != null)
						{
							mActionCallBack.onActionResult(2, null);
						}
					}
				}
				else
				{
					if (TextUtils.isEmpty(msg))
					{
						ToastUtil.showToast(mContext, "数据加载失败， 请重试！", Toast.LENGTH_SHORT);
					}
					else
					{
						ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
					}

					if (mActionCallBack != null)
					{
						mActionCallBack.onActionResult(2, null);
					}
				}

			}
		});

		// From Honeycomb on, the thread pool executor is used so this task does not wait behind
		// other AsyncTasks on the serial default.
		if (TelephoneUtil.hasHoneycomb())
		{
			mBaseAsyncTask.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
		{
			mBaseAsyncTask.execute();
		}

	}
}
