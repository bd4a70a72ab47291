/*
 * Displays the account's bound phone, masked, and its username, with a back button and a continue
 * button that leads to the bind dialog. The phone and name come in through the constructor.
 * onCreate inflates the layout by name, fills the views and then attaches listeners. Both buttons
 * close this dialog through DialogManager.
 */
package com.yd425.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd425.layout.base.BaseFullScreenDialog;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 绑定用户安全对话框（手机）
 * 
 **/
public class AccountSafetyDialog extends BaseFullScreenDialog implements View.OnClickListener {
	private View contentView;
	private TextView tvUserName;
	private TextView tvPhone;
	private Button btnContinue;
	private TextView tvTtitle;
	private ImageView imgBack;
	private String mPhone;
	private String userName;

	public AccountSafetyDialog(Context context, String phone, String userName) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mPhone = phone;
		this.userName = userName;
	}

	/**
	 * 初始化各组件的点击事件
	 */
	private void initListener() {
		imgBack.setOnClickListener(this);
		btnContinue.setOnClickListener(this);
	}

	/**
	 * 初始化各组件，显示绑定的手机号和用户名
	 */
	private void initView() {
		setCancelable(true);
		imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_back");
		tvTtitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_title");
		tvTtitle.setText("设置密保");
		imgBack.setVisibility(View.VISIBLE);
		tvPhone = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_phone");
		tvUserName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_username");
		btnContinue = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_continue");
		if (!TextUtils.isEmpty(mPhone)) {
			// Replaces characters 4 to 7 with four asterisks, so 12345678901 becomes 1234****901.
			// The phone needs at least 8 characters or substring throws, and replace masks every
			// occurrence of those four characters, not only that position.
			String phone = mPhone.replace(mPhone.substring(4, 8), "****");
			tvPhone.setText(phone);//显示脱敏手机号
		}
		tvUserName.setText(userName);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == imgBack.getId()) {
			DialogManager.getInstance().closeAccountSafetyDialog();
		} else if (id == btnContinue.getId()) {
			// Closes this dialog before opening the bind dialog, passing on the same phone and
			// username.
			DialogManager.getInstance().closeAccountSafetyDialog();
			DialogManager.getInstance().showBindSafetyDialog(mContext, mPhone, userName);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_account_seafety");
		setContentView(contentView);
		initView();//注意初始化顺序
		// Must follow initView, which looks up imgBack and btnContinue; before that both fields
		// are null.
		initListener();
	}
}
