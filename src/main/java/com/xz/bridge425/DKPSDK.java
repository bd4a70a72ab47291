/*
 * Bridges the XZ super-SDK calls onto the static YLSYGame SDK. Each method converts XZ inputs into
 * YLSYGame's types, calls the matching YLSYGame method, and relays the results back through the XZ
 * callbacks. One lazily created instance serves every adapter class. Logout events reach the
 * caller through two singletons: registerLogoutCallBack stores the XZ callback in
 * XZSuperCallBackManager, then gives YLSYGame the relay held by DeepCallBackManager, which reads
 * that stored callback when an event arrives.
 */
package com.xz.bridge425;

import android.app.Activity;
import android.content.Context;

import com.xz.supersdk.api.XZSuperSDK;
import com.xz.supersdk.callback.XZAuthCallBack;
import com.xz.supersdk.callback.XZExitCallBack;
import com.xz.supersdk.callback.XZLoginCallBack;
import com.xz.supersdk.callback.XZLogoutCallBack;
import com.xz.supersdk.callback.XZPayCallBack;
import com.xz.supersdk.model.params.PayParams;
import com.yd425.layout.bean.PayOrderInfo;
import com.yd425.layout.bean.UserInfo;
import com.yd425.layout.callback.AuthCallBack;
import com.yd425.layout.callback.ExitCallBack;
import com.yd425.layout.callback.LoginCallBack;
import com.yd425.layout.callback.PayCallBack;
import com.yd425.layout.callback.RegisterCallBack;
import com.yd425.layout.main.YLSYGame;

import java.util.HashMap;
import java.util.Map;

public class DKPSDK {
    /**
     * Created on the first getInstance call and never reset here.
     */
    private static DKPSDK instance;

    /**
     * Returns the same instance on every call after the first.
     */
    public static DKPSDK getInstance() {
        if (instance == null) {
            instance = new DKPSDK();
        }
        return instance;
    }

    /**
     * Builds the string map of channel settings that YLSYGame.authorization reads, then relays its
     * success or failure to authCallBack. Settings that are not strings are turned into text, so a
     * screen type of 1 is sent as "1".
     */
    public void auth(Context context, XZAuthCallBack authCallBack) {
        HashMap<String, String> mMap = new HashMap<>();

        // YLSYGame receives these entries by key, so renaming a key changes what it sees.
        mMap.put("Screentype", XZSuperSDK.getScreenType()+"");
        mMap.put("FullScreen", XZSuperSDK.getFullScreen()+"");
        mMap.put("Switch", XZSuperSDK.getAccountSwitch()+"");
        mMap.put("Pid", XZSuperSDK.getPId());
        mMap.put("PKey", XZSuperSDK.getPKey());
        mMap.put("Introduction", XZSuperSDK.getIntroduction());
        mMap.put("SourceId", XZSuperSDK.getSourceId());
        mMap.put("Other", XZSuperSDK.getOther());
        // Unlike the other entries, this one needs the context to resolve a directory.
        mMap.put("ResApkPath", XZSuperSDK.getFixResDir(context));

        // The anonymous callback only relays the result. authCallBack must be non-null, or a
        // NullPointerException is thrown when YLSYGame reports back.
        YLSYGame.authorization(context, mMap, new AuthCallBack() {

            @Override
            public void onAuthSuccess() {
                authCallBack.onAuthSuccess();
            }

            @Override
            public void onAuthFailed() {
                authCallBack.onAuthFailed();
            }
        });
    }

