/*
 * Fetches a user's extra profile (avatar, nickname, location, address, birthday, phone, real name,
 * region, email) by user name on a background task and maps it into a fresh PersonalInfo. Success
 * needs both result code 1 and state "1"; the callback then gets 1 with the object. Every other
 * outcome gets 2 with null and shows no toast. Empty nickname and location id values are replaced
 * by fixed defaults, and an avatar value of "0" leaves the image URL unset.
 */
package com.yd425.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.PersonalInfo;
import com.yd425.layout.bean.response.UserOtherInfoResult;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.util.TelephoneUtil;

/**
 * 
 * @ClassName GetUserOtherInfoControl
 * 
 * @Description 获取其他用户信息
 * 
 */
public class GetUserOtherInfoControl extends BaseControl
{
	private BaseAsyncTask mGetUserOtherInfoTask;
	ActionCallBack mActionCallBack;

	/**
	 * Replaced on each call, so fields from an earlier response never carry over into a new
	 * result.
	 */
	PersonalInfo mPersonalInfo;

	public GetUserOtherInfoControl( Context context )
	{
		super(context);
	}

	public void cancelUserOtherTask()
	{
		if (mGetUserOtherInfoTask != null && mGetUserOtherInfoTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			mGetUserOtherInfoTask.onCancel();
		}
	}

	/**
	 * 
	 * @Description 获取其他用户信息
	 * 
	 * @param userName
	 *            用户名
	 * @param actionCallBack
	 *            回调
	 * 
	 */
	public void getUserOtherInfo( final String userName , ActionCallBack actionCallBack )
	{
		this.mActionCallBack = actionCallBack;
		mPersonalInfo = new PersonalInfo();
		// The callback and the new PersonalInfo are set before the old task is cancelled; an older
		// response that is still delivered reports through this call's callback.
		cancelUserOtherTask();
		mGetUserOtherInfoTask = new BaseAsyncTask(mContext, new RequestCallBack()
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
					// The request sends the user name and an empty second argument.
					return RequestApi.getUseInfoOther(UserOtherInfoResult.class, userName, "");
				}
				catch (Exception e)
				{
					throw new BaseYLException("网络请求失败，请稍后重试");
				}
			}

			@Override
			public void onResponse( int resultCode , String msg , Object result )
			{
				if (resultCode == 1)
				{
					UserOtherInfoResult userInfoResult = (UserOtherInfoResult) result;
					if (userInfoResult != null && userInfoResult.getState().equals("1"))
					{
						// An empty or null nickname is replaced by a fixed default nickname, so
						// setUserIName never receives an empty value.
						String otherNickName = userInfoResult.getOther_nickname();
						if (TextUtils.isEmpty(otherNickName))
						{
							otherNickName = "425玩家昵称";
						}

						String otherAddress = userInfoResult.getOther_localid();
						if (TextUtils.isEmpty(otherAddress))
						{
							// An empty location id falls back to the fixed value "1-1-1".
							otherAddress = "1-1-1";
						}

						// 头像
						String uri = userInfoResult.getOther_image();
						// Only the exact string "0" is skipped; a null uri still passes this check
						// and is stored.
						if (!"0".equals(uri))
						{
							mPersonalInfo.setImageUrl(uri);
						}

						mPersonalInfo.setUserIName(otherNickName);
						mPersonalInfo.setCityiId(otherAddress);

						// The remaining fields are copied as they come, with no defaults, so each
						// may be null or empty.
						mPersonalInfo.setAddress(userInfoResult.getOther_address());
						mPersonalInfo.setBirthday(userInfoResult.getOther_birthday());
						mPersonalInfo.setPhone(userInfoResult.getOther_phone());
						mPersonalInfo.setRealName(userInfoResult.getOther_realname());
						mPersonalInfo.setProvince(userInfoResult.getOther_province());
						mPersonalInfo.setCity(userInfoResult.getOther_city());
						mPersonalInfo.setZone(userInfoResult.getOther_zone());

						mPersonalInfo.setEmail(userInfoResult.getOther_email());

						if (mActionCallBack != null)
						{
							mActionCallBack.onActionResult(1, mPersonalInfo);
						}
					}
					else
					{
						// Unlike the other controls, a failed response shows no toast here; only
						// the callback is told.
						if (mActionCallBack != null)
						{
							mActionCallBack.onActionResult(2, null);
						}
					}
				}
				else
				{
					if (mActionCallBack != null)
					{
						mActionCallBack.onActionResult(2, null);
					}
				}
			}
		});

		// From Honeycomb on, the thread pool executor is used so this request can run in parallel
		// with other tasks.
		if (TelephoneUtil.hasHoneycomb())
		{
			mGetUserOtherInfoTask.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
		{
			mGetUserOtherInfoTask.execute();
		}

	}

}
