/*
 * Lets a user whose account name is already chosen set a new password, then logs in with it.
 * updataPasswd validates the entry, shows a loading dialog and sends the update through
 * UpdataPwdControl. The callback from initCallBack closes the loading dialog and, on result 1,
 * closes this dialog and logs in with userName and the stored password. Back and cancel return to
 * the plain login flow, and the registration link switches to account registration. Only the
 * latest update request is kept, and it is cancelled on destroy.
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
import com.yd425.layout.control.UpdataPwdControl;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.CheckUtil;
import com.yd425.layout.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

@SuppressLint("ValidFragment")
public class ResetPwdDialog extends BaseAnimationDialog implements View.OnClickListener {

    private View contentView;
    private ImageView imgBack;
    EditText etPasswd;
    private Button btReset;
    private TextView tvTipReg;

    /**
     * passwd is the password of the last update sent; a successful update logs in with it.
     */
    String userName;
    String passwd;

    public ResetPwdDialog(Context context, String userName) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // userName does not change for the life of the dialog; SelectUserDialog.next supplies it.
        this.userName = userName;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_reset_pwd");
        initView();
        initCallBack();
        return contentView;
    }

    /**
     * 获取控件
     */
    private void initView() {
        imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "iv_back");
        etPasswd = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "update_pwd_et_pwd");
        btReset = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "update_btn_pwd");
        tvTipReg = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_regist_normal");

        // 密码框不可输入空格
        CheckUtil.inputFilterSpace(etPasswd);
    }

    /**
     * 重新设置密码
     */
    private void updataPasswd() {
        String passwd = etPasswd.getText().toString().trim();
        // An empty failStr means the password passed; otherwise the message is shown and nothing
        // is sent.
        String failStr = CheckUtil.checkPasswdVaild(passwd);
        if (!TextUtils.isEmpty(failStr)) {
            ToastUtil.showToast(failStr, mContext);
            return;
        }
        DialogManager.getInstance().showLoadingDialog(mContext, "正在提交...");
        // An earlier update still pending is cancelled before a new control replaces it.
        if (mUpdataPwdControl != null) {
            mUpdataPwdControl.cancelTask();
        }
        // The field is set only after validation passes and just before sending, so the callback
        // logs in with the password of this request. Until this line, the local variable shadows
        // the field.
        this.passwd = passwd;
        mUpdataPwdControl = new UpdataPwdControl(mContext);
        mUpdataPwdControl.updataPasswd(userName, passwd, updataPasswdCallback);
    }


    private UpdataPwdControl mUpdataPwdControl;

    private ActionCallBack updataPasswdCallback;

    private void initCallBack() {
        updataPasswdCallback = new ActionCallBack() {

            @Override
            public void onActionResult(int result, Object data) {
                // The loading dialog closes on every result.
                DialogManager.getInstance().closeLoadingDialog();
                // On result 1 this dialog closes before login starts. On any other result it stays
                // open for another try.
                if (result == 1) {
                    DialogManager.getInstance().closeResetPwdDialog();
                    UserHelper.login(mContext, userName, passwd);
                }
            }
        };
    }


    @Override
    public void initListener() {
        imgBack.setOnClickListener(this);
        btReset.setOnClickListener(this);
        tvTipReg.setOnClickListener(this);

    }


    @Override
    public void removeListener() {
        imgBack.setOnClickListener(null);
        btReset.setOnClickListener(null);
        tvTipReg.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == imgBack.getId()) {//返回
            DialogManager.getInstance().closeResetPwdDialog();
            // Back abandons the reset and reopens the login flow without credentials.
            UserHelper.login(mContext);
        } else if (id == btReset.getId()) {//重置密码
            updataPasswd();
        } else if (id == tvTipReg.getId()) {//普通注册
            DialogManager.getInstance().closeResetPwdDialog();
            DialogManager.getInstance().showRegByAccountDialog(mContext);
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any dismissal is reported to DialogManager, not only those from the click handlers.
        DialogManager.getInstance().closeResetPwdDialog();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        DialogManager.getInstance().closeResetPwdDialog();
        // Cancelling behaves like the back icon.
        UserHelper.login(mContext);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels an update that is still pending on destroy.
        if (mUpdataPwdControl != null) {
            mUpdataPwdControl.cancelTask();
        }
    }


}
