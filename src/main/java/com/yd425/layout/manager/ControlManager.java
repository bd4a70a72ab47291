/*
 * Keeps at most one running request of each of three kinds: notice info, user info and voucher
 * list. Each start method first cancels and drops any earlier control of the same kind, then
 * creates a new control bound to the given context and starts its request. Each cancel method
 * stops the task and nulls the field, so calling it again, or with nothing running, does nothing.
 * The notice and voucher requests read the user name from UserHelper.getUserInfo(), so a stored
 * user must exist before they are called.
 */
package com.yd425.layout.manager;

import android.content.Context;

import com.yd425.layout.bean.UserInfo;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.control.GetNoticeInfoControl;
import com.yd425.layout.control.GetUserInfoControl;
import com.yd425.layout.control.GetVoucherListControl;
import com.yd425.layout.database.UserHelper;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 *  控制管理类
 */
public class ControlManager {
	private static ControlManager mControlManager;

	private ControlManager() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static ControlManager getInstance(){
		if(mControlManager == null)
			mControlManager = new ControlManager();

		return mControlManager;
	}

	/*
	 * 获取历史公告任务
	 */
	private GetNoticeInfoControl mGetNoticeInfoControl;
	/**
	 * Nulling the field after cancelling means a second cancel is a no-op and the next start
	 * always builds a fresh control.
	 */
	public void cancelGetNoticeInfo() {
		if (mGetNoticeInfoControl != null) {
			mGetNoticeInfoControl.cancelLBTask();
			mGetNoticeInfoControl = null;
		}
	}
	public void getNoticeInfo(Context context, final String param, final ActionCallBack callBack) {
		if (mGetNoticeInfoControl != null) {
			cancelGetNoticeInfo();
		}
		mGetNoticeInfoControl = new GetNoticeInfoControl(context);
		// Throws NullPointerException if UserHelper.getUserInfo() returns null, because
		// getUserName() is called on the result directly.
		mGetNoticeInfoControl.getNoticeInfo(UserHelper.getUserInfo().getUserName(), null);
	}

	/*
	 * 获取用户信息任务
	 */
	private GetUserInfoControl mGetUserInfoControl;
	public void cancelGetUserInfo() {
		if (mGetUserInfoControl != null) {
			mGetUserInfoControl.cancelUserInfoTask();
			mGetUserInfoControl = null;
		}
	}
	/**
	 * The given UserInfo is passed straight to the control; starting again cancels any request
	 * still running.
	 */
	public void getUserInfo(Context context, final UserInfo param) {
		if (mGetUserInfoControl != null) {
			cancelGetUserInfo();
		}
		mGetUserInfoControl = new GetUserInfoControl(context);
		mGetUserInfoControl.getUserInfo(param, null);
	}

	/*
	 * 获取代金券列表任务
	 */
	private GetVoucherListControl mGetVoucherListControl;
	public void cancelGetVoucherList() {
		if (mGetVoucherListControl != null) {
			mGetVoucherListControl.cancelTask();
			mGetVoucherListControl = null;
		}
	}
	public void getVoucherList(Context context, final String gameId, String prodId, final ActionCallBack callBack) {
		if (mGetVoucherListControl != null) {
			cancelGetVoucherList();
		}
		mGetVoucherListControl = new GetVoucherListControl(context);
		// Like the notice request, this needs a stored user, or reading the user name throws
		// NullPointerException.
		mGetVoucherListControl.getVoucherList("", UserHelper.getUserInfo().getUserName(), null);
	}
}
