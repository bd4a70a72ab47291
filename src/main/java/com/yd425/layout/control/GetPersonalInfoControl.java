/*
 * Builds one PersonalInfo for a user by chaining four requests in a fixed order: basic account
 * info, then LB balance, then other profile info, then the voucher list. Each step is started from
 * the callback of the step before it. All four write into the shared mPersonalInfo, and the
 * caller's callback gets result type 1 with that object only after the voucher step succeeds. A
 * failure in the basic-info, other-info or voucher step ends the chain with result type 2 and
 * null, while a failed balance step only sets the balance to 0 and lets the chain go on.
 */
package com.yd425.layout.control;

import android.content.Context;

import com.yd425.layout.base.BaseControl;
import com.yd425.layout.bean.PersonalInfo;
import com.yd425.layout.bean.UserInfo;
import com.yd425.layout.bean.response.LBBalanceResponse;
import com.yd425.layout.callback.function.ActionCallBack;

import java.util.ArrayList;

/**
 * 
 * @ClassName GetPersonalInfoControl
 * 
 * @Description 获取个人信息
 * 
 */
public class GetPersonalInfoControl extends BaseControl
{

	/**
	 * The sub-controls are kept as fields so cancelTask can reach whichever step is running; each
	 * stays null until its step first starts.
	 */
	private GetUserInfoControl mGetUserInfoControl;
	GetUserOtherInfoControl mGetUserOtherInfoControl;
	GetLBInfoControl mLbInfoControl;
	GetVoucherListControl mGetVoucherListControl;

	ActionCallBack mActionCallBack;

	/**
	 * Collects the results of all four steps; a new object replaces it on every getPersonalInfo
	 * call.
	 */
	PersonalInfo mPersonalInfo;

	UserInfo mUserInfo;

	public GetPersonalInfoControl( Context context )
	{
		super(context);
	}

	/**
	 * Each sub-control is checked for null because the chain may not have reached that step yet.
	 */
	public void cancelTask()
	{
		if (mGetUserInfoControl != null)
		{
			mGetUserInfoControl.cancelUserInfoTask();
		}

		if (mLbInfoControl != null)
		{
			mLbInfoControl.cancelLBTask();
		}

		if (mGetUserOtherInfoControl != null)
		{
			mGetUserOtherInfoControl.cancelUserOtherTask();
		}

		if (mGetVoucherListControl != null)
		{
			mGetVoucherListControl.cancelTask();
		}
	}

	/**
	 * 
	 * @Description 获取个人信息
	 * 
	 * @param userInfo
	 *            用户信息
	 * @param actionCallBack
	 * 
	 */
	public void getPersonalInfo( UserInfo userInfo , ActionCallBack actionCallBack )
	{
		// userInfo must not be null, since getUserName is called on it right away; String.valueOf
		// turns a null user name into the text "null" rather than failing.
		this.mUserInfo = userInfo;
		this.mActionCallBack = actionCallBack;
		mPersonalInfo = new PersonalInfo();
		mPersonalInfo.setUsername(String.valueOf(mUserInfo.getUserName()));

		// Every step of an earlier chain is cancelled, so it cannot write into the new mPersonalInfo.
		cancelTask();

		// Only the first step starts here; each later step is started from the callback of the
		// step before it.
		mGetUserInfoControl = new GetUserInfoControl(mContext);
		mGetUserInfoControl.getUserInfo(mUserInfo, getUserInfoCallBack);

	}

