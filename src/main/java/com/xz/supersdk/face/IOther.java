/*
 * Provides string getters for the user name, token, game id and two SDK version strings, an
 * application() hook, and an exit call with a callback.
 */
package com.xz.supersdk.face;

import android.content.Context;

import com.xz.supersdk.callback.XZExitCallBack;

public abstract interface IOther {
	
	public abstract String getUserName();

	public abstract String getToken();

	public abstract String getGameId();

	public abstract String getSDKVersion();
	
	public abstract String getFixSDKVersion();

	public abstract void application();

	public abstract void exit(Context context, XZExitCallBack cb);
}
