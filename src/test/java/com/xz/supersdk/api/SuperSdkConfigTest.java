/*
 * Tests two parts of the SDK's front door. initSdk merges a map of overrides over the game's
 * configuration in the XZSuperSDKManager singleton. XZSuperSDK.pay rejects bad requests before any
 * payment starts: each refusal shows a toast and calls onPayCancel.
 */
package com.xz.supersdk.api;

import android.app.Activity;

import com.xz.supersdk.callback.XZPayCallBack;
import com.xz.supersdk.config.SdkConstants;
import com.xz.supersdk.core.XZSuperSDKManager;
import com.xz.supersdk.model.params.PayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SuperSdkConfigTest {

    /**
     * Builds a fresh activity and initialises the manager singleton with it; a null map means no
     * overrides.
     */
    private static Activity initWith(HashMap<String, String> overrides) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XZSuperSDKManager.getInstance().initSdk(activity, overrides);
        return activity;
    }

    @Test
    public void gameConfigComesFromAssetsAndAuthMapOverridesIt() {
        HashMap<String, String> overrides = new HashMap<String, String>();
        // Only four keys are overridden; the rest keep their configured values, such as the Pid of
        // 1001 checked below.
        overrides.put("GameName", "另一个游戏");
        overrides.put("FullScreen", "no");
        overrides.put("ScreenType", "竖屏");
        overrides.put("PKey", "another-key");
        initWith(overrides);
        XZSuperSDKManager manager = XZSuperSDKManager.getInstance();
        assertEquals("另一个游戏", manager.getGameName());
        assertEquals("1001", manager.getPid());
        // the server calls sign with the overridden key too
        assertEquals("another-key", manager.getPKey());
        assertEquals("another-key", SdkConstants.PKEY);
        assertEquals("xuanzang", manager.getDeepChannel());
        // Not overridden, so this is the configured account switch.
        assertTrue(manager.getAccountSwitch());
        // text other than "true" is false; a ScreenType that is not a number falls back to landscape
        assertFalse(manager.getFullScreen());
        assertEquals(1, manager.getScreenType());
        // no channel data in the installed package: "0"
        assertEquals("0", manager.getIntroduction());
    }

    @Test
    public void payRefusesMissingParamsAndAnotherUser() {
        Activity activity = initWith(null);
        // A one-element array, because the anonymous callback cannot assign a captured local
        // variable.
        final int[] cancels = {0};
        XZPayCallBack callBack = new XZPayCallBack() {
            public void onPaySuccess() {
            }

            public void onPayFailed() {
            }

            public void onPayCancel() {
                cancels[0]++;
            }

            public void onPayChecking() {
            }
        };
        // Each call fails at a later check than the one before: first the params object is null,
        // then the username is missing, then the username does not belong to the current user.
        XZSuperSDK.pay(activity, null, callBack);
        assertEquals("（XZ）支付参数对象不得为空", ShadowToast.getTextOfLatestToast());
        PayParams params = new PayParams();
        XZSuperSDK.pay(activity, params, callBack);
        assertEquals("（XZ）支付用户名不得为空", ShadowToast.getTextOfLatestToast());
        params.setUsername("someone");
        XZSuperSDK.pay(activity, params, callBack);
        assertEquals("（XZ）当前用户不一致,请重新登录", ShadowToast.getTextOfLatestToast());
        // Three refusals, each calling onPayCancel once.
        assertEquals(3, cancels[0]);
    }
}
