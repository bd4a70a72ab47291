/*
 * Runs a two-stage login. The first request uses the typed account and password; on success, a
 * DeepLoginControl call uses the returned username and token plus the device IMEI. The first
 * response is kept in sdkLoginResponse so that deepActionCallBack, which handles the second stage,
 * can build and persist the user record. It then notifies both the caller's ActionCallBack and the
 * global login callback from CallBackManager. The loading dialog is closed only when a stage fails
 * or the second stage reports back, so it stays open across both requests.
 */
package com.yd425.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.UserInfo;
import com.yd425.layout.bean.response.LoginResponse;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.control.deep.DeepLoginControl;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.database.UserInfoDao;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.manager.CallBackManager;
import com.yd425.layout.manager.ControlManager;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.manager.FloatWindowManager;
import com.yd425.layout.util.TelephoneUtil;
import com.yd425.layout.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * <p>功能描述：sdk登陆</p>
 */
public class LoginControl extends BaseControl {

    ActionCallBack mActionCallBack;
    /**
     * Kept as fields so the anonymous callbacks can read them after login returns;
     * deepActionCallBack saves them as the account and password.
     */
    String userName; //用户名
    String passwd;  //密码

    public LoginControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    private BaseAsyncTask mBaseAsyncTask;

    public void cancelTask() {
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
        // The second stage may still be running after the first task has finished, so it is
        // cancelled as well.
        if (mDeepLoginControl != null) {
            mDeepLoginControl.cancelTask();
        }
    }

    public void login(String userName, String passwd, ActionCallBack actionCallBack) {
        this.mActionCallBack = actionCallBack;
        this.userName = userName;
        this.passwd = passwd;
        // Cleared first so that a deep-login result arriving without a fresh first-stage response
        // takes the failure branch in deepActionCallBack.
        sdkLoginResponse = null;
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws BaseYLException {
                try {
                    return RequestApi.toLogin(LoginResponse.class, LoginControl.this.userName, LoginControl.this.passwd, mContext);
                } catch (Exception e) {
                }
                // Whatever the request threw is replaced by this fixed network-error message.
                throw new BaseYLException("登陆异常，请检查网络是否正常，稍后重试！");
            }

            @Override
            public void onResponse(int flag, String msg, Object obj) {

                if (flag == 1) {
                    LoginResponse loginResponse = (LoginResponse) obj;
                    // Success does not report yet; it starts stage two, and the dialog and all
                    // callbacks wait for deepActionCallBack.
                    if (loginResponse != null && loginResponse.getState().equals("1")) {
                        sdkLoginResponse = loginResponse;
                        mDeepLoginControl = new DeepLoginControl(mContext);
                        mDeepLoginControl.deepLogin(sdkLoginResponse.getUsername(), sdkLoginResponse.getToken(), TelephoneUtil.getIMEI(mContext), deepActionCallBack);
                    } else {
                        DialogManager.getInstance().closeLoadingDialog();
                        // An empty server message falls back to the generic network-error text.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.showToast(mContext, "登陆异常，请检查网络是否正常，稍后重试！", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
                        }
                        if (mActionCallBack != null) {
                            mActionCallBack.onActionResult(2, null);
                        }
                        if (CallBackManager.getInstance().getLoginCallBack() != null) {
                            CallBackManager.getInstance().getLoginCallBack().onLoginFail();
                        }
                    }
                } else {
                    // A failed request (flag other than 1) is handled like a rejected login: the
                    // dialog closes, a toast appears, code 2 is reported and onLoginFail is
                    // signalled.
                    DialogManager.getInstance().closeLoadingDialog();
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(mContext, "登陆异常，请检查网络是否正常，稍后重试！", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
                    }
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, null);
                    }
                    if (CallBackManager.getInstance().getLoginCallBack() != null) {
                        CallBackManager.getInstance().getLoginCallBack().onLoginFail();
                    }
                }
            }
        });
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    DeepLoginControl mDeepLoginControl;
    /**
     * Holds the first-stage response; it is set only when that stage succeeds and cleared at the
     * start of each login.
     */
    LoginResponse sdkLoginResponse;

    /**
     * Receives the deep-login outcome and finishes the login, either persisting and announcing the
     * user or reporting failure.
     */
    ActionCallBack deepActionCallBack = new ActionCallBack() {

        @Override
        public void onActionResult(int errorCode, Object object) {
            DialogManager.getInstance().closeLoadingDialog();
            // Success needs both code 1 from the deep login and a stored first-stage response;
            // otherwise object is treated as an error message.
            if (errorCode == 1 && sdkLoginResponse != null) {
                LoginResponse deepLoginResponse = (LoginResponse) object;
                //保存用户账号密码到数据库
                UserInfoDao userDao = new UserInfoDao(mContext);
                UserInfo userInfo = new UserInfo();
                userInfo.setAccount(userName);
                userInfo.setUserName(sdkLoginResponse.getUsername());
                userInfo.setPassword(passwd);
                userInfo.setToken(sdkLoginResponse.getToken());
                userInfo.setGameToken(sdkLoginResponse.getGameToken());  //保存登陆后服务器返回的请求所需的令牌
                userInfo.setGameId(sdkLoginResponse.getGameId19196());  //保存登陆后服务器返回的接入19196的游戏的Id
                userInfo.setGameName(sdkLoginResponse.getGamename());  //保存登陆后服务器返回的接游戏名
                // Stored as a string of epoch milliseconds, for example "1234567890123".
                userInfo.setLastLoginTime("" + System.currentTimeMillis()); // 记录上次登录时间
                userDao.insert(userInfo);
                if (mActionCallBack != null) {
                    // The caller gets the first-stage response, while the global callback below
                    // gets the deep-login username and token.
                    mActionCallBack.onActionResult(1, sdkLoginResponse);
                }
                //保存用户账号密码到内存
                UserHelper.setUserInfo(new UserInfo(userInfo, false));
                UserHelper.setDeepUserInfo(new UserInfo(deepLoginResponse.getUsername(), deepLoginResponse.getToken()));
                FloatWindowManager.getInstance().showLogoFloatView(mContext);
                ControlManager.getInstance().getUserInfo(mContext, new UserInfo(userInfo, false));
                ControlManager.getInstance().getVoucherList(mContext, "", UserHelper.getUserInfo().getUserName(), null);
                ControlManager.getInstance().getNoticeInfo(mContext, UserHelper.getUserInfo().getUserName(), null);
                if (CallBackManager.getInstance().getLoginCallBack() != null) {
                    UserInfo callBackUserInfo = new UserInfo(deepLoginResponse.getUsername(), deepLoginResponse.getToken());
                    CallBackManager.getInstance().getLoginCallBack().onLoginSuccess(callBackUserInfo);
                }
            } else {
                // The failure path expects the deep-login step to pass a message string or null.
                String msg = (String) object;
                if (TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(mContext, "登陆异常，请检查网络是否正常，稍后重试！", Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
                }
                if (mActionCallBack != null) {
                    mActionCallBack.onActionResult(2, null);
                }
                if (CallBackManager.getInstance().getLoginCallBack() != null) {
                    CallBackManager.getInstance().getLoginCallBack().onLoginFail();
                }
            }

        }

    };
}
