/*
 * Fetches a user's account info (phone, points, experience, rank, ID card fields) on a background
 * task and maps it into a PersonalInfo. The request runs in doInBackground, and onResponse checks
 * both the result code and the response state "1" before filling the object. With a callback, the
 * caller gets 1 and the PersonalInfo on success, or a toast and then 2 with null on failure. With
 * no callback, a successful lookup of a user who is not ID-verified opens the ID card tip dialog
 * instead. A new call cancels any unfinished earlier task.
 */
package com.yd425.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.PersonalInfo;
import com.yd425.layout.bean.UserInfo;
import com.yd425.layout.bean.response.UserInfoResult;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.util.TelephoneUtil;
import com.yd425.layout.util.ToastUtil;

/**
 * 
 * @ClassName GetUserInfoControl
 * 
 * @Description 获取用户信息
 * 
 */
public class GetUserInfoControl extends BaseControl
{
	/**
	 * Kept so cancelUserInfoTask can stop it; null before the first request.
	 */
	private BaseAsyncTask mGetUserInfoTask;
	private ActionCallBack mActionCallBack;

	PersonalInfo mPersonalInfo;
	private UserInfo mUserInfo;

	public GetUserInfoControl( Context context )
	{
		super(context);
	}

	public void cancelUserInfoTask()
	{
		// A task that is already FINISHED is left alone; only one that is pending or running is
		// cancelled.
		if (mGetUserInfoTask != null && mGetUserInfoTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			mGetUserInfoTask.onCancel();
		}
	}

	/**
	 * 
	 * @Description 获取用户信息
	 * 
	 * @param userInfo
	 *            用户信息
	 * @param actionCallBack
	 *            回调
	 * 
	 */
	public void getUserInfo( final UserInfo userInfo , final ActionCallBack actionCallBack )
	{
		mUserInfo = userInfo;
		mActionCallBack = actionCallBack;
		// Each call starts a fresh mPersonalInfo with this call's password, so nothing from an
		// earlier call carries over.
		mPersonalInfo = new PersonalInfo();
		mPersonalInfo.setPassword(mUserInfo.getPassword());
		
		// The old task is cancelled before the field is overwritten, because after that it can no
		// longer be reached.
		cancelUserInfoTask();
		mGetUserInfoTask = new BaseAsyncTask(mContext, new RequestCallBack()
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
					// User name and password both come from the UserInfo passed in; any exception
					// becomes a BaseYLException carrying a load-failure message.
					return RequestApi.getUserInfo(UserInfoResult.class, userInfo.getUserName(), userInfo.getPassword());
				}
				catch (Exception e)
				{
					throw new BaseYLException("数据加载失败");
				}
			}

			@Override
			public void onResponse( int resultCode , String msg , Object result )
			{
				// Success needs both resultCode 1 and a non-null response whose state is "1";
				// every other case takes one of the two failure branches.
				if (resultCode == 1)
				{
					UserInfoResult userInfoResult = (UserInfoResult) result;
					if (userInfoResult != null && userInfoResult.getState().equals("1"))
					{
						String phone = userInfoResult.getUser_phone();
						String name = userInfoResult.getUser_name();
						String integral = userInfoResult.getIntegral();
						String experience = userInfoResult.getExperience();
						String user_rank = userInfoResult.getUser_rank();
						String max_points = userInfoResult.getMax_points();
						String rank_image = userInfoResult.getRank_image();
						String user_iname = userInfoResult.getUser_iname();
						String user_crad = userInfoResult.getUser_idcard();
						boolean idVerified = userInfoResult.isIdVerified();

						// The user name stored here is the one the server returns, not the one the
						// request used.
						mPersonalInfo.setUsername(name);
						mPersonalInfo.setBindPhone(phone);
						mPersonalInfo.setIntegral(integral);
						mPersonalInfo.setExperience(experience);
						mPersonalInfo.setVipLevle(user_rank);
						mPersonalInfo.setNextLevlePoints(max_points);
						mPersonalInfo.setRankImage(rank_image);
						mPersonalInfo.setIdVerified(idVerified);
						mPersonalInfo.setiName(user_iname);
						mPersonalInfo.setIdcard(user_crad);

						if (actionCallBack != null)
						{
							actionCallBack.onActionResult(1, mPersonalInfo);
						}
						else
						{
							// With no callback, the dialog is shown only for an unverified user,
							// and it uses the user name from UserHelper rather than the one that
							// was requested.
							if (!idVerified)
							{
								DialogManager.getInstance().showTipIdCardDialog(mContext, false, null,UserHelper.getUserInfo().getUserName());
							}
						}

					}
					else
					{
						// An empty server message falls back to a generic retry toast.
						if (TextUtils.isEmpty(msg))
						{
							ToastUtil.showToast(mContext, "数据加载失败， 请重试！", Toast.LENGTH_SHORT);
						}
						else
						{
							ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
						}

						if (actionCallBack != null)
						{
							actionCallBack.onActionResult(2, null);
						}
					}
				}
				else
				{
					// The request itself failed; the same toast and failure callback are used as
					// for a bad state.
					if (TextUtils.isEmpty(msg))
					{
						ToastUtil.showToast(mContext, "数据加载失败， 请重试！", Toast.LENGTH_SHORT);
					}
					else
					{
						ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
					}

					if (actionCallBack != null)
					{
						actionCallBack.onActionResult(2, null);
					}
				}

			}
		});

		// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool executor
		// is used to let this request run alongside other tasks.
		if (TelephoneUtil.hasHoneycomb())
		{
			mGetUserInfoTask.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
		{
			mGetUserInfoTask.execute();
		}

	}

}
