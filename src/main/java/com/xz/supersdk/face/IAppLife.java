/*
 * Declares callbacks that mirror Activity lifecycle events. Each one receives the Activity, so an
 * implementation can react to its creation through destruction, new intents and activity results.
 */
package com.xz.supersdk.face;

import android.app.Activity;
import android.content.Intent;

public abstract interface IAppLife {
	public abstract void onCreate(Activity activity);

	public abstract void onStart(Activity activity);

	public abstract void onRestart(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onDestroy(Activity activity);

	public abstract void onNewIntent(Activity activity, Intent intent);

	/**
	 * The parameter order is requestCode then resultCode, the same as Activity.onActivityResult.
	 */
	public abstract void onActivityResult(Activity activity, int requestCode,int resultCode,  Intent data);
}
