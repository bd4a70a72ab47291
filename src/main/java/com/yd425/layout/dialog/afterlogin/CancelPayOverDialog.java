/*
 * Shows a notice after a payment is cancelled, with a close button that shuts it through
 * DialogManager, and reports to the caller's callback once the dialog leaves the window.
 */
package com.yd425.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.yd425.layout.base.BaseNothingDialog;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;

public class CancelPayOverDialog extends BaseNothingDialog {

	private View contentView;

	private Button btCancel;
	/**
	 * 回调接口
	 */
	private ActionCallBack mActionCallBack;

	/**
	 * The callback must not be null, since onDetachedFromWindow calls it without a check.
	 */
	public CancelPayOverDialog(Context context, ActionCallBack actionCallBack) {
		super(context);
		this.mActionCallBack = actionCallBack;
	}

	private void initView() {
		// contentView is set in onCreate, so this runs only after setContentView.
		btCancel = (Button) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "alert_dialog_btn_close");
		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogManager.getInstance().closeCancelPayOverDialog();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"yl_dialog_cancel_pay_over");
		setContentView(contentView);
		initView();
	}

	@Override
	public void onDetachedFromWindow() {
		// Reports result code 1 with no data on every detach, whether the close button or another
		// path closed the dialog.
		super.onDetachedFromWindow();
		// 统一回调
		mActionCallBack.onActionResult(1, null);
	}
}
