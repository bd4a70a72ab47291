/*
 * Tracks one instance of each SDK dialog in a field and gives each one a show method, a close
 * method and usually an is-showing check, all reached through the shared manager from getInstance.
 * The dialogs follow three lifecycles. Most post-login dialogs are rebuilt on every show and clear
 * their own field from a dismiss listener. The login, registration, password, user-select and
 * login back-door dialogs are rebuilt through customShow and customDismiss and get no listener.
 * The loading, logining, exit-login and refresh-info dialogs are reused while their field is set.
 * A close method always nulls the field, so the next show builds a new dialog. closeAllDialog and
 * isAfterLandingShow sweep across the fields together.
 */
package com.yd425.layout.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Build;
import android.text.TextUtils;
import android.view.View.OnClickListener;

import com.yd425.layout.bean.PersonalInfo;
import com.yd425.layout.bean.UserName;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.ChoosePhotoFromCallBack;
import com.yd425.layout.callback.function.SelectAddressCallBack;
import com.yd425.layout.callback.function.SelectDataCallBack;
import com.yd425.layout.dialog.LoadingDialog;
import com.yd425.layout.dialog.afterlogin.AccountCenterDialog;
import com.yd425.layout.dialog.afterlogin.AccountSafetyDialog;
import com.yd425.layout.dialog.afterlogin.BindSafetyDialog;
import com.yd425.layout.dialog.afterlogin.CancelPayOverDialog;
import com.yd425.layout.dialog.afterlogin.ChoosePhotoFromDialog;
import com.yd425.layout.dialog.afterlogin.DepositBoxDialog;
import com.yd425.layout.dialog.afterlogin.ExitGameDialog;
import com.yd425.layout.dialog.afterlogin.ExitLoginDialog;
import com.yd425.layout.dialog.afterlogin.GameCenterDialog;
import com.yd425.layout.dialog.afterlogin.GiftDialog;
import com.yd425.layout.dialog.afterlogin.GiftKeyDialog;
import com.yd425.layout.dialog.afterlogin.IDCardDialog;
import com.yd425.layout.dialog.afterlogin.LBCZDialog;
import com.yd425.layout.dialog.afterlogin.NoticeDialog;
import com.yd425.layout.dialog.afterlogin.PayCancelDialog;
import com.yd425.layout.dialog.afterlogin.PayRecordDialog;
import com.yd425.layout.dialog.afterlogin.RefreshIdInfoDialog;
import com.yd425.layout.dialog.afterlogin.SelectAddressDialog;
import com.yd425.layout.dialog.afterlogin.SelectDataDialog;
import com.yd425.layout.dialog.afterlogin.SwitchAccountDialog;
import com.yd425.layout.dialog.afterlogin.TipIdCardDialog;
import com.yd425.layout.dialog.afterlogin.TipPayDialog;
import com.yd425.layout.dialog.afterlogin.UpdatePwdDialog;
import com.yd425.layout.dialog.beforelogin.FindPwdDialog;
import com.yd425.layout.dialog.beforelogin.IDCardBackDoorDialog;
import com.yd425.layout.dialog.beforelogin.LoginBackDoorDialog;
import com.yd425.layout.dialog.beforelogin.LoginDialog;
import com.yd425.layout.dialog.beforelogin.LoginingDialog;
import com.yd425.layout.dialog.beforelogin.RegByAccountDialog;
import com.yd425.layout.dialog.beforelogin.RegByPhoneFirstDialog;
import com.yd425.layout.dialog.beforelogin.RegByPhoneSecondDialog;
import com.yd425.layout.dialog.beforelogin.ResetPwdDialog;
import com.yd425.layout.dialog.beforelogin.SelectUserDialog;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * The fields are read and written without any synchronization, so all calls belong on one thread,
 * normally the UI thread that Android dialogs need anyway.
 */
public class DialogManager {
	/**
	 * Reused while non-null: showLoadingDialog creates it, and closeLoadingDialog, which its
	 * dismiss listener also calls, sets it back to null.
	 */
	private static LoadingDialog mLoadingDialog;
	/**
	 * These two are instance fields rather than static ones, but they are reached through the
	 * shared instance from getInstance, so they behave like the static fields; both dialogs are
	 * reused while set.
	 */
	private ExitLoginDialog mExitLoginDialog;
	private LoginingDialog mLoginingDialog;
	/**
	 * Created on the first getInstance call and returned unchanged after that.
	 */
	private static DialogManager mDialogManager;
	
	/**
	 * Login-flow dialogs: each show closes any previous instance and builds a new one, and only
	 * the matching close method or closeAllDialog clears the field.
	 */
	private static LoginDialog mLoginDialog;
	private static RegByPhoneFirstDialog mRegByPhoneFirstDialog;
	private static RegByPhoneSecondDialog mRegByPhoneSecondDialog;
	private static RegByAccountDialog mRegByAccountDialog;
	private static FindPwdDialog mFindPwdDialog;
	private static ResetPwdDialog mResetPwdDialog;
	private static SelectUserDialog mSelectUserDialog;
	/**
	 * Post-login dialogs: each show builds a new instance, and a dismiss listener attached after
	 * show() clears the field when the dialog closes.
	 */
	private static AccountCenterDialog mAccountCenterDialog;
	private static GameCenterDialog mGameCenterDialog;
	private static SwitchAccountDialog mSwitchAccountDialog;  //切换账号dialog
	private static ExitGameDialog mExitGameDialog;//退出游戏Dialog
	private static PayRecordDialog mPayRecordDialog;//充值记录

