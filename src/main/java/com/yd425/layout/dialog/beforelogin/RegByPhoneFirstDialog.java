/*
 * First step of phone-number registration. The user enters a phone number, asks for a verification
 * code and types it in, and Next hands the phone and code to the second dialog through
 * DialogManager. onCreateView inflates the layout by name, initView binds and pre-fills the
 * widgets, and initCallBack builds the callback for the code request. initListener and
 * removeListener attach and detach the click handlers. Each new code request cancels and replaces
 * the previous GetCodeControl, and destroying the dialog cancels it too. Back and cancel return to
 * login, and the account-registration link switches to that dialog.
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
import com.yd425.layout.control.GetCodeControl;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.CheckUtil;
import com.yd425.layout.util.ToastUtil;
import com.yd425.layout.widget.TimeTextView;
import com.ylwl.fixpatch.AntilazyLoad;

@SuppressLint("ValidFragment")
public class RegByPhoneFirstDialog extends BaseAnimationDialog implements View.OnClickListener {

    private View contentView;
    private ImageView imgBack;
    private EditText etPhone;
    private EditText etCode;
    TimeTextView btGetCode;
    private Button btNext;
    private TextView tvTipRegNormal;

    /**
     * The initial phone and code come from the caller, so the second step can reopen this dialog
     * with what was typed before.
     */
    private String account;
    private String code;


    public RegByPhoneFirstDialog(Context context, String account, String code) {
        super(context);
        // Boolean.FALSE unboxes to false, so this branch never runs; it only leaves a reference to
        // AntilazyLoad in the constructor.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.account = account;
        this.code = code;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and every widget are looked up by resource name through ReflectResource.
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_reg_phone_code");
        initView();
        initCallBack();
        return contentView;
    }

    /**
     * Holds the most recent code request so it can be cancelled when another starts or the dialog
     * is destroyed; it is null until the first valid request.
     */
    private GetCodeControl mGetCodeControl;

    /**
     * 获取控件
     */
    private void initView() {
        imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "regist_back");
        etPhone = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_label_phone");
        etCode = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_phone_code");
        btGetCode = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "getPhoneCode");
        btNext = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "sendPhoneCode");
        tvTipRegNormal = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_regist_normal");

        // 输入框不可输入空格
        CheckUtil.inputFilterSpace(etPhone);
        CheckUtil.inputFilterSpace(etCode);

        // 更新数据
        etPhone.setText(account);
        // Pre-fills the fields with the constructor values; a null value leaves the field empty.
        etCode.setText(code);
    }

    /**
     * 根据手机号获取验证码
     */
    private void getCode() {
        String phone = etPhone.getText().toString().trim();
        // The number is checked before the countdown starts, so an invalid number neither starts
        // the timer nor sends a request.
        if (!CheckUtil.isPhoneNumberValid(phone)) {
            ToastUtil.showToast("请输入正确的手机号", mContext);
            return;
        }

        // 开始获取验证码
        btGetCode.starRun();
        // The countdown is already running when the request goes out; any earlier request is
        // cancelled before a new control replaces it.
        if (mGetCodeControl != null) {
            mGetCodeControl.cancelTask();
        }
        mGetCodeControl = new GetCodeControl(mContext);
        mGetCodeControl.getCode(phone, getCodeCallBack);
    }

    /**
     * 获取验证码回调
     */
    private ActionCallBack getCodeCallBack;

    private void initCallBack() {
        getCodeCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object obj) {
                // Any result other than 1 stops the countdown started in getCode; on 1 the timer
                // is left running.
                if (result != 1) {
                    btGetCode.stopRun();
                }
            }
        };
    }

    /**
     * 下一步
     */
    private void next() {
        String phone = etPhone.getText().toString().trim();
        if (!CheckUtil.isPhoneNumberValid(phone)) {
            ToastUtil.showToast("请输入正确的手机号", mContext);
            return;
        }
        String code = etCode.getText().toString().trim();
        // checkCodeVaild returns an error message, or an empty one when the code passes; a
        // non-empty message is shown and the step goes no further.
        String failStr = CheckUtil.checkCodeVaild(code);
        if(!TextUtils.isEmpty(failStr)){
            ToastUtil.showToast(failStr, mContext);
            return;
        }
        // The trimmed phone number becomes the account name. This dialog closes before the second
        // step opens with that name and the code.
        String userName = etPhone.getText().toString().trim();
        DialogManager.getInstance().closeRegByPhoneFirstDialog();
        DialogManager.getInstance().showRegByPhoneSecondDialog(mContext, userName, code);
    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(this);
        btGetCode.setOnClickListener(this);
        btNext.setOnClickListener(this);
        tvTipRegNormal.setOnClickListener(this);

    }


    @Override
    public void removeListener() {
        imgBack.setOnClickListener(null);
        btGetCode.setOnClickListener(null);
        btNext.setOnClickListener(null);
        tvTipRegNormal.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == imgBack.getId()) {//返回
            // Back closes this dialog and reopens the login flow.
            DialogManager.getInstance().closeRegByPhoneFirstDialog();
            UserHelper.login(mContext);
        } else if (id == btGetCode.getId()) {//获取验证码
            getCode();
        } else if (id == btNext.getId()) {//下一步
            next();
        } else if (id == tvTipRegNormal.getId()) {//普通注册
            // Switches to account registration; the phone and code typed here are not carried
            // over.
            DialogManager.getInstance().closeRegByPhoneFirstDialog();
            DialogManager.getInstance().showRegByAccountDialog(mContext);
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissals that do not come through the click handlers are also reported to
        // DialogManager.
        DialogManager.getInstance().closeRegByPhoneFirstDialog();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling, for example with the back key, behaves like the back icon: close, then show
        // login.
        DialogManager.getInstance().closeRegByPhoneFirstDialog();
        UserHelper.login(mContext);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a code request that is still pending when the dialog is destroyed.
        if (mGetCodeControl != null) {
            mGetCodeControl.cancelTask();
        }
    }


}
