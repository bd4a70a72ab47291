package com.xz.bridge425;

import android.app.Activity;
import android.content.Intent;

import com.xz.supersdk.face.IAppLife;

/**
 * Adapter for the game activity's lifecycle: the platform's float window is shown in onStart and
 * closed in onStop, as YLSYGame asks; the other callbacks have nothing to forward.
 */
public class DKPAppLife implements IAppLife {

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {
        // Runs on every start, including after a restart, so the float view returns each time the
        // game comes to the foreground.
        DKPSDK.getInstance().showFloatView(activity);
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {
        // Paired with onStart, so the float view closes whenever the game leaves the foreground.
        DKPSDK.getInstance().closeFloatView(activity);
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }
}
