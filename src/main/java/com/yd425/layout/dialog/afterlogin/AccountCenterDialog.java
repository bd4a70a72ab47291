/*
 * Full-screen personal center shown after login. show() opens a cancellable loading dialog and
 * starts a GetPersonalInfoControl request, whose callback either fills the views through
 * refreshView or closes everything on failure. The loaded PersonalInfo is kept in mPersonalInfo
 * and read by the click handler and by refreshBindPhoneStatus and refreshUserInfo, which patch
 * parts of it from other dialogs. onCreate runs on the first show and creates the image loader and
 * the callback before the request starts. While the dialog is attached the floating window views
 * are released; on detach the pending request is cancelled and the float window shown again.
 */
package com.yd425.layout.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd425.layout.base.BaseFullScreenDialog;
import com.yd425.layout.bean.PersonalInfo;
import com.yd425.layout.bean.UserInfo;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.constant.YLSYSContants;
import com.yd425.layout.control.GetPersonalInfoControl;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.libs.imageloader.ImageLoader;
import com.yd425.layout.manager.CallBackManager;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.manager.FloatWindowManager;
import com.yd425.layout.manager.TipManager;
import com.yd425.layout.manager.YLActivityManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.TelephoneUtil;
import com.yd425.layout.util.ToastUtil;
import com.yd425.layout.widget.CircleImageView;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 登形成功后的用户中心对话框
 * 
 **/
public class AccountCenterDialog extends BaseFullScreenDialog implements View.OnClickListener {
	private View contentView;
	private TextView tvUsername;
	private TextView tvUserState;
	private TextView tvVouNum;
	private TextView tvLB;
	private LinearLayout updatePwdLayout;
	private LinearLayout userSafetyLayout;
	private LinearLayout payRecordLayout;
	private LinearLayout myVoucherLayout;
	private LinearLayout lbPayLayout;
	private LinearLayout customerServiceLayout;
	private RelativeLayout updateInfoLayout;
	private Button btnSwitchAccount;
	private TextView tvTitle;
	private ImageView imgClose;
	private ProgressBar progressBar;
	private ImageView ivVipLogo;
	private TextView tvVIPProgress;
	private TextView tvVIPLevel;
	private TextView tvVersion;

	private CircleImageView ivUpdateHeadimage;
	private TextView tvNickName;

	private ImageLoader mImageLoader;
	private GetPersonalInfoControl mGetPersonalInfoControl;
	/**
	 * Null until the first successful load; the click handler and both refresh methods read it and
	 * need it set.
	 */
	PersonalInfo mPersonalInfo;

