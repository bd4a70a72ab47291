/*
 * Asks the user to confirm switching account, using a generic two-button layout whose title,
 * message and button labels are set in code. Cancel closes the dialog through DialogManager. OK is
 * wired straight to the listener passed in by the caller, so this class does not close the dialog
 * on OK; what happens then depends on that listener.
 */
package com.yd425.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yd425.layout.base.BaseNothingDialog;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;

/**
 * 退出登录的Dialog
 */
public class ExitLoginDialog extends BaseNothingDialog {

	/**
	 * Context passed to the constructor, used for the resource lookups in onCreate and initView.
	 */
	private Context mContext;
	private View.OnClickListener clickListener;

	private TextView tvTitle, tvMsg;
	private Button tvCancel, tvOk;
	private View contentView;

	public ExitLoginDialog(Context context, View.OnClickListener clickListener) {
		super(context);
		this.mContext = context;
		this.clickListener = clickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_normal");
		setContentView(contentView);
		initView();
		initListener();
	}

	private void initListener() {
		tvCancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogManager.getInstance().closeExitLoginDialog();
			}
		});
		// The caller's listener handles OK; nothing here closes the dialog.
		tvOk.setOnClickListener(clickListener);
	}

	private void initView() {
		tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "title");
		tvMsg = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "message");
		tvCancel = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "negativeButton");
		tvOk = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "positiveButton");
		// The labels are fixed here, so the shared layout's default texts are always replaced.
		tvTitle.setText("温馨提示");
		tvMsg.setText("确定切换账号");
		tvOk.setText("确定");
		tvCancel.setText("取消");

	}

}
