/*
 * Runs login and logout through an ILogin component and filters login results by channel before
 * the game sees them. Login and LoginDefault each wrap the game's callback: a success becomes a
 * failure unless XZSuperSDK.getNextChannel() is "xuanzang" when the result arrives, while failure
 * and cancellation pass through as they are. init must fetch the component first; before that
 * every method does nothing and isLogin returns false.
 */
package com.xz.supersdk.facade;

import android.app.Activity;

import com.xz.supersdk.api.XZSuperSDK;
import com.xz.supersdk.callback.XZLoginCallBack;
import com.xz.supersdk.callback.XZLogoutCallBack;
import com.xz.supersdk.core.ComponentFactory;
import com.xz.supersdk.face.ILogin;
import com.xz.supersdk.model.params.UserInfo;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Description: 用户中心
 */
public class LoginDelegate {

    private static LoginDelegate instance;
    private ILogin login;

    public LoginDelegate() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static LoginDelegate getInstance() {
        if (instance == null) {
            instance = new LoginDelegate();
        }
        return instance;
    }

    public void init() {
        // Fetches component 2 from ComponentFactory and casts it to ILogin.
        login = (ILogin) ComponentFactory.getInstance().createComponent(2);
    }

    /**
     * 用户登录
     *
     * @param activity
     * @param loginCallBack
     */
    public void Login(final Activity activity, final XZLoginCallBack loginCallBack) {
        // If init has not run, loginCallBack is never called, so the game receives no result at
        // all.
        if (login != null) {
            XZLoginCallBack xzLoginCallBack = new XZLoginCallBack() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(AntilazyLoad.class);
                    }
                }

                // The channel is read when the success arrives, not when Login was called, so a
                // channel change in between decides the outcome.
                @Override
                public void onLoginSuccess(final UserInfo userInfo) {
                    // 下一个渠道为当前渠道时回调登录成功，否则回调登录失败
                    if (XZSuperSDK.getNextChannel().equals("xuanzang")) {
                        loginCallBack.onLoginSuccess(userInfo);
                    } else {
                        loginCallBack.onLoginFailed();
                    }
                }

                @Override
                public void onLoginFailed() {
                    loginCallBack.onLoginFailed();
                }

                @Override
                public void onLoginCanceled() {
                    loginCallBack.onLoginCanceled();
                }
            };

            login.Login(activity, xzLoginCallBack);
        }
    }

    /**
     * 默认登录，回调处理同 Login
     *
     * @param activity
     * @param loginCallBack
     */
    public void LoginDefault(final Activity activity, final XZLoginCallBack loginCallBack) {
        if (login != null) {
            XZLoginCallBack xzLoginCallBack = new XZLoginCallBack() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(AntilazyLoad.class);
                    }
                }

                @Override
                public void onLoginSuccess(final UserInfo userInfo) {
                    // 下一个渠道为当前渠道时回调登录成功，否则回调登录失败
                    if (XZSuperSDK.getNextChannel().equals("xuanzang")) {
                        loginCallBack.onLoginSuccess(userInfo);
                    } else {
                        loginCallBack.onLoginFailed();
                    }
                }

                @Override
                public void onLoginFailed() {
                    loginCallBack.onLoginFailed();
                }

                @Override
                public void onLoginCanceled() {
                    loginCallBack.onLoginCanceled();
                }
            };

            login.LoginDefault(activity, xzLoginCallBack);
        }
    }

    public boolean isLogin() {
        return login == null ? false : login.isLogin();
    }

    /**
     * 账号注销
     */
    public void logoutAccount() {
        if (login != null) {
            login.logoutAccount();
        }
    }

    /**
     * 注册登出回调
     *
     * @param logoutCallBack
     */
    public void registerLogoutCallBack(final XZLogoutCallBack logoutCallBack) {
        if (login != null) {
            // The logout callback goes to the component without a wrapper, so switch and logout
            // events skip the channel check that login results get.
            login.registerLogoutCallBack(logoutCallBack);
        }
    }
}
