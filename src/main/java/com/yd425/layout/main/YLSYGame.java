/*
 * Serves as the static entry point a game calls to drive the SDK. Authorization must succeed
 * first: it loads the parameters into YLSYSContants, copies the resource package and sets the
 * isInited flag that login checks. Callbacks passed to each call are stored in CallBackManager so
 * that later dialogs and activities can report results. Login state lives in UserHelper, which
 * isLogin, getUserInfo, pay and submitUserGameRole read and logoutAccount clears along with open
 * activities, dialogs and the float window. Two keys in the YLBackDoor.ini asset control the
 * special-service flag and whether login tries an automatic login first.
 */
package com.yd425.layout.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.PayOrderInfo;
import com.yd425.layout.bean.UserInfo;
import com.yd425.layout.callback.AuthCallBack;
import com.yd425.layout.callback.ExitCallBack;
import com.yd425.layout.callback.LoginCallBack;
import com.yd425.layout.callback.LogoutAccountCallBack;
import com.yd425.layout.callback.PayCallBack;
import com.yd425.layout.callback.RegisterCallBack;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.constant.FileConstants;
import com.yd425.layout.constant.FixVersionConstants;
import com.yd425.layout.constant.VersionConstants;
import com.yd425.layout.constant.YLSYSContants;
import com.yd425.layout.control.SubmitRoleControl;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.database.YLAppSharedPreferences;
import com.yd425.layout.manager.CallBackManager;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.manager.FloatWindowManager;
import com.yd425.layout.manager.TipManager;
import com.yd425.layout.manager.YLActivityManager;
import com.yd425.layout.receiver.HomeListenerReceiver;
import com.yd425.layout.util.CheckUtil;
import com.yd425.layout.util.FileUtil;
import com.yd425.layout.util.LogUtil;
import com.yd425.layout.util.Md5Util;
import com.yd425.layout.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * API入口类
 */
public class YLSYGame {

	/**
	 * Set only by authorization: true once every parameter has loaded and the resource package is
	 * ready, false after any failure; login refuses to proceed while it is false.
	 */
	private static boolean isInited = false;

