/*
 * Base class for the library's activities. On creation it registers the activity with
 * YLActivityManager and releases the floating-ball views. It also removes the title bar and sets
 * full-screen mode and a fixed landscape or portrait orientation from YLSYSContants. The name
 * returned at registration is kept in activityCurrentName so onDestroy can remove the same entry.
 */
package com.yd425.layout.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.yd425.layout.bean.ScreenType;
import com.yd425.layout.constant.YLSYSContants;
import com.yd425.layout.manager.FloatWindowManager;
import com.yd425.layout.manager.YLActivityManager;
import com.ylwl.fixpatch.AntilazyLoad;

public abstract class BaseActivity extends Activity {

    public String activityCurrentName;

    public BaseActivity() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityCurrentName=YLActivityManager.getInstance().putActivity(getClass().getName(),BaseActivity.this);
        FloatWindowManager.getInstance().releaseAllViews();// 释放漂浮球
        // requestWindowFeature must run before any content view is set, so subclasses have to call
        // super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (YLSYSContants.FULL_SCREEN){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (YLSYSContants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        YLActivityManager.getInstance().removeActivity(activityCurrentName);
    }


}
