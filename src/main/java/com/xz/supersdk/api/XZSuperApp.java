/*
 * Application subclass that hands startup to XZSuperSDK: attachBaseContext passes the base context
 * to appAttachBaseContext for hot-fix setup, then onCreate calls appOnCreate.
 */
package com.xz.supersdk.api;

import android.app.Application;
import android.content.Context;

import com.ylwl.fixpatch.AntilazyLoad;

public class XZSuperApp extends Application {

	public XZSuperApp() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		XZSuperSDK.appAttachBaseContext(base);
	}

    @Override
    public void onCreate() {
        super.onCreate();
        XZSuperSDK.appOnCreate(this);
    }
}
