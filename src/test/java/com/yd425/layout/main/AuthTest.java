/*
 * Robolectric tests of the authorization step. Each test builds an Activity and then runs
 * authorization, either through the super SDK's AuthDelegate after initSdk or through
 * YLSYGame.authorization. The test then compares the tokens its callback appended to the results
 * buffer. JUnit creates a new test instance for every test method, so the buffer starts empty each
 * time.
 */
package com.yd425.layout.main;

import android.app.Activity;

import com.xz.supersdk.callback.XZAuthCallBack;
import com.xz.supersdk.core.XZSuperSDKManager;
import com.xz.supersdk.facade.AuthDelegate;
import com.yd425.layout.callback.AuthCallBack;
import com.yd425.layout.constant.YLSYSContants;
import com.yd425.layout.database.YLAppSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    /**
     * Gets one token per callback call. An expected "failed;" therefore also proves the callback
     * ran exactly once, and was not followed by a success.
     */
    private final StringBuilder results = new StringBuilder();

    private final AuthCallBack platformCallBack = new AuthCallBack() {
        public void onAuthSuccess() {
            results.append("success;");
        }

        public void onAuthFailed() {
            results.append("failed;");
        }
    };

    /**
     * Builds the parameter map that YLSYGame.authorization reads. Only ResApkPath and Introduction
     * vary between tests; the other seven entries are fixed values shared by them.
     */
    private static HashMap<String, String> authParams(String resApkPath, String introduction) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("Screentype", "1");
        param.put("FullScreen", "true");
        param.put("Switch", "true");
        param.put("Pid", "1001");
        param.put("PKey", "key");
        param.put("Introduction", introduction);
        param.put("SourceId", "0");
        param.put("Other", "0");
        param.put("ResApkPath", resApkPath);
        return param;
    }

    @Test
    public void anotherChannelKeyFailsAuth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> overrides = new HashMap<String, String>();
        // The override replaces the ChannelKey that initSdk would otherwise use, and the test
        // expects the later auth call to end in the failure callback.
        overrides.put("ChannelKey", "other");
        XZSuperSDKManager.getInstance().initSdk(activity, overrides);
        AuthDelegate.getInstance().auth(activity, new XZAuthCallBack() {
            public void onAuthSuccess() {
                results.append("success;");
            }

            public void onAuthFailed() {
                results.append("failed;");
            }
        });
        assertEquals("failed;", results.toString());
    }

    @Test
    public void resourceApkPathThatIsNotAFileFailsAuth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The path names no existing file, so the test expects the failure callback.
        YLSYGame.authorization(activity, authParams("/no/such/XZResApk.apk", "0"), platformCallBack);
        assertEquals("failed;", results.toString());
    }

    @Test
    public void savedIntroductionReplacesAnEmptyOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The value is saved before authorization runs. With "0" passed as Introduction, the test
        // expects the saved "intro7" to end up in the static YLSYSContants.INTRODUCTION. It also
        // expects an empty ResApkPath to still succeed.
        YLAppSharedPreferences.getInstance(activity).saveKey("INTRODUCTION", "intro7");
        YLSYGame.authorization(activity, authParams("", "0"), platformCallBack);
        assertEquals("success;", results.toString());
        assertEquals("intro7", YLSYSContants.INTRODUCTION);
    }
}
