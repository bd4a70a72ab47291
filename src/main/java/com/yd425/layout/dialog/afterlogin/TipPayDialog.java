/*
 * Shows a dialog saying a payment plugin must be installed, offers to install it from the app's
 * assets, and listens for that install. onCreate builds the views, wires both buttons to onClick
 * and registers a package receiver. The receiver reports REQUEST_SUCCESS once the plugin package
 * appears and passes the version check; Cancel reports REQUEST_CANCEL. Nothing in this class
 * unregisters the receiver or dismisses the dialog, so the code that shows it is responsible for
 * calling unregisterReceiver and closing it.
 */
package com.yd425.layout.dialog.afterlogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldanor.safetypay.PudPlugProvider;
import com.raldanor.safetypay.PudSafePayConstans;
import com.raldanor.safetypay.PudUtil;
import com.yd425.layout.base.BaseNothingDialog;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.constant.ResponseConstants;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 充值等待：微信支付插件（玄藏盾付通 com.xz.jhpay）未安装或版本过低时的提示。
 * "安装" copies the plugin APK from the assets and opens the system installer, as XZMethod does.
 * While the dialog is open a receiver watches package installs; once the plugin is installed at
 * the required version the callback gets 1 (PayCenterActivity then pays again). "取消" reports 3.
 */
public class TipPayDialog extends BaseNothingDialog implements View.OnClickListener {
	private View contentView;
	private Button btnCancel;
	private Button btnInstall;
	private ActionCallBack mCallBack;
	/**
	 * Null until onCreate registers it, and null again after unregisterReceiver.
	 */
	private BroadcastReceiver mInstallReceiver;

	public TipPayDialog(Context context, ActionCallBack callBack) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mCallBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and its widgets are looked up by name through ReflectResource, not through R
		// constants.
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_normal");
		initView();
		btnCancel.setOnClickListener(this);
		btnInstall.setOnClickListener(this);
		setContentView(contentView);
		// Registration happens in onCreate, so the receiver exists only once the dialog has been
		// created.
		registerReceiver();
	}

	private void initView() {
		TextView tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "title");
		TextView tvMsg = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "message");
		btnCancel = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "negativeButton");
		btnInstall = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "positiveButton");
		tvTitle.setText("充值等待");
		tvMsg.setText("微信支付需要先安装最新版本的玄藏盾付通插件，安装完成后将自动继续支付。");
		btnCancel.setText("取消");
		btnInstall.setText("安装");
	}

	private void registerReceiver() {
		mInstallReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// For package broadcasts the data is a package: URI whose scheme-specific part is
				// the package name.
				Uri data = intent.getData();
				// Both the package name and the isAviliblePlug check must pass, so an install that
				// fails the version check reports nothing.
				if (data != null && PudSafePayConstans.PACKAGENAME_XZ.equals(data.getSchemeSpecificPart())
						&& PudUtil.isAviliblePlug(mContext, PudSafePayConstans.PACKAGENAME_XZ,
								PudSafePayConstans.PAY_PLUG_VERSION_XZ)) {
					// Success can be reported twice for one update, because Android sends both
					// PACKAGE_ADDED and PACKAGE_REPLACED when a package is replaced, and the
					// receiver stays registered.
					mCallBack.onActionResult(ResponseConstants.REQUEST_SUCCESS, null);
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		// Package broadcasts carry a package: URI, so without this scheme the filter would match
		// none of them.
		filter.addDataScheme("package");
		// Registered on mContext, so it keeps receiving until unregisterReceiver runs, even after
		// the dialog closes.
		mContext.registerReceiver(mInstallReceiver, filter);
	}

	/**
	 * 注销安装监听；可重复调用
	 */
	public void unregisterReceiver() {
		// The null check and reset make repeat calls harmless; unregistering the same receiver
		// twice would throw IllegalArgumentException.
		if (mInstallReceiver != null) {
			mContext.unregisterReceiver(mInstallReceiver);
			mInstallReceiver = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by view id. Cancel only reports and leaves dismissing the dialog to
		// the callback.
		if (v.getId() == btnCancel.getId()) {
			mCallBack.onActionResult(ResponseConstants.REQUEST_CANCEL, null);
		} else if (v.getId() == btnInstall.getId()) {
			installPlug();
		}
	}

	/**
	 * 从 assets 复制插件 APK 到应用私有目录，经 PudPlugProvider 打开系统安装界面
	 */
	private void installPlug() {
		try {
			// The copy goes to the directory PudPlugProvider serves, and getUri below names the
			// same file.
			boolean saved = PudUtil.copyApkFromAssets(mContext, PudSafePayConstans.FILE_NAME_XZ,
					PudPlugProvider.getDir(mContext).getPath());
			if (saved) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK allows starting the installer when mContext is not an Activity; the
				// read grant lets the installer open the provider URI.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(PudPlugProvider.getUri(mContext, PudSafePayConstans.FILE_NAME_XZ),
						"application/vnd.android.package-archive");
				mContext.startActivity(intent);
				// Returning here skips the toast, which is reached only when the copy returns
				// false or a step throws.
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The dialog stays open, so the user can press Install again.
		ToastUtil.showToast("请先安装最新版本玄藏盾付通", mContext);
	}
}
