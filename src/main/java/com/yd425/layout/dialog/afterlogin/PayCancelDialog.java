/*
 * Shows a confirmation dialog for leaving an unfinished payment. It loads a generic two-button
 * layout by resource name, relabels its title, message and buttons, and sends both buttons to one
 * click handler. Exiting closes the dialog through DialogManager and then reports code 1 with no
 * data to the callback passed in. Continuing only closes it.
 */
package com.yd425.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yd425.layout.base.BaseNothingDialog;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

public class PayCancelDialog extends BaseNothingDialog implements View.OnClickListener{
    private View contentView;
    private TextView tvTitle;
    private TextView tvMsg;
    private Button tvOk;
    private Button tvCancel;

    private ActionCallBack cancelCallBack;

    public PayCancelDialog(Context context, ActionCallBack cancelCallBack) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.cancelCallBack = cancelCallBack;
    }

    private void initListener(){
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    private void initView(){
        tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"title");
        tvMsg = (TextView)ReflectResource.getInstance(mContext).getWidgetView(contentView,"message");
        // The layout's "negativeButton" becomes the exit button and "positiveButton" the continue
        // button, so tvOk and tvCancel follow their labels, not the layout ids.
        tvOk = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView,"negativeButton");
        tvCancel = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView,"positiveButton");
        tvTitle.setText("退出支付");
        tvMsg.setText("交易未完成，是否结束支付?");
        tvOk.setText("确定退出");
        tvCancel.setText("继续支付");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == tvOk.getId()) {
            DialogManager.getInstance().closePayCancelDialog();
            // The callback may be null, in which case exiting only closes the dialog.
            if (cancelCallBack != null){
                cancelCallBack.onActionResult(1,null);
            }
        }else if (id == tvCancel.getId()) {
            DialogManager.getInstance().closePayCancelDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_normal");
        // Views must be found before listeners are attached, so initView has to run before
        // initListener.
        initView();
        initListener();
        setContentView(contentView);
    }
}
