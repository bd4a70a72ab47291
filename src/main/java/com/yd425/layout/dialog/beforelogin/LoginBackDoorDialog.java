/*
 * Login and registration dialog for an account and password. Login closes this dialog and shows a
 * logging-in dialog; after 2 seconds a Timer posts to a Handler, which starts SingleLoginControl.
 * Cancelling from the logging-in dialog stops both and reopens this dialog. Registration sends the
 * account and password together with the real-name values that IDCardBackDoorDialog keeps in
 * UserHelper, and the "shimingrenzheng" link opens that dialog. Dismissing this dialog clears
 * those stored values. onCreateView builds the callbacks in initData, so they exist before any
 * click.
 */
package com.yd425.layout.dialog.beforelogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.yd425.layout.control.LoginControl;
import com.yd425.layout.control.RegisterControl;
import com.yd425.layout.control.SingleLoginControl;
import com.yd425.layout.control.SingleRegisterControl;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.manager.CallBackManager;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.CheckUtil;
import com.yd425.layout.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class LoginBackDoorDialog extends BaseAnimationDialog implements
		View.OnClickListener {

	private EditText etAccount;
	private EditText etPassd;
	private Button btLogin;
	private Button btReg;
	private ImageView imgBack;
	private TextView tvShiming;
	private View contentView;

	private LoginControl mDeepLoginControl;
	private RegisterControl mRegisterControl;

	SingleLoginControl mSingleLoginControl;
	private SingleRegisterControl mSingleRegisterControl;

	ActionCallBack loginCallBack;
	private ActionCallBack regiserCallBack;

	public LoginBackDoorDialog(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Checks the account and then the password; the first failure shows a toast and returns before
	 * any dialog switch or timer.
	 */
	private void doLogin() {
		final String account = etAccount.getText().toString().trim();
		String accountStr = CheckUtil.checkAccountVaild(account);
		if (!TextUtils.isEmpty(accountStr)) {
			ToastUtil.showToast(accountStr, mContext);
			return;
		}

		final String passwd = etPassd.getText().toString().trim();
		String passwdStr = CheckUtil.checkPasswdVaild(passwd);
		if (!TextUtils.isEmpty(passwdStr)) {
			ToastUtil.showToast(passwdStr, mContext);
			return;
		}

		// The Handler is created on the thread running this click, so the login started from the
		// Timer's thread runs back on that thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (mSingleLoginControl != null) {
					mSingleLoginControl.cancelTask();
				}
				mSingleLoginControl = new SingleLoginControl(mContext);
				mSingleLoginControl.login(account, passwd, loginCallBack);
			}
		};

		// Each login attempt gets its own Timer. cancelListener captures it, so a cancel within
		// the 2 seconds stops the scheduled login.
		final Timer timer = new Timer();
		View.OnClickListener cancelListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (timer != null) {
					timer.cancel();
				}
				if (mSingleLoginControl != null) {
					mSingleLoginControl.cancelTask();
				}
				DialogManager.getInstance().closeLoginingDialog();
				DialogManager.getInstance().showLoginBackDoorDialog(mContext);
			}
		};

		// This dialog is closed before the logging-in dialog is shown; loginCallBack reopens it
		// only when the login fails.
		DialogManager.getInstance().closeLoginBackDoorDialog();
		DialogManager.getInstance().showLoginingDialog(mContext, account,
				cancelListener, cancelListener);
		// 延迟 2 秒后再发起登录
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
				// The Timer is cancelled after its single run so that its thread can end.
				timer.cancel();
			}
		}, 2000);
	}

	private void doRegister() {
		String account = etAccount.getText().toString().trim();
		// Registration uses checkNomalAccountVaild, a different check from the checkAccountVaild
		// used for login.
		String accountStr = CheckUtil.checkNomalAccountVaild(account);
		if (!TextUtils.isEmpty(accountStr)) {
			ToastUtil.showToast(accountStr, mContext);
			return;
		}
		String passwd = etPassd.getText().toString().trim();
		String passwdStr = CheckUtil.checkPasswdVaild(passwd);
		if (!TextUtils.isEmpty(passwdStr)) {
			ToastUtil.showToast(passwdStr, mContext);
			return;
		}
		DialogManager.getInstance().showLoadingDialog(mContext, "注册中，请稍候...");
		if (mSingleRegisterControl != null) {
			mSingleRegisterControl.cancelTask();
		}
		mSingleRegisterControl = new SingleRegisterControl(mContext);
		// The real-name values come from UserHelper; they are empty unless IDCardBackDoorDialog
		// stored them before.
		mSingleRegisterControl.register(account, passwd, "",
				UserHelper.regIName, UserHelper.regIdCard, true,
				regiserCallBack);
	}

	private void initData() {
		loginCallBack = new ActionCallBack() {
			@Override
			public void onActionResult(int flag, Object result) {
				// The logging-in dialog is closed on every result. On failure this dialog is
				// reopened for a retry, and on success nothing is reopened here.
				DialogManager.getInstance().closeLoginingDialog();
				if (flag != 1) {// 登录失败
					DialogManager.getInstance()
							.showLoginBackDoorDialog(mContext);
				}
			}
		};
		regiserCallBack = new ActionCallBack() {
			@Override
			public void onActionResult(int flag, Object result) {
				// The loading dialog closes on every result, but only a successful registration
				// closes this dialog.
				DialogManager.getInstance().closeLoadingDialog();
				if (flag == 1) {
					DialogManager.getInstance().closeLoginBackDoorDialog();
				}
			}
		};
	}

	private void initView() {
		imgBack = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "iv_back");
		tvShiming = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "shimingrenzheng");
		etAccount = (EditText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "loginaccount");
		etPassd = (EditText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "loginpassword");
		btLogin = (Button) ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "login");
		btReg = (Button) ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "register");

		etAccount.setBackgroundDrawable(ReflectResource.getInstance(mContext)
				.getDrawable("background_corners_edit"));
		etPassd.setBackgroundDrawable(ReflectResource.getInstance(mContext)
				.getDrawable("background_corners_edit"));

		// Spaces are filtered out of both fields as the user types.
		CheckUtil.inputFilterSpace(etAccount);
		CheckUtil.inputFilterSpace(etPassd);
	}

	@Override
	public void initListener() {
		btLogin.setOnClickListener(this);
		btReg.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		tvShiming.setOnClickListener(this);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// The host's login callback, if one is registered, is told that login was cancelled; the
		// back icon in onClick does the same.
		if (CallBackManager.getInstance().getLoginCallBack() != null) {
			CallBackManager.getInstance().getLoginCallBack().onLoginCancel();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == btLogin.getId()) {// 登录
			doLogin();
		} else if (id == btReg.getId()) {// 注册
			doRegister();
		} else if (id == imgBack.getId()) {// 关闭窗体
			DialogManager.getInstance().closeLoginBackDoorDialog();
			if (CallBackManager.getInstance().getLoginCallBack() != null) {
				CallBackManager.getInstance().getLoginCallBack().onLoginCancel();
			}
		} else if (id == tvShiming.getId()) {// 实名认证
			DialogManager.getInstance().showIDCardBackDoorDialog(mContext);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"yl_dialog_login_backdoor");
		initView();
		initData();
		// With the dialog cancelable, the back key reaches onCancel, which reports the cancel.
		setCancelable(true);
		return contentView;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The real-name values are cleared on dismiss, so a later registration does not reuse
		// them.
		UserHelper.clearRegValue();
		DialogManager.getInstance().closeLoginBackDoorDialog();
	}

	@Override
	public void removeListener() {
		imgBack.setOnClickListener(null);
		btLogin.setOnClickListener(null);
		btReg.setOnClickListener(null);
		tvShiming.setOnClickListener(null);
	}

}
