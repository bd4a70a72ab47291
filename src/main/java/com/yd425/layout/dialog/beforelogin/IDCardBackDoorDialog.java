/*
 * Collects a real name and an ID card number, checks them, and stores them in UserHelper's static
 * registration fields for a later register call. onCreate loads the layout by name, sets it as the
 * content, then runs initView and then initListener. The order matters because the listeners need
 * the widgets that initView finds. The back icon, a cancel and a successful commit all close the
 * dialog through DialogManager.
 */
package com.yd425.layout.dialog.beforelogin;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.yd425.layout.base.BaseNothingDialog;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.CheckUtil;
import com.yd425.layout.util.TelephoneUtil;
import com.yd425.layout.util.ToastUtil;
import com.yd425.layout.widget.plugin.YLEditText;
import com.ylwl.fixpatch.AntilazyLoad;

public class IDCardBackDoorDialog extends BaseNothingDialog implements
		DialogInterface.OnCancelListener, View.OnClickListener {

	private ImageView tvBack;
	private YLEditText etName;
	private YLEditText etIdCard;
	private Button btContinue;

	private View contentView;

	public IDCardBackDoorDialog(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	private void cancelDialog() {
		DialogManager.getInstance().closeIDCardBackDoorDialog();
	}

	/**
	 * The checks run in order: name, ID format, then adult age. The first failure shows a toast
	 * and keeps the dialog open, and the values are stored only when all three pass.
	 */
	private void commit() {
		String name = etName.getText().toString().trim();
		String idcard = etIdCard.getText().toString().trim();

		if (!CheckUtil.isValidRealName(name)) {
			ToastUtil.showToast("！请输入真实姓名", mContext);
			return;
		}
		if (!CheckUtil.isIDCard(idcard)) {
			ToastUtil.showToast("！请输入真实身份证号码", mContext);
			return;
		}
		if (!CheckUtil.isAdult(idcard)) {
			ToastUtil.showToast("！请输入成人身份证号码", mContext);
			return;
		}
		UserHelper.setRegValue(name, idcard);
		DialogManager.getInstance().closeIDCardBackDoorDialog();
	}

	private void initListener() {
		btContinue.setOnClickListener(this);
		tvBack.setOnClickListener(this);
		// Cancelling routes through onCancel to the same close that the back icon uses.
		this.setOnCancelListener(this);
	}

	private void initView() {
		this.setCancelable(true);
		etName = (YLEditText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "backdoor_name");
		etIdCard = (YLEditText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "backdoor_idcard");
		tvBack = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "iv_back");

		etName.setBackgroundDrawable(ReflectResource.getInstance(mContext)
				.getDrawable("background_corners_edit"));
		etIdCard.setBackgroundDrawable(ReflectResource.getInstance(mContext)
				.getDrawable("background_corners_edit"));

		// Fields are filled from values already stored, so reopening the dialog shows what was
		// saved earlier; empty values leave the fields blank.
		if (!TextUtils.isEmpty(UserHelper.regIName)) {
			etName.setText(UserHelper.regIName);
		}
		if (!TextUtils.isEmpty(UserHelper.regIdCard)) {
			etIdCard.setText(UserHelper.regIdCard);
		}

		btContinue = (Button) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "backdoor_continue");
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		cancelDialog();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == tvBack.getId()) {
			cancelDialog();
		} else if (id == btContinue.getId()) {
			// The keyboard is closed before the checks run, whether or not they pass.
			TelephoneUtil.closeKeyBoard(mContext, btContinue);
			commit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"yl_dialog_idcard_backdoor");
		this.setContentView(contentView);
		initView();
		initListener();
	}
}
