/*
 * Shows the ordinary account registration dialog with a generated account name pre-filled.
 * doRegister checks the account and password, shows a loading dialog and starts a
 * SingleRegisterControl, passing the name and ID card values kept in UserHelper. Its callback
 * always closes the loading dialog, and on result code 1 it also clears those values and closes
 * this dialog. Back, cancel and the switch to phone registration all clear the UserHelper values
 * too. Back and cancel then call UserHelper.login, and the ID card link opens a dialog with the
 * current UserHelper values.
 */
package com.yd425.layout.dialog.beforelogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd425.layout.base.BaseAnimationDialog;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.control.RegisterControl;
import com.yd425.layout.control.SingleRegisterControl;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.CheckUtil;
import com.yd425.layout.util.DataTransformUtil;
import com.yd425.layout.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.Date;

/**
 * 普通账户注册Dialog
 */
@SuppressLint("ValidFragment")
public class RegByAccountDialog extends BaseAnimationDialog implements View.OnClickListener {
    private View contentView;
    // 回退登录的图片
    private ImageView imgBack;

    // 账号输入框
    private EditText etAccount;
    // 密码输入框
    private EditText etPasswd;
    // 注册登录按钮
    private Button btRegAndLogin;

    // 提示找手机号注册
    private TextView tvTipPhoneReg;
    //提示输入身份证信息注册
    private TextView tvTipIdCard;

    // 注册控制器
    private RegisterControl mRegisterControl;

    /**
     * Built in initCallBack during onCreateView, before any click can start a registration.
     */
    private ActionCallBack regiserCallBack;

    private SingleRegisterControl mSingleRegisterControl;

    public RegByAccountDialog(Context context) {
        super(context);
        // Boolean.FALSE unboxes to false, so the print is never reached; only the class reference
        // remains.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 注册登陆操作
     */
    private void doRegister(){
        //先检验账号合法性
        String userName = etAccount.getText().toString().trim();
        // Uses checkNomalAccountVaild, not the checkAccountVaild rule that the login dialog
        // applies. A non-empty message stops registration before any request is made.
        String checkErrmsg = CheckUtil.checkNomalAccountVaild(userName);
        if(!TextUtils.isEmpty(checkErrmsg)){
            ToastUtil.showToast(checkErrmsg,mContext);
            return;
        }
        //检验密码合法性
        String userPwd = etPasswd.getText().toString().trim();
        String checkPwdErrmsg = CheckUtil.checkPasswdVaild(userPwd);
        if (!TextUtils.isEmpty(checkPwdErrmsg)){
            ToastUtil.showToast(checkPwdErrmsg,mContext);
            return;
        }
        //注册接口
        DialogManager.getInstance().showLoadingDialog(mContext,"注册中，请稍候...");
        //每次点击注册前关闭上一次注册任务
        if (mSingleRegisterControl != null) {
            mSingleRegisterControl.cancelTask();
        }
        mSingleRegisterControl = new SingleRegisterControl(mContext);
        // The name and ID card arguments come from UserHelper fields, which the ID card dialog
        // opened from this screen is given.
        mSingleRegisterControl.register(userName, userPwd,"",UserHelper.regIName,UserHelper.regIdCard,true,regiserCallBack);
    }

    /**
     * 初始化ActionCallBack
     */
    private void initCallBack() {
        regiserCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // Closes the loading dialog on every result. On failure this dialog stays open so
                // the user can try again.
                DialogManager.getInstance().closeLoadingDialog();
                if (resultCode == 1) {
                    // Clears the shared registration values only after a successful registration.
                    UserHelper.clearRegValue();
                    DialogManager.getInstance().closeRegByAccountDialog();
                }
            }
        };
    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(this);
        btRegAndLogin.setOnClickListener(this);
        tvTipPhoneReg.setOnClickListener(this);
        tvTipIdCard.setOnClickListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // 取消操作
        UserHelper.clearRegValue();
        DialogManager.getInstance().closeRegByAccountDialog();
        UserHelper.login(mContext);
    }

    @Override
    public void onClick(View v) {
        int mId = v.getId();
        if (mId == imgBack.getId()) {
            // 回退到登录界面
            UserHelper.clearRegValue();
            DialogManager.getInstance().closeRegByAccountDialog();
            // UserHelper.login runs after this dialog is closed.
            UserHelper.login(mContext);
        } else if (mId == btRegAndLogin.getId()) {
            // 注册
            doRegister();
        } else if (mId == tvTipPhoneReg.getId()) {
            // 跳转至手机号注册
            UserHelper.clearRegValue();
            DialogManager.getInstance().closeRegByAccountDialog();
            DialogManager.getInstance().showRegByPhoneFirstDialog(mContext,"","");
        } else if(mId == tvTipIdCard.getId()){
            // 显示输入身份证dialog
            DialogManager.getInstance().showIdCardDialog(mContext, null, 3, false, UserHelper.regIName, UserHelper.regIdCard, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView needs contentView, and initCallBack must run before any registration tap.
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_regist_normal");
        initView();
        initCallBack();
        return contentView;
    }

    private void initView() {
        imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "iv_back");
        etAccount = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "loginaccount2");
        etPasswd = (EditText) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "loginpassword2");
        btRegAndLogin = (Button) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "login2");
        tvTipPhoneReg = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_regist_normal");
        tvTipIdCard = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_tiptoIdcard");
        //设置输入框不输入空格
        CheckUtil.inputFilterSpace(etAccount);
        CheckUtil.inputFilterSpace(etPasswd);
        //随机输入账号
        String nowStr = DataTransformUtil.getFormatDateTime(new Date(),"yyyyMMddHHmmss");
        // Starting with a String makes each + append as text. Example: at 14:05:09, with random
        // characters a and b, the field is filled with ab140509.
        String randomAccount = "" + DataTransformUtil.getRandomCharacter() + DataTransformUtil.getRandomCharacter()+ nowStr.substring(8, nowStr.length());
        etAccount.setText(randomAccount);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A registration still running when the dialog is destroyed is cancelled here.
        if (mSingleRegisterControl != null) {
            mSingleRegisterControl.cancelTask();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void removeListener() {
        imgBack.setOnClickListener(null);
        btRegAndLogin.setOnClickListener(null);
        tvTipPhoneReg.setOnClickListener(null);
        tvTipIdCard.setOnClickListener(null);
    }
}