	private static DepositBoxDialog mDepositBoxDialog;//保证金Dialog
	private static AccountSafetyDialog mAccountSafetyDialog;//账号Dialog
	private static BindSafetyDialog mBindSafetyDialog;//绑定手机和验证Dialog
	private static UpdatePwdDialog mUpdatePwdDialog;//重置密码和设置密码Dialog
	private static SelectDataDialog mSelectDataDialog;
	private static SelectAddressDialog mSelectAddressDialog;
	private static ChoosePhotoFromDialog mChoosePhotoFromDialog;
	private static PayCancelDialog mPayCancelDialog;
	private static CancelPayOverDialog mCancelPayOverDialog;
	/**
	 * Unlike its neighbours, this dialog is reused while the field is set instead of being rebuilt
	 * on each show.
	 */
	private static RefreshIdInfoDialog mRefreshIdInfoDialog;
	private static TipIdCardDialog mTipIdCardDialog;
	private static IDCardDialog mIdCardDialog;
	private static TipPayDialog mTipPayDialog;
	private static IDCardBackDoorDialog mIDCardBackDoorDialog;
	private static LoginBackDoorDialog mLoginBackDoorDialog;
	private static LBCZDialog mLBCZDialog;

	private DialogManager() {
		// Boolean.FALSE unboxes to false, so this branch never runs; it only leaves a reference to
		// AntilazyLoad in the constructor's code.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Lazily creates the shared manager; the private constructor leaves this as the way to get
	 * one.
	 */
	public static DialogManager getInstance() {
		if (mDialogManager == null) {
			mDialogManager = new DialogManager();
		}
		return mDialogManager;
	}

	/**
	 * The Context is used only when no dialog exists yet, so a reused dialog keeps the Context it
	 * was built with.
	 */
	public LoadingDialog showLoadingDialog(Context ctx, int stringId) {
		if (null == mLoadingDialog) {
			mLoadingDialog = new LoadingDialog(ctx);
		}

		// A stringId of 0 keeps the current text. For example, calling this with some id and then
		// again with 0 while the dialog is still up leaves the first message showing.
		if (stringId != 0)
			mLoadingDialog.setMessage(stringId);

		// When the dialog is dismissed from anywhere, this listener runs closeLoadingDialog. At
		// that point isShowing() is already false, so the call only nulls the field and the next
		// show builds a new dialog.
		mLoadingDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				closeLoadingDialog();
			}
		});

		mLoadingDialog.show();
		return mLoadingDialog;
	}

	/**
	 * Same lifecycle as the int variant, but the message is applied after show(). A null or empty
	 * msg keeps whatever text the dialog already has.
	 */
	public LoadingDialog showLoadingDialog(Context ctx, CharSequence msg) {
		if (null == mLoadingDialog) {
			mLoadingDialog = new LoadingDialog(ctx);
		}
		mLoadingDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				closeLoadingDialog();
			}
		});
		mLoadingDialog.show();
		if (!TextUtils.isEmpty(msg))
			mLoadingDialog.setMessage(msg);
		
		return mLoadingDialog;

	}

	/**
	 * Does nothing when no loading dialog exists or it is hidden, and the text is not stored for a
	 * later show.
	 */
	public void setLoadingDialogMessage(CharSequence msg) {
		if (null != mLoadingDialog && mLoadingDialog.isShowing())
			mLoadingDialog.setMessage(msg);
	}

	/**
	 * Accepts a null field and always ends with the field null, so it can be called repeatedly,
	 * including from the dialog's own dismiss listener.
	 */
	public void closeLoadingDialog() {
		if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
			// its late dismiss callback would otherwise close the next loading dialog
			mLoadingDialog.setOnDismissListener(null);
			mLoadingDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so a dialog that was dismissed some other
		// way is never reused.
		mLoadingDialog = null;
	}

	/**
	 * Closes and clears every dialog field this class holds. Each close method returns quietly
	 * when its field is null, so this can be called whatever is currently open.
	 */
	public void closeAllDialog() {
		closeLoadingDialog();
		closeLoginDialog();
		closeLoginingDialog();
		closeResetPwdDialog();
		closeRegByPhoneFirstDialog();
		closeRegByPhoneSecondDialog();
		closeRegByAccountDialog();
		closeFindPwdDialog();
		closeResetPwdDialog();
		closeGiftDialog();
		closeGiftKeyDialog();
		closeNoticeDialog();
		closeAccountCenterDialog();
		closeSwitchAccountDialog();
		closeExitGameDialog();
		closePayRecordDialog();
		closeDepositBoxDialog();
		closeAccountSafetyDialog();
		closeBindSafetyDialog();
		closeUpdatePwdDialog();
		closeSelectDataDialog();
		closeSelectAddressDialog();
		closeChoosePhotoFromDialog();
		closePayCancelDialog();
		closeCancelPayOverDialog();
		closeExitLoginDialog();
		closeRefreshIdInfoDialog();
		closeTipIdCardDialog();
		closeIdCardDialog();
		closeTipPayDialog();
		closeIDCardBackDoorDialog();
		closeGameCenterDialog();
		closeSelectUserDialog();
		closeLBCZDialog();
		closeLoginBackDoorDialog();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public LoginDialog showLoginDialog(Context ctx, String userName,
			String password) {
		if (null != mLoginDialog) {
			closeLoginDialog();
		}
		// No dismiss listener is attached, so if the dialog goes away on its own the field keeps
		// pointing at it until the next show or close.
		mLoginDialog = new LoginDialog(ctx, userName, password);
		mLoginDialog.customShow();
		return mLoginDialog;
	}
	
	/**
	 * Uses customDismiss to pair with the customShow in showLoginDialog; the field is cleared
	 * whether or not a dialog existed.
	 */
	public void closeLoginDialog() {
		if(null != mLoginDialog) {
			mLoginDialog.customDismiss();
		}
		mLoginDialog = null;
	}
	
	/**
	 * Unlike the login dialog, an existing instance is reused. In that case userName and both
	 * listeners passed here are ignored, and the dialog keeps the ones from its first creation.
	 */
	public void showLoginingDialog(Context ctx, String userName,
			OnClickListener switchListener, OnClickListener backDoorListener) {
		// Only this branch uses the arguments. After a dismiss, the listener below nulls the
		// field, so the next call builds a dialog from fresh arguments.
		if (null == mLoginingDialog) {
			mLoginingDialog = new LoginingDialog(ctx, userName, switchListener, backDoorListener);
		}
		// Attached again on every call, so a reused dialog still clears the field when it is
		// dismissed.
		mLoginingDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				closeLoginingDialog();
			}
		});
		mLoginingDialog.show();
	}

	/**
	 * The isShowing check matters when this runs from the dismiss listener, because the dialog is
	 * already gone by then and only the field needs clearing.
	 */
	public void closeLoginingDialog() {
		if (null != mLoginingDialog && mLoginingDialog.isShowing()) {
			mLoginingDialog.dismiss();
		}
		mLoginingDialog = null;
	}
	
	/**注册*/
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public RegByPhoneFirstDialog showRegByPhoneFirstDialog(Context ctx, String account, String code) {
		if (null != mRegByPhoneFirstDialog) {
			closeRegByPhoneFirstDialog();
		}
		mRegByPhoneFirstDialog = new RegByPhoneFirstDialog(ctx, account, code);
		mRegByPhoneFirstDialog.customShow();
		return mRegByPhoneFirstDialog;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public RegByPhoneSecondDialog showRegByPhoneSecondDialog(Context ctx, String account, String code) {
		if (null != mRegByPhoneSecondDialog) {
			closeRegByPhoneSecondDialog();
		}
		mRegByPhoneSecondDialog = new RegByPhoneSecondDialog(ctx, account, code);
		mRegByPhoneSecondDialog.customShow();
		return mRegByPhoneSecondDialog;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public RegByAccountDialog showRegByAccountDialog(Context ctx) {
		if (null != mRegByAccountDialog) {
			closeRegByAccountDialog();
		}
		mRegByAccountDialog = new RegByAccountDialog(ctx);
		mRegByAccountDialog.customShow();
		return mRegByAccountDialog;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public FindPwdDialog showFindPwdDialog(Context ctx) {
		if (null != mFindPwdDialog) {
			closeFindPwdDialog();
		}
		mFindPwdDialog = new FindPwdDialog(ctx);
		mFindPwdDialog.customShow();
		return mFindPwdDialog;
	}
	
	/**
	 * The password string is handed to the new dialog as given.
	 */
	public ResetPwdDialog showResetPwdDialog(Context ctx, String password){
		if(null != mResetPwdDialog){
			closeResetPwdDialog();
		}
		mResetPwdDialog = new ResetPwdDialog(ctx, password);
		mResetPwdDialog.customShow();
		return mResetPwdDialog;
	}
	
	/**
	 * The account list is passed to the dialog as given; this method neither filters nor checks
	 * it.
	 */
	public SelectUserDialog showSelectUserDialog(Context ctx, ArrayList<UserName> AccountArrayList) {
		if (null != mSelectUserDialog) {
			closeSelectUserDialog();
		}
		mSelectUserDialog = new SelectUserDialog(ctx, AccountArrayList);
		mSelectUserDialog.customShow();
		return mSelectUserDialog;
	}

	/**
	 * Like the other login-flow close methods, this uses customDismiss and clears the field
	 * whether or not a dialog was present.
	 */
	public void closeRegByPhoneFirstDialog() {
		if (null != mRegByPhoneFirstDialog) {
			mRegByPhoneFirstDialog.customDismiss();
		}
		mRegByPhoneFirstDialog = null;
	}

	public void closeRegByPhoneSecondDialog() {
		if (null != mRegByPhoneSecondDialog) {
			mRegByPhoneSecondDialog.customDismiss();
		}
		mRegByPhoneSecondDialog = null;
	}

	public void closeRegByAccountDialog() {
		if (null != mRegByAccountDialog) {
			mRegByAccountDialog.customDismiss();
		}
		mRegByAccountDialog = null;
	}

	public void closeFindPwdDialog() {
		if (null != mFindPwdDialog) {
			mFindPwdDialog.customDismiss();
		}
		mFindPwdDialog = null;
	}

	public void closeResetPwdDialog() {
		if (null != mResetPwdDialog) {
			mResetPwdDialog.customDismiss();
		}
		mResetPwdDialog = null;
	}

	public void closeSelectUserDialog() {
		if (null != mSelectUserDialog) {
			mSelectUserDialog.customDismiss();
		}
		mSelectUserDialog = null;
	}
	
	/**账号中心*/
	public AccountCenterDialog showAccountCenterDialog(Context ctx) {
		if (null != mAccountCenterDialog) {
			// the replaced dialog's dismiss listener would otherwise close the new one (so in every
			// replace-on-show below)
			mAccountCenterDialog.setOnDismissListener(null);
			closeAccountCenterDialog();
		}
		// A new dialog is built on every call, so state from the previous instance is not carried
		// over.
		mAccountCenterDialog = new AccountCenterDialog(ctx);
		mAccountCenterDialog.show();
		mAccountCenterDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				closeAccountCenterDialog();
			}
		});
		return mAccountCenterDialog;
	}

	/**
	 * Does nothing unless the account center is currently showing, so a phone number passed while
	 * it is closed is dropped.
	 */
	public void refreshAccountCenterBindStatus(String phone) {
		if (isAccountCenterDialogShow()) {
			mAccountCenterDialog.refreshBindPhoneStatus(phone);
		}
	}

	/**
	 * Forwards to the same refreshUserInfo call as refreshAccountCenterUserInfo, and only while
	 * the dialog is showing.
	 */
	public void refreshAccountCenterDialog(PersonalInfo info) {
		if (isAccountCenterDialogShow()) {
			mAccountCenterDialog.refreshUserInfo(info);
		}
	}

	/**
	 * Without a visible account center, info is ignored rather than queued.
	 */
	public void refreshAccountCenterUserInfo(PersonalInfo info) {
		if (isAccountCenterDialogShow()) {
			mAccountCenterDialog.refreshUserInfo(info);
		}
	}
	
	
	/**游戏中心*/
	public GameCenterDialog showGameCenterDialog(Context ctx) {
		if (null != mGameCenterDialog) {
			mGameCenterDialog.setOnDismissListener(null);
			closeGameCenterDialog();
		}
		mGameCenterDialog = new GameCenterDialog(ctx);
		mGameCenterDialog.show();
		mGameCenterDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				closeGameCenterDialog();
			}
		});
		return mGameCenterDialog;
	}
	
	/**切换账号*/
	public SwitchAccountDialog showSwitchAccountDialog(Context ctx) {
		if (null != mSwitchAccountDialog) {
			mSwitchAccountDialog.setOnDismissListener(null);
			closeSwitchAccountDialog();
		}
		mSwitchAccountDialog = new SwitchAccountDialog(ctx);
		mSwitchAccountDialog.show();
		mSwitchAccountDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				closeSwitchAccountDialog();
			}
		});
		return mSwitchAccountDialog;
	}
	
	/**退出界面*/
	public ExitGameDialog showExitGameDialog(Context ctx) {
		if (null != mExitGameDialog) {
			mExitGameDialog.setOnDismissListener(null);
			closeExitGameDialog();
		}
		mExitGameDialog = new ExitGameDialog(ctx);
		mExitGameDialog.show();
		mExitGameDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				closeExitGameDialog();
			}
		});
		return mExitGameDialog;
	}

	/**充值记录*/
	public PayRecordDialog showPayRecordDialog(Context ctx) {
		if (null != mPayRecordDialog) {
			mPayRecordDialog.setOnDismissListener(null);
			closePayRecordDialog();
		}
		mPayRecordDialog = new PayRecordDialog(ctx);
		mPayRecordDialog.show();
		mPayRecordDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				closePayRecordDialog();
			}
		});
		return mPayRecordDialog;
	}	
	/**保证金*/
	public DepositBoxDialog showDepositBoxDialog(Context ctx) {
		if (null != mDepositBoxDialog) {
			mDepositBoxDialog.setOnDismissListener(null);
			closeDepositBoxDialog();
		}
		mDepositBoxDialog = new DepositBoxDialog(ctx);
		mDepositBoxDialog.show();
		mDepositBoxDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				closeDepositBoxDialog();
			}
		});
		return mDepositBoxDialog;
	}	
	/**账号安全*/
	public AccountSafetyDialog showAccountSafetyDialog(Context ctx,String phone,String userName) {
		if (null != mAccountSafetyDialog) {
			mAccountSafetyDialog.setOnDismissListener(null);
			closeAccountSafetyDialog();
		}
		mAccountSafetyDialog = new AccountSafetyDialog(ctx,phone,userName);
		mAccountSafetyDialog.show();
		mAccountSafetyDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				closeAccountSafetyDialog();
			}
		});
		return mAccountSafetyDialog;
	}	
	/**手机绑定*/
	public BindSafetyDialog showBindSafetyDialog(Context ctx,String phone,String userName) {
		if (null != mBindSafetyDialog) {
			mBindSafetyDialog.setOnDismissListener(null);
			closeBindSafetyDialog();
		}
		mBindSafetyDialog = new BindSafetyDialog(ctx,phone,userName);
		mBindSafetyDialog.show();
		mBindSafetyDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				closeBindSafetyDialog();
			}
		});
		return mBindSafetyDialog;
	}
	
	/**发布公告*/
	public NoticeDialog showNoticeDialog(Context ctx,String url) {
		if (null != mNoticeDialog) {
			mNoticeDialog.setOnDismissListener(null);
			closeNoticeDialog();
		}
		mNoticeDialog = new NoticeDialog(ctx,url);
		mNoticeDialog.show();
		mNoticeDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				closeNoticeDialog();
			}
		});
		return mNoticeDialog;
	}	
	
	/**修改密码*/
	public UpdatePwdDialog showUpdatePwdDialog(Context ctx) {
		if (null != mUpdatePwdDialog) {
			mUpdatePwdDialog.setOnDismissListener(null);
			closeUpdatePwdDialog();
		}
		mUpdatePwdDialog = new UpdatePwdDialog(ctx);
		mUpdatePwdDialog.show();
		mUpdatePwdDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				closeUpdatePwdDialog();
			}
		});
		return mUpdatePwdDialog;
	}	
	
	/**日期选择*/
	public SelectDataDialog showSelectDataDialog(Context ctx,String currentTime,SelectDataCallBack selectDataCallBack) {
		if (null != mSelectDataDialog) {
			mSelectDataDialog.setOnDismissListener(null);
			closeSelectDataDialog();
		}
		mSelectDataDialog = new SelectDataDialog(ctx,currentTime,selectDataCallBack);
		mSelectDataDialog.show();
		mSelectDataDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				closeSelectDataDialog();
			}
		});
		return mSelectDataDialog;
	}	
	
	/**地址选择*/
	public SelectAddressDialog showSelectAddressDialog(Context ctx, String cityId ,SelectAddressCallBack selectAddressCallBack) {
		if (null != mSelectAddressDialog) {
			mSelectAddressDialog.setOnDismissListener(null);
			closeSelectAddressDialog();
		}
		mSelectAddressDialog = new SelectAddressDialog(ctx, cityId, selectAddressCallBack);
		mSelectAddressDialog.show();
		mSelectAddressDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				closeSelectAddressDialog();
			}
		});
		return mSelectAddressDialog;
	}	
	/**照片选择*/
	public ChoosePhotoFromDialog showChoosePhotoFromDialog(Context ctx,ChoosePhotoFromCallBack callBack) {
		if (null != mChoosePhotoFromDialog) {
			mChoosePhotoFromDialog.setOnDismissListener(null);
			closeChoosePhotoFromDialog();
		}
		mChoosePhotoFromDialog = new ChoosePhotoFromDialog(ctx,callBack);
		mChoosePhotoFromDialog.show();
		mChoosePhotoFromDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				closeChoosePhotoFromDialog();
			}
		});
		return mChoosePhotoFromDialog;
	}

	/**
	 * back is handed to the dialog; the old instance's listener is detached first, so closing it
	 * cannot clear the new dialog.
	 */
	public PayCancelDialog showPayCancelDialog(Context ctx, ActionCallBack back) {
		if (null != mPayCancelDialog) {
			mPayCancelDialog.setOnDismissListener(null);
			closePayCancelDialog();
		}
		mPayCancelDialog = new PayCancelDialog(ctx, back);
		mPayCancelDialog.show();
		mPayCancelDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				closePayCancelDialog();
			}
		});
		return mPayCancelDialog;
	}

	/**
	 * Same replace-on-show pattern as the pay-cancel dialog, with its own callback and field.
	 */
	public CancelPayOverDialog showCancelPayOverDialog(Context ctx, ActionCallBack back) {
		if (null != mCancelPayOverDialog) {
			mCancelPayOverDialog.setOnDismissListener(null);
			closeCancelPayOverDialog();
		}
		mCancelPayOverDialog = new CancelPayOverDialog(ctx, back);
		mCancelPayOverDialog.show();
		mCancelPayOverDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				closeCancelPayOverDialog();
			}
		});
		return mCancelPayOverDialog;
	}
	
	/**
	 * The dialog's own dismiss listener also calls this method, so it must stay callable with a
	 * null field or an already dismissed dialog. dismiss() is called without an isShowing check.
	 */
	public void closeAccountCenterDialog() {
		if (null != mAccountCenterDialog) {
			mAccountCenterDialog.dismiss();
		}
		mAccountCenterDialog = null;
	}
	
	/**
	 * Clears the field in every case, so the next showAccountSafetyDialog starts from nothing.
	 */
	public void closeAccountSafetyDialog() {
		if (null != mAccountSafetyDialog) {
			mAccountSafetyDialog.dismiss();
		}
		mAccountSafetyDialog = null;
	}
	
	public void closeBindSafetyDialog() {
		if (null != mBindSafetyDialog) {
			mBindSafetyDialog.dismiss();
		}
		mBindSafetyDialog = null;
	}
	
	/**
	 * Like the other post-login close methods, this is also reached from the dialog's dismiss
	 * listener.
	 */
	public void closePayCancelDialog() {
		if (null != mPayCancelDialog) {
			mPayCancelDialog.dismiss();
		}
		mPayCancelDialog = null;
	}
	
	public void closeCancelPayOverDialog() {
		if (null != mCancelPayOverDialog) {
			mCancelPayOverDialog.dismiss();
		}
		mCancelPayOverDialog = null;
	}
	/**
	 * Reused while the field is set, so listener is taken only when the dialog is created, and
	 * later calls keep the first listener.
	 */
	public void showExitLoginDialog(Context ctx,OnClickListener listener) {
		if (null == mExitLoginDialog) {
			mExitLoginDialog = new ExitLoginDialog(ctx, listener);
		}
		// Re-attached on each show so that any dismissal nulls the field and the next call picks
		// up a new listener.
		mExitLoginDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				closeExitLoginDialog();
			}
		});
		mExitLoginDialog.show();
	}
	/**
	 * The isShowing guard covers the listener path, where the dialog is already dismissed and only
	 * the field is cleared.
	 */
	public void closeExitLoginDialog() {
		if (null != mExitLoginDialog && mExitLoginDialog.isShowing()) {
			mExitLoginDialog.dismiss();
		}
		mExitLoginDialog = null;
	}


	/**
	 * Also called from the dismiss listener in showRefreshIdInfoDialog, where the dialog is no
	 * longer showing.
	 */
	public void closeRefreshIdInfoDialog() {
		if (null != mRefreshIdInfoDialog && mRefreshIdInfoDialog.isShowing()) {
			mRefreshIdInfoDialog.dismiss();
		}
		mRefreshIdInfoDialog = null;
	}
	/**刷新用户信息*/
	public RefreshIdInfoDialog showRefreshIdInfoDialog(Context ctx, CharSequence msg,boolean isPaying,ActionCallBack payCallBack) {
		// isPaying and payCallBack are used only when the dialog is created. On a reused instance
		// they are ignored, though msg is still applied.
		if (null == mRefreshIdInfoDialog) {
			mRefreshIdInfoDialog = new RefreshIdInfoDialog(ctx,isPaying, payCallBack);
		}
		mRefreshIdInfoDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				closeRefreshIdInfoDialog();
			}
		});
		mRefreshIdInfoDialog.show();
		// Set after show(); a null or empty msg keeps the current text.
		if (!TextUtils.isEmpty(msg))
			mRefreshIdInfoDialog.setMessage(msg);
		
		return mRefreshIdInfoDialog;
	}
	
	/**
	 * The dialog's listener calls this too, and whichever call comes second finds the field
	 * already null or the dialog already dismissed.
	 */
	public void closeTipIdCardDialog() {
		if (null != mTipIdCardDialog) {
			mTipIdCardDialog.dismiss();
		}
		mTipIdCardDialog = null;
	}
	/**验证对话框*/
	public TipIdCardDialog showTipIdCardDialog(Context ctx,boolean isPaying,ActionCallBack back,String username) {
		if (null != mTipIdCardDialog) {
			// the replaced dialog's dismiss listener would otherwise close the new one
			mTipIdCardDialog.setOnDismissListener(null);
			closeTipIdCardDialog();
		}
		mTipIdCardDialog = new TipIdCardDialog(ctx ,isPaying,back,username);
		mTipIdCardDialog.show();
		mTipIdCardDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				closeTipIdCardDialog();
			}
		});
		
		return mTipIdCardDialog;
	}
	
	
	/**
	 * The receiver is unregistered before dismissing. A direct call unregisters it, dismisses and
	 * nulls the field, so the listener's later call finds null and skips this block. A user
	 * dismissal goes through the listener once, so either way the receiver is unregistered once
	 * per dialog.
	 */
	public void closeTipPayDialog() {
		if (null != mTipPayDialog) {
			mTipPayDialog.unregisterReceiver();
			mTipPayDialog.dismiss();
		}
		mTipPayDialog = null;
	}
	
	/**充值等待*/
	public TipPayDialog showTipPayDialog(Context ctx,ActionCallBack back) {
		if (null != mTipPayDialog) {
			// Detaching the old listener also keeps the old dialog's close from unregistering the
			// receiver of the dialog built next.
			mTipPayDialog.setOnDismissListener(null);
			closeTipPayDialog();
		}
		mTipPayDialog = new TipPayDialog(ctx, back);
		mTipPayDialog.show();
		mTipPayDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				closeTipPayDialog();
			}
		});
		
		return mTipPayDialog;
	}
	
	/**
	 * Clears the field even when nothing was open, so the next showIdCardDialog always builds a
	 * new dialog.
	 */
	public void closeIdCardDialog() {
		if (null != mIdCardDialog) {
			mIdCardDialog.dismiss();
		}
		mIdCardDialog = null;
	}
	
	/**身份证验证*/
	public IDCardDialog showIdCardDialog(Context ctx,ActionCallBack back,int from,boolean isEdit,String name,String idCard,String username) {
		if (null != mIdCardDialog) {
			mIdCardDialog.setOnDismissListener(null);
			closeIdCardDialog();
		}
		mIdCardDialog = new IDCardDialog(ctx,back,from,isEdit,name,idCard,username);
		mIdCardDialog.show();
		mIdCardDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				closeIdCardDialog();
			}
		});
		
		return mIdCardDialog;
	}
	
	/**是否有登录后的界面正在显示*/
	public boolean isAfterLandingShow(){
		return isGameCenterDialogShow() || isLBCZDialogShow() || isGiftDialogShow() || isGiftKeyDialogShow() || isNoticeDialogShow() || isAccountCenterDialogShow() || isSwitchAccountDialogShow() || isPayRecordDialogShow()
				 || isDepositBoxDialogShow() || isAccountSafetyDialogShow() || isBindSafetyDialogShow() || isUpdatePwdDialogShow() || isSelectDataDialogShow() || isSelectAddressDialogShow() || isChoosePhotoFromDialogShow() || isPayCancelDialogShow()
				 || isCancelPayOverDialogShow() || isExitLoginDialogShow() || isRefreshIdInfoDialogShow() || isTipIdCardDialogShow() || isIdCardDialogShow() || isTipPayDialogShow();
	}
	
	
	/**
	 * Returns false for a null field, and also for a field whose dialog exists but is no longer
	 * showing.
	 */
	public boolean isLoginingDialogShow(){
		boolean isShow = false;
		if(null != mLoginingDialog){
			isShow = mLoginingDialog.isShowing();
		}
		return isShow;
	}
	
	/**
	 * Same shape as the other is-showing checks: null means false, otherwise the dialog's own
	 * isShowing().
	 */
	public boolean isExitGameDialogShow() {
		boolean isShow = false;
		if (null != mExitGameDialog ) {
			isShow = mExitGameDialog.isShowing();
		}
		return isShow;
	}
	
	public boolean isGameCenterDialogShow() {
		boolean isShow = false;
		if (null != mGameCenterDialog) {
			isShow = mGameCenterDialog.isShowing();
		}
		return isShow;
	}
	
	/**
	 * Used by the account center refresh methods to decide whether to forward data.
	 */
	public boolean isAccountCenterDialogShow() {
		boolean isShow = false;
		if (null != mAccountCenterDialog) {
			isShow = mAccountCenterDialog.isShowing();
		}
		return isShow;
	}
	public boolean isLBCZDialogShow() {
		boolean isShow = false;
		if (null != mLBCZDialog) {
			isShow = mLBCZDialog.isShowing();
		}
		return isShow;
	}
	
	public boolean isGiftDialogShow() {
		boolean isShow = false;
		if (null != mGiftDialog) {
			isShow = mGiftDialog.isShowing();
		}
		return isShow;
	}
	
	public boolean isGiftKeyDialogShow() {
		boolean isShow = false;
		if (null != mGiftKeyDialog) {
			isShow = mGiftKeyDialog.isShowing();
		}
		return isShow;
	}
	
	public boolean isNoticeDialogShow() {
		boolean isShow = false;
		if (null != mNoticeDialog) {
			isShow = mNoticeDialog.isShowing();
		}
		return isShow;
	}	
	
	public boolean isSwitchAccountDialogShow() {
		boolean isShow = false;
		if (null != mSwitchAccountDialog) {
			isShow = mSwitchAccountDialog.isShowing();
		}
		return isShow;
	}
	
	public boolean isPayRecordDialogShow() {
		boolean isShow = false;
		if (null != mPayRecordDialog) {
			isShow = mPayRecordDialog.isShowing();
		}
		return isShow;
	}
	public boolean isDepositBoxDialogShow() {
		boolean isShow = false;
		if (null != mDepositBoxDialog) {
			isShow = mDepositBoxDialog.isShowing();
		}
		return isShow;
	}
	public boolean isAccountSafetyDialogShow() {
		boolean isShow = false;
		if (null != mAccountSafetyDialog) {
			isShow = mAccountSafetyDialog.isShowing();
		}
		return isShow;
	}
	public boolean isBindSafetyDialogShow() {
		boolean isShow = false;
		if (null != mBindSafetyDialog) {
			isShow = mBindSafetyDialog.isShowing();
		}
		return isShow;
	}
	
	public boolean isUpdatePwdDialogShow() {
		boolean isShow = false;
		if (null != mUpdatePwdDialog) {
			isShow = mUpdatePwdDialog.isShowing();
		}
		return isShow;
	}
	
	public boolean isSelectDataDialogShow() {
		boolean isShow = false;
		if (null != mSelectDataDialog) {
			isShow = mSelectDataDialog.isShowing();
		}
		return isShow;
	}
	public boolean isSelectAddressDialogShow() {
		boolean isShow = false;
		if (null != mSelectAddressDialog) {
			isShow = mSelectAddressDialog.isShowing();
		}
		return isShow;
	}
	public boolean isChoosePhotoFromDialogShow() {
		boolean isShow = false;
		if (null != mChoosePhotoFromDialog) {
			isShow = mChoosePhotoFromDialog.isShowing();
		}
		return isShow;
	}
	public boolean isPayCancelDialogShow() {
		boolean isShow = false;
		if (null != mPayCancelDialog) {
			isShow = mPayCancelDialog.isShowing();
		}
		return isShow;
	}
	public boolean isCancelPayOverDialogShow() {
		boolean isShow = false;
		if (null != mCancelPayOverDialog) {
			isShow = mCancelPayOverDialog.isShowing();
		}
		return isShow;
	}
	public boolean isExitLoginDialogShow() {
		boolean isShow = false;
		if (null != mExitLoginDialog) {
			isShow = mExitLoginDialog.isShowing();
		}
		return isShow;
	}
	public boolean isRefreshIdInfoDialogShow() {
		boolean isShow = false;
		if (null != mRefreshIdInfoDialog) {
			isShow = mRefreshIdInfoDialog.isShowing();
		}
		return isShow;
	}
	public boolean isTipIdCardDialogShow() {
		boolean isShow = false;
		if (null != mTipIdCardDialog) {
			isShow = mTipIdCardDialog.isShowing();
		}
		return isShow;
	}
	public boolean isIdCardDialogShow() {
		boolean isShow = false;
		if (null != mIdCardDialog) {
			isShow = mIdCardDialog.isShowing();
		}
		return isShow;
	}
	public boolean isTipPayDialogShow() {
		boolean isShow = false;
		if (null != mTipPayDialog) {
			isShow = mTipPayDialog.isShowing();
		}
		return isShow;
	}
	
	/**
	 * Not part of isAfterLandingShow; callers must ask about this dialog separately.
	 */
	public boolean isIDCardBackDoorDialogShow() {
		boolean isShow = false;
		if (null != mIDCardBackDoorDialog) {
			isShow = mIDCardBackDoorDialog.isShowing();
		}
		return isShow;
	}
	
	/**
	 * Dismisses without an isShowing check and always nulls the field; the game center's dismiss
	 * listener calls this as well.
	 */
	public void closeGameCenterDialog() {
		if (null != mGameCenterDialog) {
			mGameCenterDialog.dismiss();
		}
		mGameCenterDialog = null;
	}
	
	/**
	 * Shared by closeAllDialog, the LBCZ dismiss listener and direct callers.
	 */
	public void closeLBCZDialog() {
		if (null != mLBCZDialog) {
			mLBCZDialog.dismiss();
		}
		mLBCZDialog = null;
	}
	
	public void closeGiftDialog() {
		if (null != mGiftDialog) {
			mGiftDialog.dismiss();
		}
		mGiftDialog = null;
	}
	
	public void closeGiftKeyDialog() {
		if (null != mGiftKeyDialog) {
			mGiftKeyDialog.dismiss();
		}
		mGiftKeyDialog = null;
	}
	
	public void closeSwitchAccountDialog() {
		if (null != mSwitchAccountDialog) {
			mSwitchAccountDialog.dismiss();
		}
		mSwitchAccountDialog = null;
	}
	
	public void closeNoticeDialog() {
		if (null != mNoticeDialog) {
			mNoticeDialog.dismiss();
		}
		mNoticeDialog = null;
	}
	public void closeExitGameDialog() {
		if (null != mExitGameDialog) {
			mExitGameDialog.dismiss();
		}
		mExitGameDialog = null;
	}
	public void closePayRecordDialog() {
		if (null != mPayRecordDialog) {
			mPayRecordDialog.dismiss();
		}
		mPayRecordDialog = null;
	}
	public void closeDepositBoxDialog() {
		if (null != mDepositBoxDialog) {
			mDepositBoxDialog.dismiss();
		}
		mDepositBoxDialog = null;
	}
	
	public void closeUpdatePwdDialog() {
		if (null != mUpdatePwdDialog) {
			mUpdatePwdDialog.dismiss();
		}
		mUpdatePwdDialog = null;
	}
	
	public void closeSelectDataDialog() {
		if (null != mSelectDataDialog) {
			mSelectDataDialog.dismiss();
		}
		mSelectDataDialog = null;
	}
	public void closeSelectAddressDialog() {
		if (null != mSelectAddressDialog) {
			mSelectAddressDialog.dismiss();
		}
		mSelectAddressDialog = null;
	}
	public void closeChoosePhotoFromDialog() {
		if (null != mChoosePhotoFromDialog) {
			mChoosePhotoFromDialog.dismiss();
		}
		mChoosePhotoFromDialog = null;
	}
	/**
	 * Also run by the dismiss listener attached in showIDCardBackDoorDialog.
	 */
	public void closeIDCardBackDoorDialog() {
		if (null != mIDCardBackDoorDialog) {
			mIDCardBackDoorDialog.dismiss();
		}
		mIDCardBackDoorDialog = null;
	}

	
	/**身份证验证后门*/
	public IDCardBackDoorDialog showIDCardBackDoorDialog(Context ctx) {
		// Even though this back-door dialog is in the login package, it uses the post-login
		// lifecycle: show() plus a dismiss listener, not customShow.
		if (null != mIDCardBackDoorDialog) {
			mIDCardBackDoorDialog.setOnDismissListener(null);
			closeIDCardBackDoorDialog();
		}
		mIDCardBackDoorDialog = new IDCardBackDoorDialog(ctx);
		mIDCardBackDoorDialog.show();
		mIDCardBackDoorDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				closeIDCardBackDoorDialog();
			}
		});
		return mIDCardBackDoorDialog;
	}
	
	/**登录后门*/
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public LoginBackDoorDialog showLoginBackDoorDialog(Context ctx) {
		// Like the login dialogs, it is replaced through customShow and gets no dismiss listener,
		// so only closeLoginBackDoorDialog or closeAllDialog clears the field.
		if (null != mLoginBackDoorDialog) {
			closeLoginBackDoorDialog();
		}
		mLoginBackDoorDialog = new LoginBackDoorDialog(ctx );
		mLoginBackDoorDialog.customShow();
		return mLoginBackDoorDialog;
	}
	
	/**
	 * title and url are forwarded to the dialog unchanged. It is replaced on every call like the
	 * other post-login dialogs.
	 */
	public LBCZDialog showLBCZDialog(Context ctx,String title,String url) {
		if (null != mLBCZDialog) {
			mLBCZDialog.setOnDismissListener(null);
			closeLBCZDialog();
		}
		mLBCZDialog = new LBCZDialog(ctx,title,url);
		mLBCZDialog.show();
		mLBCZDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				closeLBCZDialog();
			}
		});
		return mLBCZDialog;
	}

	
	/**
	 * Pairs customDismiss with the customShow in showLoginBackDoorDialog.
	 */
	public void closeLoginBackDoorDialog() {
		if (null != mLoginBackDoorDialog) {
			mLoginBackDoorDialog.customDismiss();
		}
		mLoginBackDoorDialog = null;
		
	}

	/**
	 * Static like the fields at the top of the class; closeAllDialog and isAfterLandingShow use
	 * them too.
	 */
	private static GiftDialog mGiftDialog;
	private static GiftKeyDialog mGiftKeyDialog;
	private static NoticeDialog mNoticeDialog;
	
	/**礼包*/
	public GiftDialog showGiftDialog(Context ctx) {
		// Detaching the old listener before closing keeps the old gift dialog's dismissal from
		// clearing the new one.
		if (null != mGiftDialog) {
			mGiftDialog.setOnDismissListener(null);
			closeGiftDialog();
		}
		mGiftDialog = new GiftDialog(ctx);
		mGiftDialog.show();
		mGiftDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				closeGiftDialog();
			}
		});
		return mGiftDialog;
	}
	/**礼包CDkey*/
	public GiftKeyDialog showGiftKeyDialog(Context ctx,String action) {
		// action is forwarded unchanged, and each call builds a new key dialog with the latest
		// value.
		if (null != mGiftKeyDialog) {
			mGiftKeyDialog.setOnDismissListener(null);
			closeGiftKeyDialog();
		}
		mGiftKeyDialog = new GiftKeyDialog(ctx,action);
		mGiftKeyDialog.show();
		mGiftKeyDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				closeGiftKeyDialog();
			}
		});
		return mGiftKeyDialog;
	}

}
