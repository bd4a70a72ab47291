/*
 * Shows a real-name verification dialog with name and ID-number fields, checks the input locally,
 * and then either stores it on the device or sends it to the server through UpdataIdControl. The
 * caller's from value decides what submitting and closing do. For 3 the values go to
 * UserHelper.setRegValue and no request is sent; for any other value a loading dialog is shown and
 * updataIdCallBack receives the server result. isIdVerified starts false and only a result code 1
 * sets it, which makes cancelDialog report 1 instead of 3 to payCallback when from is 2. The
 * floating window is released while the dialog is attached and shown again when it is detached.
 */
package com.yd425.layout.dialog.afterlogin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yd425.layout.base.BaseNothingDialog;
import com.yd425.layout.bean.response.ResultWrapper;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.control.UpdataIdControl;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.manager.FloatWindowManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.CheckUtil;
import com.yd425.layout.util.TelephoneUtil;
import com.yd425.layout.util.ToastUtil;
import com.yd425.layout.widget.plugin.YLEditText;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 实名认证dialog
 */
public class IDCardDialog extends BaseNothingDialog implements
		DialogInterface.OnCancelListener, View.OnClickListener {

	private Button btContinue;
	private ImageView tvBack;
	private YLEditText etName;
	private YLEditText etIdCard;
	private TextView tvErrMsg;
	/**
	 * Receives 1 or 3 from cancelDialog, and only when from is 2; the other entry paths never call
	 * it.
	 */
	private ActionCallBack payCallback;
	private View contentView;
	boolean isEdited = true;
	/**
	 * The constructor resets this to false whatever the initializer says, so every dialog starts
	 * unverified until the server answers with code 1.
	 */
	boolean isIdVerified = true;
	// 标识是直接注册完调转过来实名（1），还是认证未成功调转过来（2）
	int from = 1;
	private String name = "";
	private String idCard = "";
	private String username = "";
	/**
	 * Two alternative panels: editView holds the input form and noEditView the success image; a
	 * successful submit swaps them by visibility.
	 */
	View noEditView;
	View editView;
	/**
	 * Created fresh in commit just before each request, so each submission gets its own listener.
	 */
	private ActionCallBack updataIdCallBack;
	/**
	 * Kept so that cancelling the loading dialog or detaching this dialog can call cancelTask on
	 * the running request; null until the first server submission.
	 */
	UpdataIdControl mUpdataIdControl;

	/**
	 * The name and idcard arguments only prefill the two input fields, which happens later in
	 * initView during onCreate.
	 */
	public IDCardDialog(Context context, ActionCallBack callBack, int from,
			boolean isedit, String name, String idcard, String username) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.payCallback = callBack;
		this.from = from;
		this.isEdited = isedit;
		this.name = name;
		this.idCard = idcard;
		this.username = username;
		isIdVerified = false;
	}

	/**
	 * Used by both the back icon and the dialog's cancel event, and every branch closes through
	 * DialogManager. Only from 2 reports back: with no successful submit it shows a toast and
	 * passes 3, and after a success it passes 1. A from value other than 1, 2 or 3 matches no
	 * branch, so nothing is closed here.
	 */
	private void cancelDialog() {
		if (from == 1) {
			// 如果是注册完实名后选择取消，直接关闭实名页面
			DialogManager.getInstance().closeIdCardDialog();
		} else if (from == 2) {
			// 如果是支付过来的，点击X按钮
			if (isIdVerified) {

				// 如果实名已经完成，点击回调，注册成功提示已经显示完了，然后回调登陆跟注册，进入用户中心
				DialogManager.getInstance().closeIdCardDialog();
				// 回调中，校验状态为：实名认证成功，用户点击取消实名关闭弹出框，进入用户中心
				payCallback.onActionResult(1, null);
			} else {
				// 未完成实名认证，返回用户中心

				ToastUtil.showToast(mContext, "取消支付（请先进行实名认证）",
						Toast.LENGTH_SHORT);
				DialogManager.getInstance().closeIdCardDialog();
				// 回调中，校验状态为：实名认证未成功，用户点击取消实名关闭弹出框，进入用户中心
				payCallback.onActionResult(3, null);

			}
		} else if (from == 3) {
			// 登陆未实名设置登陆密码界面过来
			DialogManager.getInstance().closeIdCardDialog();

		}
	}

	/**
	 * Runs the checks in order and shows only the first failing message: real name, then ID
	 * format, then adulthood, each decided by CheckUtil. The local idCard shadows the field of the
	 * same name, so the current text of the input is what gets stored or sent.
	 */
	private void commit() {

		String realName = etName.getText().toString().trim();
		String idCard = etIdCard.getText().toString().trim();
		if (!CheckUtil.isValidRealName(realName)) {
			tvErrMsg.setText("！请输入真实姓名");
			tvErrMsg.setVisibility(View.VISIBLE);
		} else if (!CheckUtil.isIDCard(idCard)) {
			tvErrMsg.setText("！请输入真实身份证号码");
			tvErrMsg.setVisibility(View.VISIBLE);
		} else if (!CheckUtil.isAdult(idCard)) {
			tvErrMsg.setText("！请输入成人身份证号码");
			tvErrMsg.setVisibility(View.VISIBLE);
		} else {
			// An earlier error message is hidden once all three checks pass.
			tvErrMsg.setVisibility(View.GONE);

			if (from == 3) {
				// 从登陆过来的实名请求，不进行服务器请求，保存名字跟身份证到本地，关闭dialog
				UserHelper.setRegValue(realName, idCard);
				DialogManager.getInstance().closeIdCardDialog();

			} else {
				// The callback has to exist before updateUserInfo is called, because it is passed
				// in as the result listener.
				initCallBack();
				Dialog dialog = DialogManager.getInstance()
						.showLoadingDialog(mContext, "正在提交实名信息，请稍后...");
				mUpdataIdControl = new UpdataIdControl(mContext);
				// The user name sent comes from the stored user info in UserHelper, not from the
				// username passed to the constructor.
				mUpdataIdControl.updateUserInfo(UserHelper.getUserInfo()
						.getUserName(), idCard, realName, updataIdCallBack);
				// Cancelling the loading dialog both closes it and stops the request through
				// cancelTask, so no result arrives for an abandoned submission.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						DialogManager.getInstance().closeLoadingDialog();
						if (mUpdataIdControl != null) {
							mUpdataIdControl.cancelTask();
						}
					}
				});
			}

		}

	}

	/**
	 * Result code 1 means success and any other code means failure; the loading dialog is closed
	 * first in both cases. On success the form panel is hidden, the success panel is shown, and
	 * isIdVerified becomes true. On failure the server's errcMsg is shown if it is present,
	 * otherwise a generic retry message.
	 */
	private void initCallBack() {
		updataIdCallBack = new ActionCallBack() {

			@Override
			public void onActionResult(int resultCode, Object data) {
				// The cast runs before the code is checked, so data must be a ResultWrapper or
				// null for every result code.
				ResultWrapper errData = (ResultWrapper) data;
				DialogManager.getInstance().closeLoadingDialog();
				if (resultCode == 1) {

					if (from == 2) {
						// 如果是支付过来的，成功后仅仅允许关闭实名弹框，提示进入支付
						ToastUtil.showToast(mContext, "实名认证成功，退出此页面后继续支付",
								Toast.LENGTH_SHORT);
					}
					noEditView.setVisibility(View.VISIBLE);
					editView.setVisibility(View.GONE);
					isIdVerified = true;
					isEdited = false;

				} else {
					isIdVerified = false;
					if (errData == null
							|| TextUtils.isEmpty(errData.getErrcMsg())) {
						ToastUtil.showToast("实名信息提交失败，请重试", mContext);
					} else {
						ToastUtil.showToast(errData.getErrcMsg(), mContext);
					}
				}
			}
		};
	}

	/**
	 * The dialog itself is the cancel listener, so cancel events go through cancelDialog just like
	 * the back icon.
	 */
	private void initListener() {
		tvBack.setOnClickListener(this);
		btContinue.setOnClickListener(this);
		setOnCancelListener(this);
	}

	/**
	 * Finds each widget by resource name inside contentView through ReflectResource, so it must
	 * run after onCreate has inflated that layout.
	 */
	private void initView() {
		setCancelable(true);
		etName = (YLEditText) ReflectResource
				.getInstance(mContext).getWidgetView(contentView,
						"id_card_et_name");
		etIdCard = (YLEditText) ReflectResource
				.getInstance(mContext).getWidgetView(contentView,
						"id_card_et_idcard");
		btContinue = (Button) ReflectResource
				.getInstance(mContext).getWidgetView(contentView,
						"id_card_bnt_submit");
		tvErrMsg = (TextView) ReflectResource
				.getInstance(mContext).getWidgetView(contentView,
						"id_card_tv_errmsg");
		tvBack = (ImageView) ReflectResource
				.getInstance(mContext).getWidgetView(contentView,
						"id_card_win_back");

		editView = ReflectResource.getInstance(
				mContext).getWidgetView(contentView,
				"id_card_layout_shiminging");
		noEditView = ReflectResource.getInstance(
				mContext).getWidgetView(contentView,
				"id_card_imageView_check_success");

		tvBack.setVisibility(View.VISIBLE);

		etName.setText(name);
		etIdCard.setText(idCard);

		tvErrMsg.setVisibility(View.GONE);

	}

	// 实名dialog展示后隐藏小y
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		FloatWindowManager.getInstance().releaseAllViews();

	}

	// 取消实名，返回用户中心
	@Override
	public void onCancel(DialogInterface dialog) {
		cancelDialog();
	}

	@Override
	public void onClick(View v) {
		// Compares view ids, so the back icon and the submit button need distinct ids in the
		// layout.
		if (v.getId() == tvBack.getId()) {
			// 取消实名，返回用户中心
			cancelDialog();
		} else if (v.getId() == btContinue.getId()) {
			// 提交实名
			TelephoneUtil.closeKeyBoard(mContext, btContinue);
			commit();
		}
	}

	/**
	 * The order matters: the layout is inflated and set first, initView finds widgets in it, and
	 * initListener needs those widgets to be non-null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext)
				.getLayoutView("yl_dialog_idcard_layout");
		setContentView(contentView);
		initView();
		initListener();
	}

	// 实名框销毁后总是显示小y
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stopping a request still in flight keeps updataIdCallBack from changing views of a
		// dialog that is no longer on screen.
		if (mUpdataIdControl != null) {
			mUpdataIdControl.cancelTask();
		}

		FloatWindowManager.getInstance()
				.showCurrentFloatWindow(mContext);
	}
}
