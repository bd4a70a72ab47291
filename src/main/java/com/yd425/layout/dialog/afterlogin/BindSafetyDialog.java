/*
 * Runs a three-step flow that binds a security phone to the current account: a password check,
 * then phone entry with an SMS code, then a success view. One input field and one confirm button
 * serve every step. Each step swaps the button's click listener and the field's input type, so
 * what confirm does depends on how far the flow has got. Server requests go through control
 * objects whose results arrive at the callbacks built in initCallBack, and each success moves the
 * flow on one step. The phone returned by a successful bind is kept so that closing the dialog can
 * refresh the account center.
 */
package com.yd425.layout.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yd425.layout.base.BaseFullScreenDialog;
import com.yd425.layout.bean.UserInfo;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.control.BindPhoneControl;
import com.yd425.layout.control.GetCodeControl;
import com.yd425.layout.control.GetUserInfoControl;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.CheckUtil;
import com.yd425.layout.util.ToastUtil;
import com.yd425.layout.widget.TimeTextView;
import com.yd425.layout.widget.plugin.YLEditText;

/**
 * 用于设置手机窗口界面
 */
public class BindSafetyDialog extends BaseFullScreenDialog implements
		View.OnClickListener {

	/**
	 * 返回图片按钮
	 */
	private ImageView imgBack;

	/**
	 * 标题
	 */
	private TextView tvTtitle;
	/**
	 * 阶段一
	 */
	private TextView tvStageOne;
	/**
	 * 阶段一的文字
	 */
	private TextView tvStageOneText;
	/**
	 * 阶段二
	 */
	private TextView tvStageTwo;
	/**
	 * 阶段二的文字
	 */
	private TextView tvStageTwoText;
	/**
	 * 阶段三
	 */
	private TextView tvStageThree;

	/**
	 * 阶段三的文字
	 */
	private TextView tvStageThreeText;

	/**
	 * 提示
	 */
	private TextView tvTips;
	/**
	 * 手机格式错误提示
	 */
	TextView tvPhoneError;
	/**
	 * 输入框（密码、手机号、验证码）
	 */
	YLEditText etSecurity;
	/**
	 * 重新获取验证码按钮
	 */
	public TimeTextView btnGetCode;

	/**
	 * 确认按钮
	 */
	private Button btnConfirm;

	/**
	 * 输入手机号码触发的布局
	 */
	private LinearLayout llMain;
	/**
	 * 输入新手机以后触发的布局
	 */
	private LinearLayout llNewMain;
	/**
	 * 整体内容视图
	 */
	private View contentView;

	/**
	 * 用户输入的手机号
	 */
	String mUserInputPhone;

	/**
	 * 根据上一个界面传来的手机号
	 */
	String mBindPone;

	/**
	 * 获取验证码回调
	 * 
	 * ActionCallBack
	 */
	ActionCallBack getCodeCallBack;



	/**
	 * 获取验证码控制类
	 * 
	 * GetCodeControl
	 */
	GetCodeControl mGetCodeControl;

	/**
	 * 验证码
	 */
	String mCode;

	/**
	 * Replaced on every bind attempt after the previous one's task is cancelled, and cancelled
	 * again in onDetachedFromWindow.
	 */
	BindPhoneControl mBindPhoneControl;

	/**
	 * 返回手机号给上一界面
	 */
	String returnPhone;

	/**
	 * 用户 名
	 */
	String mUserName;

	/**
	 * phone is the number already bound, which step two refuses as the new number; userName is
	 * sent with the bind request. Both are only stored here because the views do not exist until
	 * onCreate.
	 */
	public BindSafetyDialog(Context context, String phone, String userName) {
		super(context);
		this.mBindPone = phone;
		this.mUserName = userName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"yl_dialog_bind_safety");
		setContentView(contentView);
		// Views must be looked up first, because initListener dereferences imgBack, btnGetCode and
		// btnConfirm and would fail on null references.
		initView();
		initCallBack();
		initListener();
	}

	/**
	 * 初始化回调
	 */
	private void initCallBack() {
		// Result code 1 means the password was accepted, and the field switches to phone entry.
		// The loading dialog opened in firstStage is closed on any result, so a failure leaves the
		// user on the password step.
		checkPasswdCallBack = new ActionCallBack() {

			@Override
			public void onActionResult(int resultCode, Object object) {
				DialogManager.getInstance().closeLoadingDialog();
				if (resultCode == 1) {
					secondStage();
				}
			}
		};

		getCodeCallBack = new ActionCallBack() {

			@Override
			public void onActionResult(int resultCode, Object object) {
				// On success the resend button stays shown while its countdown runs. On any other
				// code, the countdown started before the request is stopped.
				if (resultCode == 1) {
					btnGetCode.setVisibility(View.VISIBLE);
				} else {
					btnGetCode.stopRun();
				}
			}
		};

		bindPhoneCallBack = new ActionCallBack() {

			@Override
			public void onActionResult(int resultCode, Object object) {
				DialogManager.getInstance().closeLoadingDialog();
				// A successful bind delivers the bound phone number as a String in object, which
				// thirdStage keeps for the close handlers.
				if (resultCode == 1) {
					thirdStage((String) object);
				}
			}
		};
	}

	private void initView() {
		imgBack = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "win_back");
		tvTtitle = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "win_title");
		tvTtitle.setText("设置密保");
		imgBack.setVisibility(View.VISIBLE);
		tvStageOne = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "tv_stage_one");
		tvStageOneText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "tv_stage_one_text");
		tvStageTwo = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "tv_stage_two");
		tvStageTwoText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "tv_stage_two_text");
		tvStageThree = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "tv_stage_three");
		tvStageThreeText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "tv_stage_three_text");
		tvTips = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "tv_tips");
		tvPhoneError = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "tv_phone_error");
		etSecurity = (YLEditText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "et_security");
		btnConfirm = (Button) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "btn_security_confirm");
		llMain = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "ll_main");
		llNewMain = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "ll_new_main");
		btnGetCode = (TimeTextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "btn_get_code_again");
		// The same field is reused for the password, the phone and the code, so its styling and
		// the space filter are set up once here.
		etSecurity.setBackgroundDrawable(ReflectResource.getInstance(mContext)
				.getDrawable("border_shape"));

		etSecurity.setTextColor(ReflectResource.getInstance(mContext)
				.getColor("personal_text1"));
		CheckUtil.inputFilterSpace(etSecurity);

	}

	private void initListener() {
		imgBack.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);

		// Cancelling follows the same close path as the back image in onClick, so the account
		// center is refreshed only after a bind has succeeded and returnPhone is set.
		setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				DialogManager.getInstance().closeBindSafetyDialog();
				if (!TextUtils.isEmpty(returnPhone)) {
					// 关闭密保手机窗口成功，刷新账号中心的密保绑定状态
					DialogManager.getInstance().refreshAccountCenterBindStatus(
							returnPhone);
				}
			}
		});
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Each control is checked for null first because it exists only if the user reached the
		// step that creates it.
		if (null != checkPasswdControl) {
			checkPasswdControl.cancelUserInfoTask();
		}
		if (null != mBindPhoneControl) {
			mBindPhoneControl.cancelTask();
		}
		if (null != mGetCodeControl) {
			mGetCodeControl.cancelTask();
		}
	}

	/**
	 * 验证密码
	 */
	private GetUserInfoControl checkPasswdControl;
	private ActionCallBack checkPasswdCallBack;

	/**
	 * 绑定手机号 ActionCallBack
	 */
	ActionCallBack bindPhoneCallBack;

	/**
	 * 验证密码
	 */
	private void firstStage() {
		// The input is trimmed, so a password made only of spaces counts as empty.
		String passwd = etSecurity.getText().toString().trim();
		if (TextUtils.isEmpty(passwd)) {
			ToastUtil.showToast(mContext, "请输入密码", Toast.LENGTH_SHORT);
			return;
		}

		if (TextUtils.isEmpty(passwd)) {
			ToastUtil.showToast(mContext, "请输入密码", Toast.LENGTH_SHORT);
			return;
		}

		DialogManager.getInstance().showLoadingDialog(mContext, "正在验证密码");
		// The stored account info is reused with the typed password set on it, and the result of
		// GetUserInfoControl decides whether the password is correct.
		UserInfo ui = UserHelper.getUserInfo();
		ui.setPassword(passwd);
		// An earlier check still in progress is cancelled first, so only the newest attempt
		// reports to checkPasswdCallBack.
		if (null != checkPasswdControl) {
			checkPasswdControl.cancelUserInfoTask();
		}
		checkPasswdControl = new GetUserInfoControl(mContext);
		checkPasswdControl.getUserInfo(ui, checkPasswdCallBack);

	}

	@Override
	public void onClick(View v) {
		int btnId = v.getId();
		if (btnId == imgBack.getId()) {
			DialogManager.getInstance().closeBindSafetyDialog();
			if (!TextUtils.isEmpty(returnPhone)) {
				// 关闭密保手机窗口成功，刷新账号中心的密保绑定状态
				DialogManager.getInstance().refreshAccountCenterBindStatus(
						returnPhone);
			}
		} else if (btnId == btnGetCode.getId()) {
			// Before secondNextStage the field holds the phone; after it, tvTips contains 发送验证码
			// and the field holds the code. The phone is re-read from the field unless the tips
			// show that text and an 11-digit number is stored. Example: on the code step with
			// mUserInputPhone 13812345678, that stored number is sent again and the typed code is
			// not taken as a phone.
			if (tvTips.getText().toString().indexOf("发送验证码") == -1
					|| null == mUserInputPhone
					|| mUserInputPhone.length() != 11) {
				mUserInputPhone = etSecurity.getText().toString().trim();
			}
			// The countdown starts before the request, and getCodeCallBack stops it if the request
			// fails.
			btnGetCode.starRun();
			if (null != mGetCodeControl) {
				mGetCodeControl.cancelTask();
			}
			mGetCodeControl = new GetCodeControl(mContext);
			mGetCodeControl.getCode(mUserInputPhone, getCodeCallBack);
		} else if (btnId == btnConfirm.getId()) {
			// Only reached on the password step, because secondStage and secondNextStage each
			// install their own listener on btnConfirm in place of this dialog.
			firstStage();
		}
	}

	/**
	 * 验证手机号 进入第二界面之后，确认按钮的点击事件，获取验证码，并下一步
	 */
	protected void secondNextStage() {
		etSecurity.setText("");
		// Masks the characters at positions 4 to 7. For 13812345678, substring(4, 8) is 2345,
		// which gives 1381****678.
		tvTips.setText("已经给手机"
				+ mUserInputPhone.replace(mUserInputPhone.substring(4, 8),
						"****") + "发送验证码");
		tvPhoneError.setVisibility(View.GONE);
		btnConfirm.setText("确认验证码");
		btnGetCode.setVisibility(View.VISIBLE);
		// The field is cleared above before it becomes the numeric code input, so the phone number
		// is not read back as the code.
		etSecurity.setInputType(InputType.TYPE_CLASS_NUMBER);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCode = etSecurity.getText().toString().trim();
				// checkCodeVaild returns an error message, and an empty result means the code
				// passes.
				String checkResult = CheckUtil.checkCodeVaild(mCode);
				if (!TextUtils.isEmpty(checkResult)) {
					ToastUtil.showToast(mContext, checkResult,
							Toast.LENGTH_SHORT);
					return;
				}

				DialogManager.getInstance().showLoadingDialog(mContext,
						"正在绑定，请稍候...");
				// A bind request still in progress is cancelled so that only the latest one calls
				// bindPhoneCallBack.
				if (null != mBindPhoneControl) {
					mBindPhoneControl.cancelTask();
				}
				mBindPhoneControl = new BindPhoneControl(mContext);
				mBindPhoneControl.bindPhone(mUserName, mUserInputPhone, mCode,
						bindPhoneCallBack);

			}
		});
	}

	/**
	 * 第二阶段界面
	 */
	public void secondStage() {
		etSecurity.setText("");
		tvTips.setText("请先输入手机号码");
		// Step one's marker is greyed and step two's is highlighted to show progress.
		tvStageOne.setBackgroundDrawable(ReflectResource.getInstance(mContext)
				.getDrawable("personal_security_stage_bg_gray"));
		tvStageOneText.setTextColor(Color.parseColor("#CCCCCC"));
		tvStageTwo.setBackgroundDrawable(ReflectResource.getInstance(mContext)
				.getDrawable("personal_security_stage_bg_light"));
		etSecurity.setInputType(InputType.TYPE_CLASS_PHONE);
		tvStageTwoText.setTextColor(Color.parseColor("#FF8400"));
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mUserInputPhone = etSecurity.getText().toString().trim();
				// An invalid number shows the inline error and stays on this step; a valid one
				// hides the error again.
				if (!CheckUtil.isPhoneNumberValid(mUserInputPhone)) {
					tvPhoneError.setVisibility(View.VISIBLE);
					return;
				} else {
					tvPhoneError.setVisibility(View.GONE);
				}
				// The number already bound only raises a toast, and no code is requested.
				if (mUserInputPhone.equals(mBindPone)) {
					ToastUtil.showToast(mContext, "此手机已绑定到该帐号",
							Toast.LENGTH_SHORT);
				} else {
					if (null != mGetCodeControl) {
						mGetCodeControl.cancelTask();
					}
					// As for a resend, the countdown starts before the request; the callback
					// stops it again if the request fails.
					btnGetCode.starRun();
					mGetCodeControl = new GetCodeControl(mContext);
					mGetCodeControl.getCode(mUserInputPhone, getCodeCallBack);
					// Called right after the request is sent, without waiting for getCodeCallBack;
					// it reads the mUserInputPhone set above.
					secondNextStage();
				}
			}
		});
	}

	/**
	 * 第三阶段设置成功
	 */
	public void thirdStage(String resultPhone) {
		// Stored so that the back image or a cancel can refresh the account center with the new
		// number.
		returnPhone = resultPhone;
		// Hiding llMain and showing llNewMain swaps the input steps for the success view, with
		// step three's marker highlighted.
		llMain.setVisibility(View.GONE);
		tvStageTwo.setBackgroundDrawable(ReflectResource.getInstance(mContext)
				.getDrawable("personal_security_stage_bg_gray"));
		tvStageTwoText.setTextColor(Color.parseColor("#CCCCCC"));
		tvStageThree.setBackgroundDrawable(ReflectResource.getInstance(
				mContext).getDrawable("personal_security_stage_bg_light"));
		tvStageThreeText.setTextColor(Color.parseColor("#FF8400"));
		llNewMain.setVisibility(View.VISIBLE);

	}

}