    /**
     * Starts YLSYGame's login flow and converts its UserInfo into the XZ UserInfo. A login and a
     * new registration both end in loginCallBack.onLoginSuccess, so the caller sees a newly
     * registered account the same way as a returning one.
     */
    public void login(Activity activity, XZLoginCallBack loginCallBack) {
        YLSYGame.login(activity, new LoginCallBack() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                // Two classes share the name UserInfo, so the XZ one is fully qualified and filled
                // field by field from the YLSYGame one.
                com.xz.supersdk.model.params.UserInfo mInfo = new com.xz.supersdk.model.params.UserInfo();
                mInfo.setUserId(userInfo.getUserId());
                mInfo.setUserName(userInfo.getUserName());
                mInfo.setToken(userInfo.getToken());
                mInfo.setAccount(userInfo.getAccount());
                mInfo.setGameId(userInfo.getGameId());
                mInfo.setGameName(userInfo.getGameName());
                mInfo.setGameToken(userInfo.getGameToken());
                mInfo.setTele(userInfo.getTele());
                mInfo.setTele(userInfo.getTele());
                loginCallBack.onLoginSuccess(mInfo);
            }

            @Override
            public void onLoginFail() {
                // YLSYGame's fail and cancel events map onto the XZ names onLoginFailed and
                // onLoginCanceled.
                loginCallBack.onLoginFailed();
            }

            @Override
            public void onLoginCancel() {
                loginCallBack.onLoginCanceled();
            }
        }, new RegisterCallBack() {
            @Override
            public void onRegisterSuccess(UserInfo userInfo) {
                com.xz.supersdk.model.params.UserInfo mInfo = new com.xz.supersdk.model.params.UserInfo();
                mInfo.setUserId(userInfo.getUserId());
                mInfo.setUserName(userInfo.getUserName());
                mInfo.setToken(userInfo.getToken());
                mInfo.setAccount(userInfo.getAccount());
                mInfo.setGameId(userInfo.getGameId());
                mInfo.setGameName(userInfo.getGameName());
                mInfo.setGameToken(userInfo.getGameToken());
                mInfo.setTele(userInfo.getTele());
                mInfo.setTele(userInfo.getTele());
                loginCallBack.onLoginSuccess(mInfo);
            }

            @Override
            public void onRegisterFail() {

            }
        });
    }

    /**
     * Makes the same YLSYGame.login call, with the same field mapping and callbacks, as login.
     */
    public void loginDefault(Activity activity, XZLoginCallBack loginCallBack){
        YLSYGame.login(activity, new LoginCallBack() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                com.xz.supersdk.model.params.UserInfo mInfo = new com.xz.supersdk.model.params.UserInfo();
                mInfo.setUserId(userInfo.getUserId());
                mInfo.setUserName(userInfo.getUserName());
                mInfo.setToken(userInfo.getToken());
                mInfo.setAccount(userInfo.getAccount());
                mInfo.setGameId(userInfo.getGameId());
                mInfo.setGameName(userInfo.getGameName());
                mInfo.setGameToken(userInfo.getGameToken());
                mInfo.setTele(userInfo.getTele());
                mInfo.setTele(userInfo.getTele());
                loginCallBack.onLoginSuccess(mInfo);
            }

            @Override
            public void onLoginFail() {
                loginCallBack.onLoginFailed();
            }

            @Override
            public void onLoginCancel() {
                loginCallBack.onLoginCanceled();
            }
        }, new RegisterCallBack() {
            @Override
            public void onRegisterSuccess(UserInfo userInfo) {
                com.xz.supersdk.model.params.UserInfo mInfo = new com.xz.supersdk.model.params.UserInfo();
                mInfo.setUserId(userInfo.getUserId());
                mInfo.setUserName(userInfo.getUserName());
                mInfo.setToken(userInfo.getToken());
                mInfo.setAccount(userInfo.getAccount());
                mInfo.setGameId(userInfo.getGameId());
                mInfo.setGameName(userInfo.getGameName());
                mInfo.setGameToken(userInfo.getGameToken());
                mInfo.setTele(userInfo.getTele());
                mInfo.setTele(userInfo.getTele());
                loginCallBack.onLoginSuccess(mInfo);
            }

            @Override
            public void onRegisterFail() {

            }
        });
    }

    /**
     * Copies the XZ payment fields into a PayOrderInfo. The names differ: orderid becomes Order,
     * rolename becomes PlayerName, and gameserver becomes ServerNum.
     */
    public void pay(Activity activity, PayParams params, XZPayCallBack payCallBack) {
        PayOrderInfo mInfo = new PayOrderInfo();
        mInfo.setUserName(params.getUsername());
        mInfo.setAmount(params.getAmount());
        mInfo.setOrder(params.getOrderid());
        mInfo.setPlayerName(params.getRolename());
        mInfo.setProductName(params.getProductname());
        mInfo.setServerNum(params.getGameserver());
        mInfo.setExtra(params.getExtra());

        // Each of YLSYGame's four pay outcomes maps one-to-one onto the XZ callback method of the
        // same meaning.
        YLSYGame.pay(activity, mInfo, new PayCallBack() {

            @Override
            public void onPaySuccess() {
                payCallBack.onPaySuccess();
            }

            @Override
            public void onPayFailed() {
                payCallBack.onPayFailed();
            }

            @Override
            public void onPayCancel() {
                payCallBack.onPayCancel();
            }

            @Override
            public void onPayChecking() {
                payCallBack.onPayChecking();
            }
        });
    }

    /**
     * The activity argument is not used, because YLSYGame.logoutAccount takes no arguments.
     */
    public void logoutAccount(Activity activity) {
        YLSYGame.logoutAccount();
    }

    /**
     * The order of these two steps matters. The XZ callback is stored first, so the relay handed
     * to YLSYGame can find it once a logout or switch event arrives. Calling this again replaces
     * the stored XZ callback and registers the current DeepCallBackManager relay again.
     */
    public void registerLogoutCallBack(XZLogoutCallBack logoutCallBack){
        XZSuperCallBackManager.getIncetance().setXZLogoutCallBack(logoutCallBack);
        YLSYGame.registerLogoutCallBack(DeepCallBackManager.getIncetance().getLogoutAccountCallBack());
    }

    public void showFloatView(Activity activity) {
        YLSYGame.showSdkFloatWindow(activity);
    }

    public void closeFloatView(Activity activity) {
        YLSYGame.closeSdkFloatWindow(activity);
    }

    /**
     * Called through DKPGetInfo for each role report the game makes.
     */
    public void setUserGameRole(Context context, String serverId, String roleName, String roleLevel, String roleId, int vipLevel) {
        // Argument order differs from this method's: roleId comes before roleName and roleLevel,
        // and vipLevel is passed as text, e.g. 3 becomes "3".
        YLSYGame.submitUserGameRole(context, serverId, roleId, roleName, roleLevel, String.valueOf(vipLevel));
    }

    /**
     * Lets YLSYGame run its own exit flow and notifies mXZExitCallBack only from YLSYGame's onExit
     * event.
     */
    public void exit(Context context, XZExitCallBack mXZExitCallBack) {
        YLSYGame.exit(context, new ExitCallBack() {
            @Override
            public void onExit() {
                mXZExitCallBack.onExit();
            }
        });
    }

    public boolean isLogin() {
        return YLSYGame.isLogin();
    }

    /**
     * Authorization status is not tracked here; it is read from YLSYGame's initialization flag.
     */
    public boolean isAuthed() {
        return YLSYGame.isInited();
    }

    /**
     * Each user getter reads YLSYGame's current UserInfo. It returns an empty string when there is
     * none; otherwise it returns the field as stored, which may itself be null.
     */
    public String getGameId() {
        UserInfo mInfo = YLSYGame.getUserInfo();
        if (mInfo == null) return "";
        return mInfo.getGameId();
    }

    public String getToken() {
        UserInfo mInfo = YLSYGame.getUserInfo();
        if (mInfo == null) return "";
        return mInfo.getToken();
    }

    public String getUserName() {
        UserInfo mInfo = YLSYGame.getUserInfo();
        if (mInfo == null) return "";
        return mInfo.getUserName();
    }

    /**
     * No adapter shown here calls this; IOther as implemented by DKPOther has no user id getter.
     */
    public String getUserId() {
        UserInfo mInfo = YLSYGame.getUserInfo();
        if (mInfo == null) return "";
        return mInfo.getUserId();
    }

    public String getSDKVersion() {
        return YLSYGame.getSDKVersion();
    }

    /**
     * Reports YLSYGame's fix version, which is kept separate from getSDKVersion.
     */
    public String getFixSDKVersion() {
        return YLSYGame.getFixSDKVersion();
    }
}