	public AccountCenterDialog(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 初始化获取个人信息后的回调
	 */
	private void initCallBack() {
		// Assigned during onCreate, which the first show() runs before it passes this callback to
		// the request.
		getPersonalInfoCallBack = new ActionCallBack() {

			@Override
			public void onActionResult(int state, Object object) {
				// The loading dialog is closed on every outcome; state 1 counts as success, and
				// any other state shows a toast and closes this dialog too.
				DialogManager.getInstance().closeLoadingDialog();
				if (state == 1) {
					// 刷新界面
					mPersonalInfo = (PersonalInfo) object;
					refreshView(mPersonalInfo);
				} else {
					ToastUtil.showToast("数据加载失败，请重试", mContext);
					DialogManager.getInstance().closeAccountCenterDialog();
				}
			}
		};
	}

	/**
	 * 获取个人信息后的回调接口
	 */
	private ActionCallBack getPersonalInfoCallBack;

	/**
	 * 初始化各组件的点击事件
	 */
	private void initListener() {
		imgClose.setOnClickListener(this);
		updateInfoLayout.setOnClickListener(this);
		updatePwdLayout.setOnClickListener(this);
		userSafetyLayout.setOnClickListener(this);
		payRecordLayout.setOnClickListener(this);
		myVoucherLayout.setOnClickListener(this);
		lbPayLayout.setOnClickListener(this);
		customerServiceLayout.setOnClickListener(this);
		btnSwitchAccount.setOnClickListener(this);
	}

	/**
	 * 初始化各组件
	 */
	private void initViews() {

		imgClose = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_close");
		tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_title");
		tvUsername = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_float_username");
		tvUserState = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_safety_state");
		tvVouNum = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_voucher_num");
		tvLB = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_lb_balance");
		tvNickName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_personal_iname");
		ivUpdateHeadimage = (CircleImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "iv_personal_logo");

		updatePwdLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "layout_update_pwd");
		userSafetyLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "layout_user_safety");
		payRecordLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "layout_pay_record");
		myVoucherLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "layout_voucher");
		customerServiceLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "layout_customer_service");
		lbPayLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "layout_lb_pay");
		btnSwitchAccount = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "bnt_switch_account");
		updateInfoLayout = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "rl_update_info");

		progressBar = (ProgressBar) ReflectResource.getInstance(mContext).getWidgetView(contentView, "vipProgressBar");
		tvVIPLevel = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_vip_name");
		tvVIPProgress = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_vip_progress");
		ivVipLogo = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "iv_vip_logo");

		tvVersion = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_version");

		// With YLSYSContants.SWITCH_FUNCTION false the button is hidden, so its click branch
		// cannot fire.
		if (!YLSYSContants.SWITCH_FUNCTION) {// 是否显示切换账号按钮
			btnSwitchAccount.setVisibility(View.GONE);
		}
		tvTitle.setText("个人中心");
		tvVersion.setText("v2.0");
		imgClose.setVisibility(View.VISIBLE);
		
		// Placeholder head image shown until the loaded info replaces it.
		ivUpdateHeadimage.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("personal_default_img"));
	}

	/**
	 * 刷新界面的显示信息
	 * 
	 * @param personalInfo
	 */
	final void refreshView(PersonalInfo personalInfo) {
		mImageLoader.loadImage(personalInfo.getRankImage(), ivVipLogo, true);
		progressBar.setMax(100);
		// Percent of the way to the next level in integer arithmetic: experience "30" and
		// next-level points "120" give 30 * 100 / 120 = 25. Both strings must parse as integers
		// and the points must be nonzero, or valueOf or the division throws.
		progressBar.setProgress(Integer.valueOf(personalInfo.getExperience()) * 100 / Integer.valueOf(personalInfo.getNextLevlePoints()));
		tvVIPLevel.setText("VIP" + personalInfo.getVipLevle());
		tvVIPProgress.setText(personalInfo.getExperience() + "/" + personalInfo.getNextLevlePoints());
		// A null list and an empty list both show zero.
		if (personalInfo.getVoucherList() != null && personalInfo.getVoucherList().size() > 0) {
			tvVouNum.setText(personalInfo.getVoucherList().size() + " 张");
		} else {
			tvVouNum.setText("0 张");
		}
		tvLB.setText("炫币余额：" + personalInfo.getLbBalance());
		// The security state depends only on whether a bind phone is present.
		if (TextUtils.isEmpty(personalInfo.getBindPhone())) {
			tvUserState.setText("未设置");
		} else {
			tvUserState.setText("已绑定");
		}
		tvUsername.setText(personalInfo.getUsername());
		tvNickName.setText(personalInfo.getUserIName());
		// Resets to the placeholder before the image URL is loaded, on every refresh.
		ivUpdateHeadimage.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("personal_default_img"));
		mImageLoader.loadImage(personalInfo.getImageUrl(), ivUpdateHeadimage, true);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Float window views stay released while this dialog is attached; onDetachedFromWindow
		// shows the float window again.
		FloatWindowManager.getInstance().releaseAllViews();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == imgClose.getId()) {
			DialogManager.getInstance().closeAccountCenterDialog();
		} else if (id == updateInfoLayout.getId()) {
			TipManager.tipToPersonalIofoEditActivity(TelephoneUtil.scanForActivity(mContext), mPersonalInfo);
		} else if (id == updatePwdLayout.getId()) {
			DialogManager.getInstance().showUpdatePwdDialog(mContext);
		} else if (id == userSafetyLayout.getId()) {
			// Without a bound phone this goes straight to binding; with one it opens the safety
			// screen. Both read mPersonalInfo, so a load must have finished.
			if (TextUtils.isEmpty(mPersonalInfo.getBindPhone())) {
				DialogManager.getInstance().showBindSafetyDialog(mContext, mPersonalInfo.getBindPhone(), UserHelper.getUserInfo().getUserName());
			} else {
				DialogManager.getInstance().showAccountSafetyDialog(mContext, mPersonalInfo.getBindPhone(), UserHelper.getUserInfo().getUserName());
			}
		} else if (id == payRecordLayout.getId()) {
			DialogManager.getInstance().showPayRecordDialog(mContext);
		} else if (id == myVoucherLayout.getId()) {
			DialogManager.getInstance().showDepositBoxDialog(mContext);
		} else if (id == lbPayLayout.getId()) {
			String lbPayUrl = YLSYSContants.LB_PAY_URL;
			// The username is added as a query parameter only when it is non-empty; a stored user
			// abc gives the base URL plus ?username=abc.
			if (!TextUtils.isEmpty(UserHelper.getUserInfo().getUserName())) {
				lbPayUrl += "?username=" + UserHelper.getUserInfo().getUserName();
			}
			DialogManager.getInstance().showLBCZDialog(mContext, "炫币充值", lbPayUrl);
		} else if (id == customerServiceLayout.getId()) {
			TipManager.tipToCustomServiceActivity(mContext);
		} else if (id == btnSwitchAccount.getId()) {
			DialogManager.getInstance().showExitLoginDialog(mContext, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 注销
					UserHelper.setUserInfo(null);
					UserHelper.setDeepUserInfo(null);
					YLActivityManager.getInstance().closeAllActivity();
					DialogManager.getInstance().closeAllDialog();
					FloatWindowManager.getInstance().releaseAllViews();
					if (CallBackManager.getInstance().getLogoutAccountCallBack() != null) {
						CallBackManager.getInstance().getLogoutAccountCallBack().onLogout();
					}
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_account_center");
		setContentView(contentView);
		mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		// Views are looked up first so initListener can attach to them; initCallBack must run
		// before show() starts the request.
		initViews();
		initListener();
		initCallBack();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancels any request still pending when the dialog leaves the window.
		if (mGetPersonalInfoControl != null) {
			mGetPersonalInfoControl.cancelTask();
		}
		FloatWindowManager.getInstance().showCurrentFloatWindow(mContext);
	}

	public void refreshBindPhoneStatus(String bindPhone) {
		// Needs a loaded mPersonalInfo; storing the new phone makes later clicks on the safety
		// item choose between binding and the safety screen by the current state.
		mPersonalInfo.setBindPhone(bindPhone);
		if (TextUtils.isEmpty(bindPhone)) {
			tvUserState.setText("未设置");
		} else {
			tvUserState.setText("已绑定");
		}
	}

	/**
	 * 刷新个人中心的昵称和头像，并沿用当前个人信息中的代金券、密码、炫币余额、邮箱等字段
	 * 
	 * @param personalInfo 新的个人信息
	 */
	public void refreshUserInfo(PersonalInfo personalInfo) {
		try {
			// Works on a copy so the caller's object is left as it was; if cloning fails the
			// method goes on with the passed object, and the setters below then change it.
			personalInfo = (PersonalInfo) personalInfo.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		// Only the nickname, image and other fields not set below come from the argument;
		// vouchers, balance, level data, bind phone, password, email, integral and game token are
		// kept from the current info.
		personalInfo.setVoucherList(mPersonalInfo.getVoucherList());
		personalInfo.setPassword(mPersonalInfo.getPassword());
		personalInfo.setLbBalance(mPersonalInfo.getLbBalance());
		personalInfo.setEmail(mPersonalInfo.getEmail());
		personalInfo.setBindPhone(mPersonalInfo.getBindPhone());
		personalInfo.setExperience(mPersonalInfo.getExperience());
		personalInfo.setVipLevle(mPersonalInfo.getVipLevle());
		personalInfo.setNextLevlePoints(mPersonalInfo.getNextLevlePoints());
		
		personalInfo.setIntegral(mPersonalInfo.getIntegral());
		personalInfo.setGametoken(mPersonalInfo.getGametoken());
		mPersonalInfo = personalInfo;
		tvNickName.setText(personalInfo.getUserIName());
		ivUpdateHeadimage.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("personal_default_img"));
		mImageLoader.loadImage(personalInfo.getImageUrl(), ivUpdateHeadimage, true);
	}

	@Override
	public void show() {
		super.show();
		// Cancelling the loading dialog closes both it and this dialog, so backing out of the load
		// leaves no unfilled center open.
		DialogManager.getInstance().showLoadingDialog(mContext, ("正在加载中...")).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				DialogManager.getInstance().closeLoadingDialog();
				DialogManager.getInstance().closeAccountCenterDialog();
			}
		});
		// Each show starts a fresh request; an earlier one still held is cancelled first.
		if (mGetPersonalInfoControl != null) {
			mGetPersonalInfoControl.cancelTask();
		}
		mGetPersonalInfoControl = new GetPersonalInfoControl(mContext);
		mGetPersonalInfoControl.getPersonalInfo(new UserInfo(UserHelper.getUserInfo(),false), getPersonalInfoCallBack);
	}
}
