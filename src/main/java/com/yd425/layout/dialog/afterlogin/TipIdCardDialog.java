/*
 * A real-name verification prompt shown after login, optionally while a payment is waiting.
 * Pressing continue closes the prompt through DialogManager and opens the ID card dialog. It
 * passes mode 2 when a pay callback was supplied and 1 otherwise. Cancelling while a payment is
 * waiting shows a toast, restores the float window and reports result code 3 to the pay callback.
 * The pay callback's presence also decides isShowing and whether float window views are released
 * on detach.
 */
package com.yd425.layout.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.yd425.layout.base.BaseNothingDialog;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.manager.FloatWindowManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.ToastUtil;

/**
 * 类说明: 提示实名认证弹出框
 */
public class TipIdCardDialog extends BaseNothingDialog implements DialogInterface.OnCancelListener {

	//继续按钮
	private Button btContinue;
	
	//具体内容
	private View contentView;
	
	//支付回调
	ActionCallBack payCallback;
	private boolean isPaying = false;
	String username = "";
	
	public TipIdCardDialog(Context context, boolean isPaying, ActionCallBack payCallback, String username) {
		super(context);
		
		// The back key can cancel the dialog, which routes to onCancel, but a touch outside it
		// cannot.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		
		this.isPaying = isPaying;
		this.payCallback = payCallback;
		this.username = username;
	}
	
	/**
	 * 初始化监听
	 */
	private void initListener() {
		setOnCancelListener(this);
		
		btContinue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The prompt is closed through the manager before the ID card dialog opens, so
				// both are never shown together.
				DialogManager.getInstance().closeTipIdCardDialog();
				
				// A non-null pay callback picks mode 2 and is passed on; otherwise mode 1 is used
				// with the same null callback.
				if(payCallback != null){
					DialogManager.getInstance().showIdCardDialog(mContext, payCallback, 2, false, null, null, username);
				}else{
					DialogManager.getInstance().showIdCardDialog(mContext, payCallback, 1, false, null, null, username);
				}
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		btContinue = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "bt_continue");
	}

	@Override
	public boolean isShowing() {
		// Returns true exactly when a pay callback was supplied, without consulting the window.
		return payCallback != null;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		DialogManager.getInstance().closeTipIdCardDialog();
		
		// Only the payment flow reports back, using result code 3 with no data; a plain cancel
		// just closes.
		if(payCallback != null){
			ToastUtil.showToast(mContext, "取消支付（请先进行实名认证）", Toast.LENGTH_SHORT);
			FloatWindowManager.getInstance().showCurrentFloatWindow(mContext);
			payCallback.onActionResult(3, null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initView must follow setContentView because the button is looked up inside this inflated
		// layout.
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_idcard_point");
		setContentView(contentView);
		
		initView();
		initListener();
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#onDetachedFromWindow()
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// Float window views are released on detach only in the payment flow.
		if(payCallback != null){
			FloatWindowManager.getInstance().releaseAllViews();
		}
	}
	
	
}
