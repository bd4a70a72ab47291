/*
 * Collects two coin balances for one user into a single PersonalInfo by running two requests one
 * after the other. getAllLBInfo resets mPersonalInfo and starts GetLBInfoControl. Its callback
 * records the main balance and only then starts GetZSLBInfoControl, whose callback records the
 * gift balance and sends state 1 with the PersonalInfo to the caller. mPersonalInfo and userName
 * are shared by both callbacks, so they are set before the first request starts.
 */
package com.yd425.layout.control;

import android.content.Context;

import com.yd425.layout.base.BaseControl;
import com.yd425.layout.bean.PersonalInfo;
import com.yd425.layout.bean.response.LBBalanceResponse;
import com.yd425.layout.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

public class GetAllLBInfoControl extends BaseControl {
	ActionCallBack mActionCallBack;
	/**
	 * Result object, filled by the two callbacks in turn and then handed to the caller.
	 */
	PersonalInfo mPersonalInfo;
	String userName;
	private GetLBInfoControl mGetLBInfoControl; // 获取金币余额业务逻辑

	GetZSLBInfoControl mGetZSLBInfoControl; // 获取赠送金币余额业务逻辑

	public GetAllLBInfoControl(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void cancelTask() {
		// Cancels both sub-requests, since the chain may be at either step.
		if (mGetLBInfoControl != null)
			mGetLBInfoControl.cancelLBTask();
		if (mGetZSLBInfoControl != null)
			mGetZSLBInfoControl.cancelLBTask();
	}

	public void getAllLBInfo(String userName, ActionCallBack mActionCallBack) {
		this.userName = userName;
		this.mActionCallBack = mActionCallBack;
		// A fresh PersonalInfo per call keeps balances from an earlier call out of this result.
		mPersonalInfo = new PersonalInfo();
		cancelTask();
		mGetLBInfoControl = new GetLBInfoControl(mContext);
		mGetLBInfoControl.getLBInfo(this.userName, getLBInfoCallBack);
	}

	private ActionCallBack getLBInfoCallBack = new ActionCallBack() {
		{
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		@Override
		public void onActionResult(int state, Object data) {
			// state 1 is the only case whose data is read as LBBalanceResponse. Coin state "0" is
			// stored as -1 and a failed request as -2, so the caller can tell both apart from a
			// real balance.
			if (state == 1) {
				LBBalanceResponse response = (LBBalanceResponse) data;
				if (response.getCoinstate().equals("0"))
					mPersonalInfo.setLbBalance(-1);
				else
					mPersonalInfo.setLbBalance(response.getCoin());
			} else {
				mPersonalInfo.setLbBalance(-2);
			}
			// The gift-balance request starts only after the main one answers, so the two never
			// run at once; any earlier gift request is cancelled first.
			if (mGetZSLBInfoControl != null)
				mGetZSLBInfoControl.cancelLBTask();
			mGetZSLBInfoControl = new GetZSLBInfoControl(mContext);
			mGetZSLBInfoControl.getLBInfo(userName, getZSLBCallBack);
		}
	};

	ActionCallBack getZSLBCallBack = new ActionCallBack() {
		{
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		@Override
		public void onActionResult(int state, Object data) {
			if (state == 1) {
				LBBalanceResponse response = (LBBalanceResponse) data;
				if (response.getCoinstate().equals("0"))
					mPersonalInfo.setZslbBalance(-1);
				else
					mPersonalInfo.setZslbBalance(response.getCoin());
			} else {
				// A failed gift-balance request stores 0, not a negative marker, so it reads like
				// an empty balance.
				mPersonalInfo.setZslbBalance(0);
			}
			// The caller always gets state 1 here, even when both requests failed; the -1, -2 and
			// 0 markers carry the failures.
			if (mActionCallBack != null) {
				mActionCallBack.onActionResult(1, mPersonalInfo);
			}
		}
	};
}
