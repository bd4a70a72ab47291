/*
 * Offers two login calls that report through XZLoginCallBack, a logout call whose callback is
 * registered separately, and a login-state query.
 */
package com.xz.supersdk.face;

import android.app.Activity;

import com.xz.supersdk.callback.XZLoginCallBack;
import com.xz.supersdk.callback.XZLogoutCallBack;

public abstract interface ILogin {

	public abstract void Login(Activity activity, XZLoginCallBack loginCallBack);

	public abstract void LoginDefault(Activity activity, XZLoginCallBack loginCallBack);
	
	public abstract void logoutAccount();
	
	public abstract void registerLogoutCallBack(XZLogoutCallBack logoutCallBack);
	
	public abstract boolean isLogin();
}
