/*
 * Forwards the application's creation and base-context attachment to XZSuperSDK, each right after
 * the matching superclass call.
 */
package com.garnemex.lib;

import android.app.Application;
import android.content.Context;

import com.xz.supersdk.api.XZSuperSDK;

public class DSApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		XZSuperSDK.appOnCreate(this);
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		XZSuperSDK.appAttachBaseContext(base);
	}
}
