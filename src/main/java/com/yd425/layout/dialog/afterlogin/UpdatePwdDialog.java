/*
 * A full-screen dialog for changing the logged-in user's password, with two verification modes
 * chosen at runtime. onCreate binds widgets and builds callbacks, then fetches user info to learn
 * the bound phone. That result sets mBindPhone, shows either the original-password row or the SMS
 * code row, and only then attaches click listeners. On confirm, the new password pair is
 * validated. It is then verified either by re-fetching user info with the typed original password
 * (no bound phone) or by checking the SMS code against the bound phone. A success from either
 * check starts UpdataPwdControl with the current user name and the new password. The loading
 * dialog opened on confirm is closed by whichever callback ends the chain.
 */
package com.yd425.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yd425.layout.base.BaseFullScreenDialog;
import com.yd425.layout.bean.PersonalInfo;
import com.yd425.layout.bean.UserInfo;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.control.CheckCodeControl;
import com.yd425.layout.control.GetCodeControl;
import com.yd425.layout.control.GetUserInfoControl;
import com.yd425.layout.control.UpdataPwdControl;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.CheckUtil;
import com.yd425.layout.util.ToastUtil;
import com.yd425.layout.widget.TimeTextView;

/**
 * 类说明:  更改密码弹框
 */
public class UpdatePwdDialog extends BaseFullScreenDialog implements View.OnClickListener{

	// 布局图
	private View contentView;
	// 返回按钮
	private ImageView imgBack;
	// 标题
	private TextView tvTtitle;
	// 原始密码
	private EditText etOriginalPwd;
	// 新密码
	EditText etNewPwd;
	// 再次输入密码
	private EditText etConfirmPwd;
	// 验证码
	private EditText etCode;
	// 获取验证码
	TimeTextView tvGetCode;
	// 手机验证码布局
	LinearLayout phoneCodeLayout;
	// 原始密码布局
	LinearLayout originalLayout;
	// 验证码分隔线
	View lineCode;
	// 确定按钮
	private Button btnConfirm;
	// 绑定的手机号码
	String mBindPhone;
	// 获取用户信息控制
	private GetUserInfoControl mGetUserInfoControl;
	// 获取验证码控制
	private GetCodeControl mGetCodeControl;
	// 检测验证码控制
	private CheckCodeControl mCheckVerifyControl;
	// 更改密码控制
	UpdataPwdControl mUpdataPwdControl;
	// 获取用户信息回调
	private ActionCallBack getUserInfoCallBack;
	// 获取验证码回调
	private ActionCallBack getCodeCallBack;
	// 检测验证码回调
	private ActionCallBack checkVerifyCallBack;
	// 更改密码控制回调
	ActionCallBack updataPwdCallBack;
	// 检测用户信息控制Control
	private GetUserInfoControl checkPasswdControl;
	// 检测用户信息回调
	private ActionCallBack checkPasswdCallBack;
	
	public UpdatePwdDialog(Context context) {
		super(context);
	}

	/**
	 * 获取绑定手机号码
	 */
	private void getBindPhoneForSercice(){
		mGetUserInfoControl = new GetUserInfoControl(mContext);
		// The result arrives in getUserInfoCallBack, so initCallBack must already have run or a
		// null callback would be passed.
		mGetUserInfoControl.getUserInfo(UserHelper.getUserInfo(), getUserInfoCallBack); 
	}
	
	/**
	 * 初始化回调
	 */
	private void initCallBack(){
		// 获取用户信息回调
		getUserInfoCallBack = new ActionCallBack() {
			
			@Override
			public void onActionResult(int resultCode, Object obj) {
				// Result code 1 carries a PersonalInfo. An empty bound phone, null or "", selects
				// original-password mode; any other value selects SMS code mode.
				if(resultCode == 1){
					PersonalInfo info  = (PersonalInfo) obj;
					mBindPhone = info.getBindPhone();
					if(TextUtils.isEmpty(mBindPhone)){
						originalLayout.setVisibility(View.VISIBLE);
						phoneCodeLayout.setVisibility(View.GONE);
						lineCode.setVisibility(View.GONE);
					}else{
						originalLayout.setVisibility(View.GONE);
						phoneCodeLayout.setVisibility(View.VISIBLE);
						lineCode.setVisibility(View.VISIBLE);
					}
					// Listeners are attached only here, so before the info arrives, or after it
					// fails, back, get-code and confirm clicks do nothing.
					initListener();
					
				}else {
					mBindPhone = null;
					ToastUtil.showToast(mContext, "获取绑定信息失败， 请稍后重试", Toast.LENGTH_SHORT);
					// On failure the phone is cleared and the whole dialog closes, since neither
					// mode can proceed.
					DialogManager.getInstance().closeUpdatePwdDialog();
				}
			}
		};
		// 获取验证码回调
		getCodeCallBack = new ActionCallBack() {
			
			@Override
			public void onActionResult(int resultCode, Object data) {
				if(resultCode != 1){
					// A failed request stops the countdown started on click, so the user can
					// request a code again at once.
					tvGetCode.stopRun();
				}
			}
		};
		// 检测验证码回调
		checkVerifyCallBack = new ActionCallBack() {
			@Override
			public void onActionResult(int actType, Object data) {
				if(actType == 1){
					String userName = UserHelper.getUserInfo().getUserName();
					// The new password is read when the check completes, not when confirm was
					// pressed.
					String newPwd = etNewPwd.getText().toString();
					// 更改密码
					mUpdataPwdControl = new UpdataPwdControl(mContext);
					mUpdataPwdControl.updataPasswd(userName, newPwd, updataPwdCallBack);
				}else{
					// A failed code check only closes the loading dialog; no message is shown here
					// and the inputs are kept.
					DialogManager.getInstance().closeLoadingDialog();
				}
			}
		};
		
		// 更改密码回调
		updataPwdCallBack = new ActionCallBack() {
			@Override
			public void onActionResult(int actType, Object data) {
				// The loading dialog closes for every result, but only result 1 toasts and closes
				// the password dialog.
				DialogManager.getInstance().closeLoadingDialog();
				if(actType == 1){
					ToastUtil.showToast("密码修改成功", mContext);
					DialogManager.getInstance().closeUpdatePwdDialog();
				}
			}
		};
		
		// 检测用户信息回调
		checkPasswdCallBack =  new ActionCallBack() {
			
			@Override
			public void onActionResult(int actType, Object data) {
				// Result 1 means the user info lookup made with the typed original password
				// succeeded, which serves as proof of the old password.
				if(actType == 1){
					// 更改密码
					mUpdataPwdControl = new UpdataPwdControl(mContext);
					mUpdataPwdControl.updataPasswd(UserHelper.getUserInfo().getUserName(), etNewPwd.getText().toString(), updataPwdCallBack);
				}else{
					DialogManager.getInstance().closeLoadingDialog();
				}
			}
		};	
	}

	
	
