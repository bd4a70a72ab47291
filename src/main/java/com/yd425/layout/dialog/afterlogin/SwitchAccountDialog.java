/*
 * Asks whether to switch accounts. Confirm clears the stored user data, tears down floating views,
 * activities and dialogs, starts a new login, and then notifies any registered logout callback
 * through onSwitch. Cancel only closes this dialog.
 */
package com.yd425.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yd425.layout.base.BaseNothingDialog;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.manager.CallBackManager;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.manager.FloatWindowManager;
import com.yd425.layout.manager.YLActivityManager;
import com.yd425.layout.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 中文用法解释：切换账号时弹出
 */
public class SwitchAccountDialog extends BaseNothingDialog implements View.OnClickListener {

    private TextView tvTitle,tvMsg;
    private Button tvOk,tvCancel;
    private View contentView;
    public SwitchAccountDialog(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Widgets are read from this view directly, so setContentView can come after initView and
        // initListener.
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_normal");
        initView();
        initListener();
        setContentView(contentView);
    }

    private void initListener() {

        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    private void initView() {

        tvTitle=(TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"title");
        tvMsg =(TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "message");
        // The confirm action is bound to the view named negativeButton, and cancel to
        // positiveButton.
        tvOk =(Button) 	ReflectResource.getInstance(mContext).getWidgetView(contentView, "negativeButton");
        tvCancel =(Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "positiveButton");

        tvTitle.setText("温馨提示");
        tvMsg.setText("是否切换账号?");
        tvOk.setText("确定");
        tvCancel.setText("取消");

    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by id, so the two layout ids must differ.
        if(v.getId()== tvOk.getId()){
            // Session data is cleared before the UI is torn down and login is started, and the
            // callback runs last, after the new login has been launched.
            UserHelper.setUserInfo(null);
            UserHelper.setDeepUserInfo(null);
            FloatWindowManager.getInstance().releaseAllViews();
            YLActivityManager.getInstance().closeAllActivity();
            DialogManager.getInstance().closeAllDialog();
            UserHelper.login(mContext);
            if(CallBackManager.getInstance().getLogoutAccountCallBack() != null){
                CallBackManager.getInstance().getLogoutAccountCallBack().onSwitch();
            }
        }else if(v.getId()==tvCancel.getId()){
            // Cancel only closes this dialog and leaves the session untouched.
            DialogManager.getInstance().closeSwitchAccountDialog();
        }

    }
    
}