	private ActionCallBack getUserInfoCallBack = new ActionCallBack()
	{

		@Override
		public void onActionResult( int reusltType , Object result )
		{
			// Result type 1 means success; any other value stops the chain and the caller gets 2
			// with null.
			if (reusltType == 1)
			{
				PersonalInfo personalInfo = (PersonalInfo) result;

				// 获取用户基本信息
				mPersonalInfo.setBindPhone(personalInfo.getBindPhone());
				mPersonalInfo.setIntegral(personalInfo.getIntegral());
				mPersonalInfo.setExperience(personalInfo.getExperience());
				mPersonalInfo.setVipLevle(personalInfo.getVipLevle());
				mPersonalInfo.setNextLevlePoints(personalInfo.getNextLevlePoints());
				mPersonalInfo.setRankImage(personalInfo.getRankImage());
				// The password comes from GetUserInfoControl, which copies it from the UserInfo
				// passed to it rather than from the server response.
				mPersonalInfo.setPassword(personalInfo.getPassword());
				mPersonalInfo.setiName(personalInfo.getiName());
				mPersonalInfo.setIdcard(personalInfo.getIdcard());
				
				// A balance request still running from an earlier pass is cancelled before a new
				// control replaces the field.
				if (mLbInfoControl != null)
				{
					mLbInfoControl.cancelLBTask();
				}
				mLbInfoControl = new GetLBInfoControl(mContext);
				mLbInfoControl.getLBInfo(mUserInfo.getUserName(), getLBInfoCallBack);

			}
			else if (mActionCallBack != null)
			{
				mActionCallBack.onActionResult(2, null);
			}
		}
	};

	ActionCallBack getLBInfoCallBack = new ActionCallBack()
	{

		@Override
		public void onActionResult( int reusltType , Object result )
		{
			// A balance failure is not fatal: the balance becomes 0 and the chain still moves on
			// to the other-info step.
			if (reusltType == 1)
			{
				LBBalanceResponse response = (LBBalanceResponse) result;
				mPersonalInfo.setLbBalance(response.getCoin());
			}
			else
			{
				mPersonalInfo.setLbBalance(0);
			}

			if (mGetUserOtherInfoControl != null)
			{
				mGetUserOtherInfoControl.cancelUserOtherTask();
			}
			mGetUserOtherInfoControl = new GetUserOtherInfoControl(mContext);
			mGetUserOtherInfoControl.getUserOtherInfo(mUserInfo.getUserName(), getUserOtherInfoCallBack);

		}
	};

	ActionCallBack getUserOtherInfoCallBack = new ActionCallBack()
	{

		@Override
		public void onActionResult( int reusltType , Object result )
		{
			// On success, only the profile fields are copied, so the basic-info and balance values
			// already stored stay in place.
			if (reusltType == 1)
			{
				PersonalInfo personalInfo = (PersonalInfo) result;
				mPersonalInfo.setImageUrl(personalInfo.getImageUrl());
				mPersonalInfo.setUserIName(personalInfo.getUserIName());
				mPersonalInfo.setCityiId(personalInfo.getCityiId());

				mPersonalInfo.setAddress(personalInfo.getAddress());
				mPersonalInfo.setBirthday(personalInfo.getBirthday());
				mPersonalInfo.setPhone(personalInfo.getPhone());
				mPersonalInfo.setRealName(personalInfo.getRealName());
				mPersonalInfo.setProvince(personalInfo.getProvince());
				mPersonalInfo.setCity(personalInfo.getCity());
				mPersonalInfo.setZone(personalInfo.getZone());
				mPersonalInfo.setEmail(personalInfo.getEmail());

				if (mGetVoucherListControl != null)
				{
					mGetVoucherListControl.cancelTask();
				}
				mGetVoucherListControl = new GetVoucherListControl(mContext);
				// The voucher list is requested with an empty first argument and the user name.
				mGetVoucherListControl.getVoucherList("", mUserInfo.getUserName(), getVoucherCallBack);

			}
			else if (mActionCallBack != null)
			{
				mActionCallBack.onActionResult(2, null);
			}
		}
	};

	ActionCallBack getVoucherCallBack = new ActionCallBack()
	{

		@Override
		public void onActionResult( int reusltType , Object result )
		{
			if (reusltType == 1)
			{
				// A successful voucher step with a null result stores a null list rather than
				// failing.
				ArrayList list = null;
				if (result != null)
				{
					list = (ArrayList) result;
				}
				mPersonalInfo.setVoucherList(list);
				if (mActionCallBack != null)
				{
					// This is the only place the caller receives success, after all four steps
					// have filled mPersonalInfo.
					mActionCallBack.onActionResult(1, mPersonalInfo);
				}
			}
			else if (mActionCallBack != null)
			{
				mActionCallBack.onActionResult(2, null);
			}
		}
	};
}