	/**
	 * 初始化点击事件
	 */
	final void initListener(){
		imgBack.setOnClickListener(this);
		tvGetCode.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}
	

	/**
	 * 初始化控件
	 */
	private void initView(){
		setCancelable(true);
	    
		imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_back");
		tvTtitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_title");
		tvTtitle.setText("修改密码");
		imgBack.setVisibility(View.VISIBLE);
		etOriginalPwd = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_update_pwd_original_pwd");
		etNewPwd = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_update_pwd_new_pwd");
		etConfirmPwd = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_update_pwd_confirm_pwd");
		etCode = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_update_pwd_code");
		btnConfirm = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_update_pwd_confirm");
		tvGetCode = (TimeTextView)ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_getCode");
		originalLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "ll_original_pwd");
		phoneCodeLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "ll_phone_code");
		lineCode = ReflectResource.getInstance(mContext).getWidgetView(contentView, "line_code");
		
		// Spaces are filtered from all four inputs as they are typed.
		CheckUtil.inputFilterSpace(etOriginalPwd);
		CheckUtil.inputFilterSpace(etNewPwd);
		CheckUtil.inputFilterSpace(etConfirmPwd);
		CheckUtil.inputFilterSpace(etCode);
	}

	/**
	 * 修改密码
	 */
	private void resetPasswd(){
		String originalPasswd = null;
		String newPasswd = etNewPwd.getText().toString();
		String repetNewPasswd = etConfirmPwd.getText().toString();
		
		// 检测输入的密码是否满足要求
		String message = CheckUtil.checkPasswdVaild(newPasswd, repetNewPasswd);

		if (!TextUtils.isEmpty(message)) {
			ToastUtil.showToast(mContext, message, Toast.LENGTH_SHORT);
		} else {
			// The mode mirrors the visibility set in getUserInfoCallBack: an empty mBindPhone
			// means the original-password row is the one shown.
			if (TextUtils.isEmpty(mBindPhone)) {
				originalPasswd = etOriginalPwd.getText().toString();
				if(TextUtils.isEmpty(originalPasswd)){
					ToastUtil.showToast(mContext, "请输入原始密码", Toast.LENGTH_SHORT);
				}else{
					DialogManager.getInstance().showLoadingDialog(mContext, "正在修改...");
					checkPasswdControl = new GetUserInfoControl(mContext);
					UserInfo info = UserHelper.getUserInfo();
					// The typed original password is set on the current user info so that the
					// lookup is made with it and its outcome comes back to checkPasswdCallBack.
					info.setPassword(originalPasswd);
					checkPasswdControl.getUserInfo(info, checkPasswdCallBack);
				}
			} else {
				String code = etCode.getText().toString();
				// Like the password check, an empty message means the code is acceptable.
				String messageCode = CheckUtil.checkCodeVaild(code);
				if(!TextUtils.isEmpty(messageCode)){
					ToastUtil.showToast(mContext, messageCode, Toast.LENGTH_SHORT);
				}else{
					DialogManager.getInstance().showLoadingDialog(mContext, "正在修改...");
					mCheckVerifyControl = new CheckCodeControl(mContext);
					// The code is checked against the phone fetched at startup, not against any
					// typed number.
					mCheckVerifyControl.checkCode(mBindPhone, code, checkVerifyCallBack);
				}
				
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Clicks are routed by comparing view ids, since this dialog is the single listener for
		// all three views.
		if (id == imgBack.getId()) {
			DialogManager.getInstance().closeUpdatePwdDialog();
		} else if (id == tvGetCode.getId()) {
			// The countdown starts before the request; getCodeCallBack stops it again on failure.
			tvGetCode.starRun();
			if (mGetCodeControl != null) {
				// Any earlier code request is cancelled before a new control is created for this
				// one.
				mGetCodeControl.cancelTask();
			}
			mGetCodeControl = new GetCodeControl(mContext);
			mGetCodeControl.getCode(mBindPhone, getCodeCallBack);
		} else if(id == btnConfirm.getId()){
			resetPasswd();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_update_pwd");
		
		setContentView(contentView);
		
		initView();
		// Callbacks are built before the user info request below because that request takes
		// getUserInfoCallBack at call time.
		initCallBack();
		getBindPhoneForSercice();
		
	}
}
