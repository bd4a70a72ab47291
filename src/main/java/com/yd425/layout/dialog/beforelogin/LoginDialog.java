/*
 * Shows the account login dialog. It fills the fields from the account and password passed in,
 * lists locally saved accounts in a drop-down popup, and checks input before any login starts. A
 * valid login closes this dialog and opens a logging-in dialog through DialogManager. A Timer
 * waits two seconds, then a Handler starts SingleLoginControl, and both listeners handed to the
 * waiting screen cancel the timer and any running task. Results reach loginCallBack, which closes
 * the waiting screen and, on any code other than 1, reopens this dialog with the last account
 * saved in the database. Other buttons hand off to the find-password, phone registration and
 * back-door login dialogs.
 */
package com.yd425.layout.dialog.beforelogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yd425.layout.adapter.OptionsAdapter;
import com.yd425.layout.base.BaseAnimationDialog;
import com.yd425.layout.bean.UserInfo;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.control.LoginControl;
import com.yd425.layout.control.SingleLoginControl;
import com.yd425.layout.database.UserInfoDao;
import com.yd425.layout.manager.CallBackManager;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.CheckUtil;
import com.yd425.layout.util.ScreenUtil;
import com.yd425.layout.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登陆Dialog
 */
@SuppressLint("ValidFragment")
public class LoginDialog extends BaseAnimationDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    // 账户
    private LinearLayout accountLayout;
    // 显示已注册的账户列表
    private ListView accountList;
    // 用户账号输入框
    private EditText etAccount;
    // 密码输入框
    private EditText etPassd;
    // 点击可查看注册账号的按钮
    private ImageView imgSelectAccount;
    // 找回密码按钮
    private TextView tvFindPwd;
    // 登录按钮
    private Button btLogin;
    // 注册按钮
    private Button btReg;
    // 后门登录
    private Button btBackDoor;
    // 登录页面的View
    private View contentView;
    // 注册账户列表的View
    private View listContentView;
    // 账户选择框
    private PopupWindow ppw;
    /**
     * Accounts read from UserInfoDao in initData. The same list backs mOptionsAdapter, so a row
     * position in the popup indexes straight into it.
     */
    private ArrayList<UserInfo> mUserInfos;
    private OptionsAdapter mOptionsAdapter;
    // 预填的账号密码
    private String account, passwd;
    /**
     * Receives the result of every login started from this dialog. It is built in initData, which
     * runs in onCreateView before any click can reach doLogin.
     */
    ActionCallBack loginCallBack;
    private LoginControl mDeepLoginControl;
    /**
     * The login task in flight, if any. It is replaced on each delayed login and cancelled by both
     * listeners given to the logging-in dialog.
     */
    SingleLoginControl mSingleLoginControl;

    public LoginDialog(Context context, String account, String passwd) {
        super(context);
        // Boolean.FALSE unboxes to false, so the print never runs; the block only keeps a
        // reference to AntilazyLoad.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.account = account;
        this.passwd = passwd;
    }

    /**
     * 关闭账号列表Popup
     */
    private void closePopupWindow() {
        if (ppw != null) {
            ppw.dismiss();
        }
    }

    /**
     * 登陆
     */
    private void doLogin() {
        // 账号
        final String userAccount = etAccount.getText().toString().trim();
        // 密码
        final String userPasswd = etPassd.getText().toString().trim();

        // 先检查账号是否可用
        String account_check_errmsg = CheckUtil.checkAccountVaild(userAccount);
        // A non-empty message means the check failed: it is shown and no login starts. The
        // password is checked only after the account passes.
        if (!TextUtils.isEmpty(account_check_errmsg)) {
            ToastUtil.showToast(account_check_errmsg, mContext);
            return;
        }

        // 检查密码是否可用
        String passwd_check_errmsg = CheckUtil.checkPasswdVaild(userPasswd);
        if (!TextUtils.isEmpty(passwd_check_errmsg)) {
            ToastUtil.showToast(passwd_check_errmsg, mContext);
            return;
        }

        // 登录操作
        // 创建定时器对象
        final Timer timer = new Timer();
        // 返回和切换账号的操作
        View.OnClickListener backClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops the two-second task if it has not fired yet. Timer.cancel may be called
                // again after the task has already cancelled it.
                if (timer != null) {
                    timer.cancel();
                }
                if (mSingleLoginControl != null) {
                    mSingleLoginControl.cancelTask();
                }
                // Goes back to this login screen with the account and password that were
                // submitted, so the user can change them.
                DialogManager.getInstance().closeLoginingDialog();
                DialogManager.getInstance().showLoginDialog(mContext, userAccount, userPasswd);
            }
        };
        View.OnClickListener cancelClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (timer != null) {
                    timer.cancel();
                }
                if (mSingleLoginControl != null) {
                    mSingleLoginControl.cancelTask();
                }
                // Unlike the listener above, this path does not return to the login screen and
                // opens the back-door login dialog instead.
                DialogManager.getInstance().closeLoginingDialog();
                // 弹出后门登录界面
                DialogManager.getInstance().showLoginBackDoorDialog(mContext);
            }
        };
        // 创建Handler
        final Handler loginHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // An earlier task is cancelled before a new one is made, so only the newest login
                // reports to loginCallBack.
                if (mSingleLoginControl != null) {
                    mSingleLoginControl.cancelTask();
                }
                mSingleLoginControl = new SingleLoginControl(mContext);
                mSingleLoginControl.login(userAccount, userPasswd, loginCallBack);
            }

        };
        // 关闭登录界面
        DialogManager.getInstance().closeLoginDialog();
        // 显示登录中界面
        DialogManager.getInstance().showLoginingDialog(mContext, userAccount, backClickListener, cancelClickListener);
        // 延迟2秒后发起登录请求，期间可取消
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                loginHandler.sendEmptyMessage(1);
                // Ends the Timer's background thread once its single task has run.
                timer.cancel();
            }
        }, 2000);
    }

    @Override
    public void initListener() {
        imgSelectAccount.setOnClickListener(this);
        tvFindPwd.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        btReg.setOnClickListener(this);
        accountList.setOnItemClickListener(this);
        btBackDoor.setOnClickListener(this);
    }

    /**
     * Fills the fields, reads the saved accounts and closes the database straight after reading,
     * then builds the adapter and the login callback.
     */
    private void initData() {
        this.etAccount.setText(account);
        etPassd.setText(passwd);
        UserInfoDao uid = new UserInfoDao(mContext);
        mUserInfos = uid.getUserInfoList();
        uid.closeDataBase();
        mOptionsAdapter = new OptionsAdapter(mContext, mUserInfos);
        accountList.setAdapter(mOptionsAdapter);
        // 登录返回
        loginCallBack = new ActionCallBack() {

            @Override
            public void onActionResult(int resultCode, Object data) {
                DialogManager.getInstance().closeLoginingDialog();
                // Any code other than 1 counts as failure. On 1 this callback only closes the
                // waiting screen.
                if (resultCode != 1) {
                    // 登录失败，重新显示登录界面
                    UserInfoDao uid = new UserInfoDao(mContext);
                    // 获取数据库登陆的最后一个账号
                    UserInfo mLastUserInfo = uid.getLastLoginUserInfo();
                    // The form is refilled from the last account stored in the database, not from
                    // what was typed for this attempt.
                    String act = mLastUserInfo.getAccount();
                    String passd = mLastUserInfo.getPassword();
                    uid.closeDataBase();
                    DialogManager.getInstance().showLoginDialog(mContext, act, passd);
                }
            }
        };
    }

    /**
     * Looks widgets up by resource name through ReflectResource. The account list comes from a
     * separate layout that showPopupWindow later hosts in the popup.
     */
    private void initView() {
        // 初始化View
        etAccount = (EditText) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "loginaccount");
        etPassd = (EditText) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "loginpassword");
        this.imgSelectAccount = (ImageView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "btn_select");
        this.tvFindPwd = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_find_pwd");
        btLogin = (Button) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "login");
        btReg = (Button) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "register");
        accountLayout = (LinearLayout) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "rl_login");
        // 显示注册账号列表
        listContentView = ReflectResource.getInstance(mContext).getLayoutView("yl_pop_options");
        accountList = (ListView) ReflectResource.getInstance(mContext).getWidgetView(listContentView, "list");

        btBackDoor = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "button_back_door");
        //设置输入框不输入空格
        CheckUtil.inputFilterSpace(etAccount);
        CheckUtil.inputFilterSpace(etPassd);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling the dialog reports onLoginCancel to the login callback registered with
        // CallBackManager, if one is set.
        if (CallBackManager.getInstance().getLoginCallBack() != null) {
            CallBackManager.getInstance().getLoginCallBack().onLoginCancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The ids are read from the widgets bound in initView, so that
        // method must have run first.
        int mId = v.getId();
        // 点击显示本地登陆过的账号列表按钮
        if (mId == imgSelectAccount.getId()) {
            // 显示账号列表
            showPopupWindow();
        } else if (mId == tvFindPwd.getId()) {
            // Closes this dialog before the find-password dialog opens.
            DialogManager.getInstance().closeLoginDialog();
            DialogManager.getInstance().showFindPwdDialog(mContext);
        } else if (mId == btLogin.getId()) {
            doLogin();
        } else if (mId == btReg.getId()) {
            DialogManager.getInstance().closeLoginDialog();
            // 注册
            DialogManager.getInstance().showRegByPhoneFirstDialog(mContext,"","");
        } else if (mId == btBackDoor.getId()) {
            // 进入后门登录
            // 关闭登录界面
            DialogManager.getInstance().closeLoginDialog();
            DialogManager.getInstance().showLoginBackDoorDialog(mContext);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_login");
        initView();
        initData();
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissal is also passed to DialogManager's closeLoginDialog.
        DialogManager.getInstance().closeLoginDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 选中后填充账号密码
        UserInfo userInfo = mUserInfos.get(position);
        etAccount.setText(userInfo.getAccount());
        etPassd.setText(userInfo.getPassword());
        closePopupWindow();
    }

    @Override
    public void removeListener() {
        imgSelectAccount.setOnClickListener(null);
        tvFindPwd.setOnClickListener(null);
        btLogin.setOnClickListener(null);
        btReg.setOnClickListener(null);
        accountList.setOnItemClickListener(null);
        btBackDoor.setOnClickListener(null);
    }

    /**
     * 显示账号列表
     */
    private void showPopupWindow() {
        // The popup is created once and reused. Its width is fixed to accountLayout's width at the
        // first show, and its height is 123 dp converted to pixels by ScreenUtil.
        if (ppw == null) {
            ppw = new PopupWindow(listContentView, accountLayout.getWidth(), ScreenUtil.dip2px(mContext, 123), true);
            // 设置点击popupwindow只消失,不影响dialog
            ppw.setOutsideTouchable(true);
            ppw.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("yl_bg_transparent"));
            ppw.setFocusable(true);
        }
        // Drops the popup directly below the account row, with no offset.
        ppw.showAsDropDown(accountLayout, 0, 0);
        // 刷新adapter
        mOptionsAdapter.notifyDataSetChanged();
    }
}
