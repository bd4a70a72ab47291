/*
 * Lets a user recover a password by phone: they enter a phone number and a verification code, can
 * request a code, and on submit the accounts bound to that number are fetched. onCreateView loads
 * the layout by name, finds the widgets and builds both callbacks, which must exist before any
 * click reaches getCode or next. initListener, called through the base class, wires the clicks.
 * One account goes straight to the reset dialog, and several go to a selection dialog with the
 * first one selected. The back icon and cancel both close this dialog and return to login through
 * UserHelper.login.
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

import com.yd425.layout.base.BaseAnimationDialog;
import com.yd425.layout.bean.UserName;
import com.yd425.layout.bean.response.UserNameListResponse;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.control.GetCodeControl;
import com.yd425.layout.control.GetUserNameListControl;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.CheckUtil;
import com.yd425.layout.util.ToastUtil;
import com.yd425.layout.widget.TimeTextView;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FindPwdDialog extends BaseAnimationDialog implements View.OnClickListener {

	private EditText etTel;
	private EditText etCode;
	/**
	 * Countdown button: starRun begins when a code is requested, and stopRun resets it when the
	 * request fails.
	 */
	TimeTextView btGetCode;
	private Button btSubmit;
	private ImageView imgBack;
	private View contentView;

	/**
	 * Each request replaces its control, cancelling the previous task first, so only the latest
	 * request reports to the callback.
	 */
	private GetCodeControl mGetCodeControl;
	private GetUserNameListControl mGetUserNameListControl;

	private ActionCallBack getCodeCallBack;
	private ActionCallBack mGetUserNameListCallBack;

	public FindPwdDialog(Context context) {
		super(context);
		// Boolean.FALSE unboxes to false, so the print never runs; the branch only keeps a
		// reference to AntilazyLoad.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * The number is checked first, so an invalid number neither starts the countdown nor sends a
	 * request.
	 */
	private void getCode(String tel) {
		if (!CheckUtil.isPhoneNumberValid(tel)) {// 非法手机号
			ToastUtil.showToast("请输入正确的手机号", mContext);
			return;
		}

		// The countdown starts before the request is sent, so the button is busy at once;
		// getCodeCallBack stops it if the request fails.
		btGetCode.starRun();

		if (mGetCodeControl != null) {
			mGetCodeControl.cancelTask();
		}
		mGetCodeControl = new GetCodeControl(mContext);
		mGetCodeControl.getCode(tel, getCodeCallBack);
	}

	private void initCallBack() {
		getCodeCallBack = new ActionCallBack() {
			@Override
			public void onActionResult(int flag, Object result) {
				// flag 1 means success; any other value resets the countdown so the user can ask
				// again.
				if (flag != 1) {// 获取验证码失败
					btGetCode.stopRun();
				}
			}
		};
		mGetUserNameListCallBack = new ActionCallBack() {

			@Override
			public void onActionResult(int flag, Object result) {
				// The loading dialog shown by next is closed on every result, whether it succeeded
				// or failed.
				DialogManager.getInstance().closeLoadingDialog();
				if (flag == 1) {
					UserNameListResponse response = (UserNameListResponse) result;
					ArrayList<UserName> infos = response.getUserData();
					// A failing flag or a null list leaves this dialog open with nothing else
					// shown. An empty list falls to the else branch and opens the selection dialog
					// with no entries.
					if (infos != null) {
						if (infos.size() == 1) {
							DialogManager.getInstance().closeFindPwdDialog();
							DialogManager.getInstance().showResetPwdDialog(
									mContext, infos.get(0).getUsername());
						} else {
							// Exactly one entry is marked selected: for three accounts the flags
							// become "1", "0", "0".
							for (int i = 0; i < infos.size(); i++) {
								if (i == 0) {
									infos.get(i).setIsSelect("1");
								} else {
									infos.get(i).setIsSelect("0");
								}
							}
							DialogManager.getInstance().closeFindPwdDialog();
							DialogManager.getInstance().showSelectUserDialog(
									mContext, infos);
						}
					}
				}
			}
		};
	}

	private void initView() {
		imgBack = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "iv_back");
		etTel = (EditText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "findpwd_index_et_phone");
		etCode = (EditText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "et_veri_code");
		btGetCode = (TimeTextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "btn_resend_veri_code");
		btSubmit = (Button) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "findpwd_verify_btn_submit");

	}

	/**
	 * 确认验证
	 */
	private void next() {
		// Inputs are checked in order, and the first failure shows a toast and returns before any
		// loading dialog appears.
		String tel = etTel.getText().toString();
		if (!CheckUtil.isPhoneNumberValid(tel)) {// 非法手机号
			ToastUtil.showToast("请输入正确的手机号", mContext);
			return;
		}

		String code = etCode.getText().toString();
		// checkCodeVaild returns an error message, which is empty when the code passes.
		String validStr = CheckUtil.checkCodeVaild(code);
		if (!TextUtils.isEmpty(validStr)) {
			ToastUtil.showToast(validStr, mContext);
			return;
		}
		DialogManager.getInstance().showLoadingDialog(mContext, "数据加载中，请稍候");
		if (mGetUserNameListControl != null) {
			mGetUserNameListControl.cancelTask();
		}
		mGetUserNameListControl = new GetUserNameListControl(mContext);
		mGetUserNameListControl.getUserNameList(tel, code,
				mGetUserNameListCallBack);
	}

	@Override
	public void initListener() {
		imgBack.setOnClickListener(this);
		btGetCode.setOnClickListener(this);
		btSubmit.setOnClickListener(this);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling, for example with the back key, does the same as the back icon: it closes the
		// dialog and reopens login.
		super.onCancel(dialog);
		DialogManager.getInstance().closeFindPwdDialog();
		UserHelper.login(mContext);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == imgBack.getId()) {
			DialogManager.getInstance().closeFindPwdDialog();
			UserHelper.login(mContext);
		} else if (id == btGetCode.getId()) {
			getCode(etTel.getText().toString());
		} else if (id == btSubmit.getId()) {
			next();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout and its widgets are looked up by resource name at run time through
		// ReflectResource.
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"yl_dialog_find_pwd_by_phone");
		initView();
		initCallBack();
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mGetCodeControl != null) {
			mGetCodeControl.cancelTask();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		DialogManager.getInstance().closeFindPwdDialog();
	}

	@Override
	public void removeListener() {
		// Clearing the listeners stops the widgets from calling back into this dialog.
		imgBack.setOnClickListener(null);
		btGetCode.setOnClickListener(null);
		btSubmit.setOnClickListener(null);
	}
}
