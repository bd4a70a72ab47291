/*
 * Runs real-name authentication through an IAuth component and relays the result to the game. auth
 * stores the game's callback in AuthCallbackHolder, then gives IAuth a wrapper that looks that
 * callback up again when the result arrives. On success the wrapper also calls SdkDelegate.forward
 * with version strings from MiscDelegate. init must run first; otherwise auth does nothing and
 * isAuthed returns false.
 */
package com.xz.supersdk.facade;

import android.content.Context;

import com.xz.supersdk.api.XZSuperSDK;
import com.xz.supersdk.callback.XZAuthCallBack;
import com.xz.supersdk.core.AuthCallbackHolder;
import com.xz.supersdk.core.ComponentFactory;
import com.xz.supersdk.core.SdkDelegate;
import com.xz.supersdk.face.IAuth;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Description: 实名制代理方法
 */
public class AuthDelegate {

    private static AuthDelegate instance;
    private IAuth auth;

    public AuthDelegate() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static AuthDelegate getInstance() {
        if (instance == null) {
            instance = new AuthDelegate();
        }
        return instance;
    }

    public void init() {
        // Fetches component 1 from ComponentFactory as the IAuth used by auth and isAuthed.
        auth = (IAuth) ComponentFactory.getInstance().createComponent(1);
    }

    /**
     * 实名制认证
     *
     * @param context
     * @param authCallBack
     */
    public void auth(final Context context, final XZAuthCallBack authCallBack) {
        if (auth != null) {
            // Stored before the wrapper is built because the wrapper reads the holder at result
            // time; a second auth call before the first finishes replaces this callback, so the
            // first result reaches the newer callback.
            AuthCallbackHolder.getInstance().setPrimaryAuthCallback(authCallBack);
            XZAuthCallBack callBack = new XZAuthCallBack() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(AntilazyLoad.class);
                    }
                }

                @Override
                public void onAuthSuccess() {
                    // The game hears of success before forward runs; forward receives null version
                    // strings if MiscDelegate has not been initialized, since its getters return
                    // null then.
                    AuthCallbackHolder.getInstance().getPrimaryAuthCallback().onAuthSuccess();

                    SdkDelegate.getInstance().forward(context, "1.3", MiscDelegate.getInstance().getSDKVersion(), "1.3", MiscDelegate.getInstance().getFixSDKVersion(), XZSuperSDK.getDeepChannel());

                }

                @Override
                public void onAuthFailed() {
                    AuthCallbackHolder.getInstance().getPrimaryAuthCallback().onAuthFailed();
                }
            };

            // Authentication starts only when the next channel is "xuanzang"; any other channel
            // reports failure at once without calling IAuth.
            if (XZSuperSDK.getNextChannel().equals("xuanzang")) {
                auth.auth(context, callBack);
            } else {
                AuthCallbackHolder.getInstance().getPrimaryAuthCallback().onAuthFailed();
            }
        }
    }

    public boolean isAuthed() {
        return auth == null ? false : auth.isAuthed();
    }

}