	public YLSYGame() {
		// Boolean.FALSE unboxes to false, so the body never runs; it only leaves a reference to
		// AntilazyLoad in the constructor.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 初始化
	 * 
	 * @param param 初始化参数
	 * @param callBack 初始化回调接口
	 */
	public static void authorization(Context context, HashMap<String, String> param, AuthCallBack callBack) {
		// Stored before parsing so that the failure paths below can still report through this same
		// callback.
		CallBackManager.getInstance().setAuthCallBack(callBack);
		// Any exception from here on ends in onAuthFailed with isInited false, for example
		// parseInt on a missing Screentype; missing FullScreen or Switch values simply parse as
		// false.
		try {
			// 屏幕类型
			int screenType = Integer.parseInt(param.get("Screentype"));
			boolean isFullScreen = Boolean.parseBoolean(param.get("FullScreen"));
			// 是否开启开关
			boolean isOnSwitch = Boolean.valueOf(param.get("Switch"));
			String pid = param.get("Pid");
			String pKey = param.get("PKey");
			String version = param.get("Version");
			String introduction = param.get("Introduction");
			String soucoinId = param.get("SourceId");
			String other = param.get("Other");
			String resApkPath = param.get("ResApkPath");
			// Runs before any value is stored, so a resource failure leaves YLSYSContants
			// unchanged by this call.
			initResourceApk(context, resApkPath);
			checkSpecailService(context);
			// 初始化游戏数据
			YLSYSContants.PID = pid;
			YLSYSContants.PKEY = pKey;
			YLSYSContants.FULL_SCREEN = isFullScreen;
			YLSYSContants.SCREEN_TYPE = screenType;
			YLSYSContants.SWITCH_FUNCTION = isOnSwitch;
			YLSYSContants.PACKAGE_NAME = context.getPackageName();
			String saveIntroduction = YLAppSharedPreferences.getInstance(context).loadKey(YLAppSharedPreferences.INTRODUCTION);
			String saveOther = YLAppSharedPreferences.getInstance(context).loadKey(YLAppSharedPreferences.OTHER);
			String saveSoucoinId = YLAppSharedPreferences.getInstance(context).loadKey(YLAppSharedPreferences.SOURCEID);
			// The saved values replace the passed ones only when the caller gave no Introduction
			// or "0" and a non-"0" one was saved earlier; e.g. Introduction "0" with saved "abc"
			// yields "abc", and Other and SourceId then also come from storage even if the caller
			// supplied them.
			if ((TextUtils.isEmpty(introduction) || introduction.equals("0"))
					&& !TextUtils.isEmpty(saveIntroduction) && !saveIntroduction.equals("0")) {
				introduction = saveIntroduction;
				other = saveOther;
				soucoinId = saveSoucoinId;
			}
			// The chosen values are written back, so a saved introduction carries over to later
			// calls that pass none or "0".
			YLAppSharedPreferences.getInstance(context).saveKey(YLAppSharedPreferences.SOURCEID, soucoinId);
			YLAppSharedPreferences.getInstance(context).saveKey(YLAppSharedPreferences.INTRODUCTION, introduction);
			YLAppSharedPreferences.getInstance(context).saveKey(YLAppSharedPreferences.OTHER, other);
			YLSYSContants.INTRODUCTION = introduction;
			YLSYSContants.SOURCEID = soucoinId;
			YLSYSContants.OTHER = other;
		} catch (BaseYLException e) {
			e.printStackTrace();
			isInited = false;
			if (CallBackManager.getInstance().getAuthCallBack() != null)
				CallBackManager.getInstance().getAuthCallBack().onAuthFailed();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			isInited = false;
			if (CallBackManager.getInstance().getAuthCallBack() != null)
				CallBackManager.getInstance().getAuthCallBack().onAuthFailed();
			return;
		}

		// Reached only when nothing threw; the Home-key receiver is registered before success is
		// reported.
		isInited = true;
		initHomeListener(context);
		if (CallBackManager.getInstance().getAuthCallBack() != null)
			CallBackManager.getInstance().getAuthCallBack().onAuthSuccess();
	}

	/**
	 * 从assets配置读取特殊服务开关，读取失败时为关闭
	 */
	private static void checkSpecailService(Context context) {
		InputStream in = null;
		boolean isSpecailService = false;
		try {
			Properties pro = new Properties();
			String fileName = "YLBackDoor.ini";
			in = context.getResources().getAssets().open(fileName);
			pro.load(in);
			// A missing file or key throws (open fails, or get returns null before toString), the
			// exception is only logged, and the flag stays false.
			String isOpen = pro.get("isSpecialService").toString();
			isSpecailService = Boolean.parseBoolean(isOpen);
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Written even after a failed read, so an earlier true is reset to false.
		YLSYSContants.IS_SPECAIL_SERVICE = isSpecailService;
	}

	/**
	 * 【SDK必调接口】
	 * <p>
	 * 关闭SDK浮标，在Activity的onStop方法中调用
	 * </p>
	 * 
	 * @param activity 调用SDK浮标的Activity
	 */
	public static void closeSdkFloatWindow(Activity activity) {
		// Releases every float view held by the manager, whatever activity is passed.
		FloatWindowManager.getInstance().releaseAllViews();
	}

	/**
	 * 退出游戏
	 * 
	 * @param context
	 * @param callBack 退出游戏回调接口
	 */
	public static void exit(Context context, ExitCallBack callBack) {
		CallBackManager.getInstance().setExitCallBack(callBack);
		// The callback is stored before the dialog opens so it is in place when the dialog
		// reports.
		DialogManager.getInstance().showExitGameDialog(context);
	}

	/**
	 * 获取SDK版本号
	 * 
	 * @return SDK版本号
	 */
	public static String getFixSDKVersion() {
		return FixVersionConstants.SDK_VERSION;
	}

	/**
	 * 获取SDK版本号
	 * 
	 * @return SDK版本号
	 */
	public static String getSDKVersion() {
		return VersionConstants.SDK_VERSION;
	}

	/**
	 * 【必须】获取用户信息，在调用登陆之后使用
	 * <p>
	 * 返回UserInfo对象
	 * 
	 * @return 用户信息对象
	 */
	public static UserInfo getUserInfo() {
		// Wraps the stored user in a new UserInfo with the second argument false; returns null
		// when nobody is logged in.
		return UserHelper.getUserInfo() != null ? new UserInfo(UserHelper.getUserInfo(), false) : null;
	}

	/**
	 * 注册Home键监听广播
	 * 
	 * @param context
	 */
	private static void initHomeListener(Context context) {
		// Skips registration when a receiver already exists; it is attached to the application
		// context, not the caller's context, and listens for ACTION_CLOSE_SYSTEM_DIALOGS, which
		// Android broadcasts when Home is pressed.
		if (HomeListenerReceiver.getHomeListenerReceiver() == null) {
			HomeListenerReceiver receiver = HomeListenerReceiver.getInstance();
			context.getApplicationContext().registerReceiver(receiver,
					new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		}
	}

	private static void initResourceApk(Context context, String resApkPath) throws BaseYLException {
		try {
			// With no path, the bundled asset is copied into the app's files directory; an
			// existing copy is kept only if its MD5 equals RES_MD5_VALUE.
			if (TextUtils.isEmpty(resApkPath)) {
				String out = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator
						+ FileConstants.YL_RES_URI;
				File outFile = new File(out);
				if (outFile.exists()) {
					String outFileMd5 = Md5Util.getMd5ByFile(outFile);
					if (!outFileMd5.equals(FileConstants.RES_MD5_VALUE)) {
						outFile.delete();
						FileUtil.assetFile2Out(context, FileConstants.YL_RES_NAME, out);
					}
				} else {
					FileUtil.assetFile2Out(context, FileConstants.YL_RES_NAME, out);
				}
			} else {
				// With a path, it must name an existing regular file, which is copied over the
				// target only when the target is missing or its MD5 differs from the source's.
				File outXZRes = new File(resApkPath);
				if (outXZRes.isFile() && outXZRes.exists()) {
					String out = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator
							+ FileConstants.YL_RES_URI;
					File outFile = new File(out);
					if (outFile.exists()) {
						String outFileMd5 = Md5Util.getMd5ByFile(outXZRes);
						String resFileMd5 = Md5Util.getMd5ByFile(outFile);
						if (!outFileMd5.equals(resFileMd5)) {
							outFile.delete();
							FileUtil.inputFile2Out(context, resApkPath, out);
						}
					} else {
						FileUtil.inputFile2Out(context, resApkPath, out);
					}
				} else {
					throw new BaseYLException(0, "示例游戏资源包初始化异常");
				}
			}

		} catch (Exception e) {
			// Every failure, including the explicit throw above, is rethrown as the same
			// BaseYLException, which authorization turns into onAuthFailed.
			e.printStackTrace();
			throw new BaseYLException(0, "示例游戏资源包初始化异常");
		}
	}

	/**
	 * 判断SDK是否初始化
	 * 
	 * @return 是否已经初始化
	 */
	public static boolean isInited() {
		return YLSYGame.isInited;
	}

	/**
	 * 【必须】在需要使用用户登陆相关操作时调用，如在调用登陆之前，支付之前等
	 * 
	 * @return 用户是否登陆
	 */
	public static boolean isLogin() {
		return UserHelper.getUserInfo() != null;
	}

	/**
	 * 登陆 <br>
	 * <p>
	 * 调用登陆接口调起登陆弹框
	 * </p>
	 * 
	 * @param activity 运行SDK的上下文
	 * @param loginCallBack 登陆回调接口
	 * @param registerCallBack 注册回调接口
	 */
	public static void login(Activity activity, LoginCallBack loginCallBack, RegisterCallBack registerCallBack) {
		// Without authorization only a toast appears; neither callback is stored or invoked.
		if (YLSYGame.isInited()) {
			CallBackManager.getInstance().setLoginCallBack(loginCallBack);
			CallBackManager.getInstance().setRegisterCallBack(registerCallBack);
			if (!CheckUtil.checkNetworkConnection(activity)) {
				// With no network the login fails at once, before any dialog or automatic attempt.
				CallBackManager.getInstance().getLoginCallBack().onLoginFail();
				return;
			}
			// 开启开关时按配置决定是否自动登录
			if (YLSYSContants.SWITCH_FUNCTION) {
				// 查看开关，读取失败时默认自动登录
				InputStream in = null;
				// Unlike checkSpecailService, a read failure here defaults to true, so a missing
				// file or LoginDefault key leads to automatic login.
				boolean result;
				try {
					Properties pro = new Properties();
					String fileName = "YLBackDoor.ini";
					in = activity.getResources().getAssets().open(fileName);
					pro.load(in);
					String isOpen = pro.get("LoginDefault").toString();
					result = Boolean.parseBoolean(isOpen);
				} catch (Exception e) {
					LogUtil.e(e.getMessage());
					result = true;
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				if (result) {
					UserHelper.autoLogin(activity);
				} else {
					UserHelper.login(activity);
				}

			} else {
				// With the switch off the manual login flow always runs and the asset is not read.
				UserHelper.login(activity);
			}
		} else {
			ToastUtil.showToast("请联系客服：SAMPLESDK has not auth", activity);
		}
	}

	/**
	 * 【SDK必调接口】<br>
	 * 用户登出，在注销账户和切换账户时调用
	 */
	public static void logoutAccount() {
		// Both user records are cleared first, so isLogin is already false when activities,
		// dialogs and the float window close and the registered callback, if any, receives
		// onLogout.
		UserHelper.setUserInfo(null);
		UserHelper.setDeepUserInfo(null);
		YLActivityManager.getInstance().closeAllActivity();
		DialogManager.getInstance().closeAllDialog();
		FloatWindowManager.getInstance().releaseAllViews();
		if (CallBackManager.getInstance().getLogoutAccountCallBack() != null)
			CallBackManager.getInstance().getLogoutAccountCallBack().onLogout();
	}

	/**
	 * 调起支付
	 * 
	 * @param activity 当前上下文activity
	 * @param payOrderInfo 支付订单信息
	 * @param callBack 支付回调接口
	 */
	public static void pay(final Activity activity, final PayOrderInfo payOrderInfo, final PayCallBack callBack) {
		// Not logged in: only a toast, and the pay callback is neither stored nor called.
		if (!isLogin()) {
			ToastUtil.showToast("请联系客服：SAMPLESDK has not logged", activity);
			return;
		}
		// A non-empty message from the validator means the order was rejected; it is shown and
		// onPayCancel is reported without storing the callback.
		String msg = CheckUtil.checkPayParamsVaild(payOrderInfo);
		if (!TextUtils.isEmpty(msg)) {
			ToastUtil.showToast(msg, activity);
			callBack.onPayCancel();
			return;
		}
		CallBackManager.getInstance().setPayCallBack(callBack);
		// The dialog reports through onActionResult; only resultCode 1 continues to the pay
		// center, and any other code closes the dialog and cancels.
		DialogManager.getInstance().showRefreshIdInfoDialog(activity, "正在跳转安全支付...", true, new ActionCallBack() {

			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(int resultCode, Object obj) {
				DialogManager.getInstance().closeRefreshIdInfoDialog();
				if (resultCode == 1) {
					// A new order object is built with the order field set explicitly and the
					// current user's name filled in; the shown steps change only this new object,
					// not the caller's.
					PayOrderInfo order = new PayOrderInfo(payOrderInfo);
					order.setOrder(payOrderInfo.getOrder());
					order.setUserName(UserHelper.getUserInfo().getUserName());
					TipManager.tipToPayCenterActivity(activity, order);
				} else {
					if (callBack != null)
						callBack.onPayCancel();
				}
			}
		});
	}

	/**
	 * 注册注销账户接口 <br>
	 * <p>
	 * 用来处理注销账号操作，注销账号接口必须注册之后才可进行账号注销操作
	 * </p>
	 * 
	 * @param callBack 登出账号回调
	 */
	public static void registerLogoutCallBack(LogoutAccountCallBack callBack) {
		CallBackManager.getInstance().setLogoutAccountCallBack(callBack);
	}

	/**
	 * 【SDK必调接口】
	 * <p>
	 * 显示SDK浮标，在Activity的onStart方法中调用
	 * </p>
	 * 
	 * @param activity 调用SDK浮标的Activity
	 */
	public static void showSdkFloatWindow(Activity activity) {
		// Skipped while DialogManager.isAfterLandingShow() returns true.
		if (!DialogManager.getInstance().isAfterLandingShow()) {
			FloatWindowManager.getInstance().showCurrentFloatWindow(activity);
		}
	}

	/**
	 * 游戏数据提交接口 <br>
	 * 游戏登陆之后可供数据提交
	 * 
	 * @param context
	 * @param serverId
	 * @param roleId
	 * @param roleName
	 * @param roleLevel
	 * @param vipLevel
	 */
	public static void submitUserGameRole(Context context, String serverId, String roleId, String roleName,
			String roleLevel, String vipLevel) {
		SubmitRoleControl submitRoleDataControl = new SubmitRoleControl(context);
		// The user name is read from UserHelper here, so this must be called after login.
		submitRoleDataControl.submitRoleData(UserHelper.getUserInfo().getUserName(), roleId, roleName, serverId,
				roleLevel, null);
	}

}
