/*
 * Second step of phone registration. It takes the account and verification code from the first
 * step, asks for a password and submits all three through SingleRegisterControl. doRegister
 * validates the password, shows a loading dialog and starts the request. The callback from
 * initCallBack closes the loading dialog and, on result 1, closes this dialog. Back and cancel
 * reopen the first step with the same account and code, so those fields come back filled. A
 * pending request is cancelled when a new one starts and when the dialog is destroyed.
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
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.CheckUtil;
import com.yd425.layout.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

@SuppressLint("ValidFragment")
public class RegByPhoneSecondDialog extends BaseAnimationDialog implements View.OnClickListener {

    private View contentView;

    private ImageView imgBack;

    private EditText etPasswd;

    private Button btCommit;

    private TextView tvTipRegNormal;

    private RegisterControl mRegisterControl;


    /**
     * The phone number and code from the first step are sent with the password and passed back
     * when the user returns to that step.
     */
    private String account;

    private String code;

    /**
     * Holds the latest registration request; each submit replaces it and destroying the dialog
     * cancels it.
     */
    private SingleRegisterControl mSingleRegisterControl;

    public RegByPhoneSecondDialog(Context context, String account, String code) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.account = account;
        this.code = code;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_reg_set_pwd");
        initView();
        initCallBack();
        return contentView;
    }

    /**
     * 获取控件
     */
    private void initView() {
        imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "regist_back");//返回
        etPasswd = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "loginpassword2");//密码
        btCommit = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "login2");//提交
        tvTipRegNormal = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_regist_normal");// 普通注册提示

        // 密码框不可输入空格
        CheckUtil.inputFilterSpace(etPasswd);
    }

    /**
     * 提交注册
     */
    private void doRegister() {
        String passwd = etPasswd.getText().toString().trim();
        // An empty failStr means the password passed; otherwise the message is shown and no
        // request is sent.
        String failStr = CheckUtil.checkPasswdVaild(passwd);
        if(!TextUtils.isEmpty(failStr)){
            ToastUtil.showToast(failStr, mContext);
            return;
        }
        // The loading dialog opens before the request starts. The callback closes it on every
        // result, success or not.
        DialogManager.getInstance().showLoadingDialog(mContext, "注册中，请稍候...");
        if (mSingleRegisterControl != null) {
            mSingleRegisterControl.cancelTask();
        }
        mSingleRegisterControl = new SingleRegisterControl(mContext);
        // Only the account, password and code come from this dialog; the two nulls and false are
        // passed to register as they stand.
        mSingleRegisterControl.register(account, passwd, code, null, null, false, regiserCallBack);
    }

    private ActionCallBack regiserCallBack;

    private void initCallBack() {
        regiserCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object obj) {
                DialogManager.getInstance().closeLoadingDialog();
                // Only result 1 closes this dialog; on any other result it stays open with the
                // password still entered, so the user can submit again.
                if (result == 1) {
                    DialogManager.getInstance().closeRegByPhoneSecondDialog();
                }
            }
        };
    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(this);
        btCommit.setOnClickListener(this);
        tvTipRegNormal.setOnClickListener(this);

    }


    @Override
    public void removeListener() {
        imgBack.setOnClickListener(null);
        btCommit.setOnClickListener(null);
        tvTipRegNormal.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == imgBack.getId()) {//返回
            DialogManager.getInstance().closeRegByPhoneSecondDialog();
            // Reopens the first step with the account and code that were passed here.
            DialogManager.getInstance().showRegByPhoneFirstDialog(mContext, String.valueOf(account), String.valueOf(code));
        } else if (id == btCommit.getId()) {//提交注册
            doRegister();
        } else if (id == tvTipRegNormal.getId()) {//普通注册
            DialogManager.getInstance().closeRegByPhoneSecondDialog();
            DialogManager.getInstance().showRegByAccountDialog(mContext);
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any dismissal is reported to DialogManager, not only those from the click handlers.
        DialogManager.getInstance().closeRegByPhoneSecondDialog();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        DialogManager.getInstance().closeRegByPhoneSecondDialog();
        // Cancelling goes back to the first step, the same as the back icon.
        DialogManager.getInstance().showRegByPhoneFirstDialog(mContext, account, code);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a registration request that is still pending on destroy.
        if (mSingleRegisterControl != null) {
            mSingleRegisterControl.cancelTask();
        }
    }


}
