/*
 * Keeps login state in static fields and starts the login flow through DialogManager. The manual
 * login reads the most recent account from UserInfoDao, closes the database, then shows the login
 * dialog prefilled with that account's credentials. When both an account and a password are
 * stored, autoLogin shows a logging-in dialog instead. After a 2-second Timer delay it posts to a
 * Handler that runs SingleLoginControl.login, and either dialog button cancels that pending
 * attempt. The static fields are plain reads and writes with no locking.
 */
package com.yd425.layout.database;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.yd425.layout.bean.UserInfo;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.control.SingleLoginControl;
import com.yd425.layout.manager.DialogManager;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主要供SDK主类唤起登录，登录态的修改而写
 * 1、方便唤起登录界面
 * 2、方便业务层登录态的数据
 * @ClassName: UserHelper 
 */
public class UserHelper {
    /**
     * Public statics shared by every caller; setRegValue writes both and clearRegValue resets both
     * to empty strings.
     */
    public static String regIName  = "";//注册时真实姓名初始化
    public static String regIdCard = "";//注册时身份证初始化
    private static UserInfo userInfo;//当前用户完整登录信息，该变量只能用于判断登录状态[可能为空][未登录获得该变量会null]，此处必须要让其为空，因为有时候用户会有多个账号，因此必须要去读取登录数据库取得最新的登录记录才显示
    private static UserInfo deepUserInfo;//当前用户深度数据(用户信息)，该变量只能强制请求数据来初始化[可能为空][未登录获得该变量会null]，不可用于从本地取值显示


    public UserHelper() {
        /*****************占位加固*******************/
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        /*****************占位加固*******************/
    }

    /**
     * 设置注册信息
     *
     * @Title: setRegValue
     * @param iName
     * @param idCard
     */
    public static void setRegValue(String iName, String idCard) {
        regIName = iName;
        regIdCard = idCard;
    }

    /**
     * 清除注册时账户信息
     *
     * @Title: clearRegValue
     */
    public static void clearRegValue() {
        regIName = "";
        regIdCard = "";
    }

    /**
     * 获取当前用户完整登录信息，该变量只能用于判断登录状态[可能为空][未登录获得该变量会null]，此处必须要让其为空，因为有时候用户会有多个账号，因此必须要去读取登录数据库取得最新的登录记录才显示
     *
     * @Title: getUserInfo
     * @return
     */
    public static UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 设置当前用户完整登录信息
     *
     * @Title: setUserInfo
     * @param info
     */
    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    /**
     * 获取用户深度数据(用户信息)，该变量只能强制请求数据来初始化[可能为空][未登录获得该变量会null]，不可用于从本地取值显示
     *
     * @Title: getDeepUserInfo
     * @return
     */
    public static UserInfo getDeepUserInfo() {
        return deepUserInfo;
    }

    /**
     * 设置用户深度数据(用户信息)
     *
     * @Title: setDeepUserInfo
     * @param deepUserInfo
     */
    public static void setDeepUserInfo(UserInfo deepUserInfo) {
        UserHelper.deepUserInfo = deepUserInfo;
    }

    /**
     * 主动唤起登录操作
     *
     * @Title: login
     * @param context
     */
    public static void login(final Context context) {

        final UserInfoDao dao = new UserInfoDao(context);
        UserInfo availableUserInfo = dao.getLastLoginUserInfo();
        // The returned UserInfo was already built from the cursor, so closing the database here
        // does not affect reading its fields.
        dao.closeDataBase();
        String account = availableUserInfo.getAccount();
        String password = availableUserInfo.getPassword();
        DialogManager.getInstance().showLoginDialog(context, account, password);
    }

    /**
     * 传入参数 ，主动唤起登录操作
     */
    public static void login(final Context context, String account, String password) {
        DialogManager.getInstance().showLoginDialog(context, account, password);
    }

    /**
     * 自动登录，延迟2秒后发起
     *
     * @Title: autoLogin
     */
    public static void autoLogin(final Activity activity) {
        final UserInfoDao dao = new UserInfoDao(activity);
        UserInfo availableUserInfo = dao.getLastLoginUserInfo();
        final String account = availableUserInfo.getAccount();
        final String password = availableUserInfo.getPassword();
        dao.closeDataBase();
        // An empty account or an empty password skips both the delay and the logging-in dialog.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {//第一次不提示，直接打开登录界面
            DialogManager.getInstance().showLoginDialog(activity, "", "");
        } else {
            final SingleLoginControl control = new SingleLoginControl(activity);
            // The no-argument Handler binds to the calling thread's Looper, so autoLogin must run
            // on a thread that has one, such as the main thread. control.login then runs on that
            // thread rather than on the Timer thread.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    control.login(account, password, new ActionCallBack() {
                        @Override
                        public void onActionResult(int actionFlag, Object obj) {
                            DialogManager.getInstance().closeLoginingDialog();
                            // Any flag other than 1 reopens the login dialog with the stored
                            // account and password. On 1, only the logging-in dialog is closed.
                            if (actionFlag != 1) {
                                DialogManager.getInstance().showLoginDialog(activity, account, password);
                            }
                        }
                    });

                }
            };
            final Timer timer = new Timer();
            // Both listeners cancel the timer and the control task first, so a click within the 2
            // seconds stops the message from being sent. They differ only in the dialog shown
            // next.
            DialogManager.getInstance().showLoginingDialog(activity, account, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timer != null)
                        timer.cancel();
                    if (control != null)
                        control.cancelTask();
                    DialogManager.getInstance().closeLoginingDialog();
                    DialogManager.getInstance().showLoginDialog(activity, account, password);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timer != null)
                        timer.cancel();
                    if (control != null)
                        control.cancelTask();
                    DialogManager.getInstance().closeLoginingDialog();
                    DialogManager.getInstance().showLoginBackDoorDialog(activity);
                }
            });
            //启动定时器
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                    timer.cancel();
                }
            }, 2000);
        }
    }

}
