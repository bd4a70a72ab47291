/*
 * Forwards Activity lifecycle events to an IAppLife component held by one shared instance.
 * getInstance creates that instance on its first call and returns the same one afterwards. init
 * must run to fetch the component from ComponentFactory; until then, or if the factory returns
 * null, every forwarding method does nothing. Each method passes its arguments unchanged to the
 * method of the same name on the component.
 */
package com.xz.supersdk.facade;

import android.app.Activity;
import android.content.Intent;

import com.xz.supersdk.core.ComponentFactory;
import com.xz.supersdk.face.IAppLife;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Description: 生命周期管理分发方法
 */
public class AppLifeManager {

    /**
     * Created by getInstance on its first call; every later call returns this same object.
     */
    private static AppLifeManager instance;

    private IAppLife appLife;

    public AppLifeManager() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static AppLifeManager getInstance() {
        if (instance == null) {
            instance = new AppLifeManager();
        }
        return instance;
    }

    public void init() {
        // Asks the factory for component 5 and casts it, so a result that is not an IAppLife
        // throws ClassCastException here. Calling init again replaces the stored component.
        appLife = (IAppLife) ComponentFactory.getInstance().createComponent(5);
    }

    public void onCreate(Activity activity) {
        if (appLife != null) {
            appLife.onCreate(activity);
        }
    }

    public void onResume(Activity activity) {
        if (appLife != null) {
            appLife.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (appLife != null) {
            appLife.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        if (appLife != null) {
            appLife.onStop(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (appLife != null) {
            appLife.onRestart(activity);
        }
    }

    public void onStart(Activity activity) {
        if (appLife != null) {
            appLife.onStart(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (appLife != null) {
            appLife.onNewIntent(activity, intent);
        }
    }

    /**
     * requestCode, resultCode and data go through untouched, so the component decides which
     * results it handles.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (appLife != null) {
            appLife.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onDestroy(Activity activity) {
        if (appLife != null) {
            appLife.onDestroy(activity);
        }
    }
}
