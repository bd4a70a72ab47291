/*
 * Static entry points that games call to reach the SDK, each checking its inputs where needed and
 * forwarding to a singleton delegate or manager. auth starts by initializing XZSuperSDKManager
 * with the game's config map and storing the auth callback, then either opens a guide screen or
 * authenticates directly. Login, pay, role info, exit and the getters go through their delegates,
 * and activity lifecycle events go to AppLifeManager, with onResume and onPause also showing and
 * releasing the floating window. appAttachBaseContext and appOnCreate are driven by the
 * Application; the first reads XZBackDoor.ini from assets and, when hot fix is on, checks patch
 * records in shared preferences and may install a patch file.
 */
package com.xz.supersdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.xz.supersdk.callback.XZAuthCallBack;
import com.xz.supersdk.callback.XZExitCallBack;
import com.xz.supersdk.callback.XZLoginCallBack;
import com.xz.supersdk.callback.XZLogoutCallBack;
import com.xz.supersdk.callback.XZPayCallBack;
import com.xz.supersdk.config.SdkConstants;
import com.xz.supersdk.core.AuthCallbackHolder;
import com.xz.supersdk.core.FloatWindowManager2;
import com.xz.supersdk.core.XZSuperSDKManager;
import com.xz.supersdk.facade.AppLifeManager;
import com.xz.supersdk.facade.AuthDelegate;
import com.xz.supersdk.facade.GameInfoDelegate;
import com.xz.supersdk.facade.LoginDelegate;
import com.xz.supersdk.facade.MiscDelegate;
import com.xz.supersdk.facade.PayDelegate;
import com.xz.supersdk.model.params.PayParams;
import com.xz.supersdk.utils.LogUtil;
import com.xz.supersdk.utils.YLFixSharedPreferences;
import com.xz.supersdk.view.activity.XZAuthActivity;
import com.ylwl.fixcore.DroidFix;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class XZSuperSDK {
	/**
	 * Asset file read as Java properties by both auth and appAttachBaseContext; it supplies the
	 * isGuide and HotFix flags.
	 */
	private final static String DEFAULT_INI_NAME = "XZBackDoor.ini";

	/**
	 * Instances carry no state; every entry point in this class is static.
	 */
	public XZSuperSDK() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static void auth(final Activity activity, HashMap<String, String> configMap,
                            final XZAuthCallBack authCallBack) {
		// The SDK is initialized with the config map and the callback is stored before either
		// branch below runs.
		XZSuperSDKManager.getInstance().initSdk(activity, configMap);
		AuthCallbackHolder.getInstance().setSecondaryAuthCallback(authCallBack);

		boolean isGuide = true;
		try {
			Properties properties = new Properties();
			try (InputStream in = activity.getResources().getAssets().open(DEFAULT_INI_NAME)) {
				properties.load(in);
			}
			// A missing file or key throws: get returns null, so toString fails, and the catch
			// leaves isGuide true. Otherwise parseBoolean gives true only for "true" in any letter
			// case, so any other value picks the direct path.
			isGuide = Boolean.parseBoolean(properties.get("isGuide").toString());
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
			isGuide = true;
		}

		// true opens XZAuthActivity as a new task; false authenticates at once through
		// AuthDelegate with the caller's callback.
		if (isGuide) {
			Intent intent = new Intent(activity, XZAuthActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} else {
			AuthDelegate.getInstance().auth(activity, authCallBack);
		}
		System.out.println("热更测试打印： " + "渠道SDK版本：" + getUSDKVersion());
	}

	public static void login(Activity activity, XZLoginCallBack loginCallBack) {
		LoginDelegate.getInstance().Login(activity, loginCallBack);
	}

	public static void loginDefault(Activity activity, XZLoginCallBack loginCallBack) {
		LoginDelegate.getInstance().LoginDefault(activity, loginCallBack);
	}

	/**
	 * The checks run in order and stop at the first failure, which shows a toast and reports
	 * onPayCancel when a callback was given. The order is: params non-null, username non-empty and
	 * equal to getUserName(), then order id, role name, product name and game server non-empty.
	 * PayDelegate.Pay is called only when all of them pass.
	 */
	public static void pay(Activity activity, PayParams payParams,
                           XZPayCallBack payCallBack) {
		if (payParams == null) {
			Toast.makeText(activity, "（XZ）支付参数对象不得为空", Toast.LENGTH_SHORT).show();
			// The callback is optional; when it is null the failure shows only the toast.
			if (payCallBack != null)
				payCallBack.onPayCancel();
		} else {
			if (TextUtils.isEmpty(payParams.getUsername())) {
				Toast.makeText(activity, "（XZ）支付用户名不得为空", Toast.LENGTH_SHORT).show();
				if (payCallBack != null)
					payCallBack.onPayCancel();
			} else if (!payParams.getUsername().equals(getUserName())) {
                // Reached when the username is non-empty but differs from getUserName(); a null
                // name from the SDK also fails equals and ends here.
                Toast.makeText(activity, "（XZ）当前用户不一致,请重新登录", Toast.LENGTH_SHORT).show();
                if (payCallBack != null)
                    payCallBack.onPayCancel();
            }
            else if (TextUtils.isEmpty(payParams.getOrderid())) {
				Toast.makeText(activity, "（XZ）支付订单号不得为空", Toast.LENGTH_SHORT).show();
				if (payCallBack != null)
					payCallBack.onPayCancel();
			} else if (TextUtils.isEmpty(payParams.getRolename())) {
				Toast.makeText(activity, "（XZ）支付角色名称不得为空", Toast.LENGTH_SHORT).show();
				if (payCallBack != null)
					payCallBack.onPayCancel();
			} else if (TextUtils.isEmpty(payParams.getProductname())) {
				Toast.makeText(activity, "（XZ）支付商品名称不得为空", Toast.LENGTH_SHORT).show();
				if (payCallBack != null)
					payCallBack.onPayCancel();
			} else if (TextUtils.isEmpty(payParams.getGameserver())) {
				Toast.makeText(activity, "（XZ）支付游戏区服信息不得为空", Toast.LENGTH_SHORT).show();
				if (payCallBack != null)
					payCallBack.onPayCancel();
			} else {
				PayDelegate.getInstance().Pay(activity, payParams, payCallBack);
			}
		}
	}

	public static void setUserGameRole(Context context, String serverId,
                                       String roleName, String roleLevel, String roleId,
                                       int vipLevel) {

		GameInfoDelegate.getInstance().setUserGameRole(context, serverId,
				roleName, roleLevel, roleId, vipLevel);
	}

	/**
	 * 检查是否登录成功
	 * 
	 * @return
	 */
	public static boolean isLogin() {
		return LoginDelegate.getInstance().isLogin();
	}

	/**
	 * 检查是否鉴权成功
	 * 
	 * @return
	 */
	public static boolean isAuth() {
		return AuthDelegate.getInstance().isAuthed();
	}

	/**
	 * 供游戏在可退出账号的时候通知SDK 账号退出
	 */
	public static void logoutAccount() {
		LoginDelegate.getInstance().logoutAccount();
	}

	/**
	 * 供游戏在确定SDK注册退出账号回调 账号退出注册回调
	 * 
	 * @param logoutCallBack
	 */
	public static void registerLogoutCallBack(XZLogoutCallBack logoutCallBack) {
		LoginDelegate.getInstance().registerLogoutCallBack(logoutCallBack);
	}

	/**
	 * 生命周期onCreate
	 */
	public static void onCreate(Activity activity) {
		AppLifeManager.getInstance().onCreate(activity);
	}

	/**
	 * 生命周期onResume
	 */
	public static void onResume(Activity activity) {
		// The floating window is shown for the resumed activity before the lifecycle delegate
		// runs, and onPause releases it again before its own delegate call.
		FloatWindowManager2.getInstance()
				.showCurrentFloatWindow(activity);
		AppLifeManager.getInstance().onResume(activity);
	}

	/**
	 * 生命周期onPause
	 */
	public static void onPause(Activity activity) {
		FloatWindowManager2.getInstance().releaseAllViews();
		AppLifeManager.getInstance().onPause(activity);
	}

	/**
	 * 生命周期onStop
	 */
	public static void onStop(Activity activity) {
		AppLifeManager.getInstance().onStop(activity);
	}

	/**
	 * 生命周期onRestart
	 */
	public static void onRestart(Activity activity) {
		AppLifeManager.getInstance().onRestart(activity);
	}

	/**
	 * 生命周期onStart
	 */
	public static void onStart(Activity activity) {
		AppLifeManager.getInstance().onStart(activity);
	}

	/**
	 * 生命周期onNewIntent
	 */
	public static void onNewIntent(Activity activity, Intent intent) {
		AppLifeManager.getInstance().onNewIntent(activity, intent);
	}

	/**
	 * 生命周期onActivityResult
	 */
	public static void onActivityResult(Activity activity,
                                        int requestCode, int resultCode, Intent intent) {
		AppLifeManager.getInstance().onActivityResult(activity, requestCode,
				resultCode, intent);
	}

	/**
	 * 生命周期 onDestroy
	 */
	public static void onDestroy(Activity activity) {
		AppLifeManager.getInstance().onDestroy(activity);
	}

	/**
	 * 游戏调用SDK的退出游戏
	 * 
	 * @param context
	 * @param exitCallBack
	 */
	public static void exit(Context context,
                            XZExitCallBack exitCallBack) {
		MiscDelegate.getInstance().exit(context, exitCallBack);
	}

	/**
	 * 供游戏获取SDK中的用户名，请在onLoginSuc后获取
	 * 
	 * @return
	 */
	public static String getUserName() {
		return MiscDelegate.getInstance().getUserName();
	}

	/**
	 * 供游戏获取SDK中的gameId，请在onLoginSuc后获取
	 * 
	 * @return
	 */
	public static String getGameId() {
		return MiscDelegate.getInstance().getGameId();
	}

	/**
	 * 获取token值
	 * 
	 * @return
	 */
	public static String getToken() {
		return MiscDelegate.getInstance().getToken();
	}

	/**
	 * Each getter below returns XZSuperSDKManager's value as is, with no check or default of its
	 * own.
	 */
	public static String getDeepChannel() {
		return XZSuperSDKManager.getInstance().getDeepChannel();
	}

	public static String getNextChannel() {
		return XZSuperSDKManager.getInstance().getNextChannel();
	}

	public static String getGameName() {
		return XZSuperSDKManager.getInstance().getGameName();
	}

	public static String getPId() {
		return XZSuperSDKManager.getInstance().getPid();
	}

	public static String getPKey() {
		return XZSuperSDKManager.getInstance().getPKey();
	}

	public static String getAppVersion() {
		return XZSuperSDKManager.getInstance().getAppVersion();
	}

	public static int getScreenType() {
		return XZSuperSDKManager.getInstance().getScreenType();
	}

	public static boolean getFullScreen() {
		return XZSuperSDKManager.getInstance().getFullScreen();
	}

	public static boolean getAccountSwitch() {
		return XZSuperSDKManager.getInstance().getAccountSwitch();
	}

	public static String getIntroduction() {
		return XZSuperSDKManager.getInstance().getIntroduction();
	}

	public static String getSourceId() {
		return XZSuperSDKManager.getInstance().getSourceId();
	}

	public static String getOther() {
		return XZSuperSDKManager.getInstance().getOther();
	}

	public static String getParam() {
		return XZSuperSDKManager.getInstance().getParam();
	}

	/**
	 * 获取USuperSDK版本号
	 * 
	 * @return
	 */
	public static String getUSuperSDKVersion() {
		// Fixed string, the same as getSuperSDKVersion; the hot-fix version comes from
		// getUSDKVersion instead.
		return "1.3";
	}

	/**
	 * 获取fix版本号
	 * 
	 * @return
	 */
	public static String getUSDKVersion() {

		return MiscDelegate.getInstance().getFixSDKVersion();
	}

	/**
	 * 获取SuperSDKversion
	 * 
	 * @return
	 */
	public static String getSuperSDKVersion() {
		return "1.3";
	}

	public static String getSDKVersion() {

		return MiscDelegate.getInstance().getSDKVersion();
	}

	/**
	 * 在子线程中运行在主线程
	 * 
	 * @param runnable
	 */
	public static void runOnMainThread(Runnable runnable) {
		XZSuperSDKManager.getInstance().runOnMainThread(runnable);
	}

	/**
	 * Called from attachBaseContext, which runs before Application.onCreate, so patch state is
	 * settled before appOnCreate.
	 */
	public static void appAttachBaseContext(Context context) {

		// Hot fix defaults to on: a missing asset, a missing HotFix key or a load error all leave
		// it true, and only a value other than "true" turns it off.
		boolean hotFix = true;
		try {
			Properties properties = new Properties();
			try (InputStream in = context.getResources().getAssets().open(DEFAULT_INI_NAME)) {
				properties.load(in);
			}
			hotFix = Boolean.parseBoolean(properties.get("HotFix").toString());
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
			hotFix = true;
		}

		if (hotFix) {
			// DroidFix is initialized first, whether or not a patch is installed afterwards.
			DroidFix.init(context);
			// A stored build marker other than "4" means the patch records are stale: "4" is
			// stored and the current patch path, its update status and both update version keys
			// are removed, and no patch is installed on this start.
			if (!YLFixSharedPreferences
					.getInstance(context)
					.loadKey("patch_version_build")
					.equals("4")) { // 不匹配时清除本地补丁记录
				YLFixSharedPreferences
						.getInstance(context.getApplicationContext())
						.saveKey("patch_version_build",
								"4");
				YLFixSharedPreferences
						.getInstance(context)
						.removeKey("patch_path_now");

				YLFixSharedPreferences
						.getInstance(context)
						.removeKey(
								"patch_path_updata_status");

				YLFixSharedPreferences
						.getInstance(context)
						.removeKey(
								"patch_version_super_updata");

				YLFixSharedPreferences
						.getInstance(context)
						.removeKey(
								"patch_version_sdk_updata");
			} else {
				// When the marker matches, the patch file is patch_path_now plus the fixed patch
				// file name, so a stored "/a/b" gives "/a/b" + separator + YL_FIX_PATCH_APK_NAME;
				// it is installed only if that file exists.
				YLFixSharedPreferences
						.getInstance(context.getApplicationContext())
						.saveKey("patch_version_build",
								"4");
				String address = YLFixSharedPreferences.getInstance(
						context).loadKey(
						"patch_path_now")
						+ File.separator + SdkConstants.YL_FIX_PATCH_APK_NAME;
				File patchFile = new File(address);
				if (!TextUtils.isEmpty(address) && patchFile.exists()) { // 存在补丁
																			// 安装补丁
					DroidFix.installPatch(context, patchFile);
				}
			}

		}
	}

	/**
	 * Runs from Application.onCreate; its only work is MiscDelegate's application step.
	 */
	public static void appOnCreate(Context context) {

		MiscDelegate.getInstance().application();
	}

	/**
	 * Builds the path by the same rule as the install step in appAttachBaseContext, but returns
	 * null when no patch directory is recorded.
	 */
	public static String getFixPatchDir(Context context) {
		String address = YLFixSharedPreferences.getInstance(context)
				.loadKey("patch_path_now");

		if (TextUtils.isEmpty(address)) {
			return null;
		} else {
			return address + File.separator
					+ SdkConstants.YL_FIX_PATCH_APK_NAME;
		}
	}

	/**
	 * Returns the resource file path under the current patch directory only when that file exists
	 * and the stored update status is 3. A blank directory, any other status or any exception
	 * gives null.
	 */
	public static String getFixResDir(Context context) {
		Log.d("热更log：", "getFixResDir");
		String address = null;
		try {
			address = YLFixSharedPreferences.getInstance(context)
					.loadKey("patch_path_now");
			if (TextUtils.isEmpty(address)) {
				Log.d("热更log：", "返回空address");
				return null;
			}
			// parseInt throws on a missing or non-numeric status, and the catch below turns that
			// into null.
			int status = Integer.parseInt(YLFixSharedPreferences.getInstance(
					context).loadKey(
					"patch_path_updata_status"));

			Log.d("热更log：", "dir : " + address);
			Log.d("热更log：", "status : " + status);
			Log.d("热更log：", "TextUtils.isEmpty(dir) : "
					+ TextUtils.isEmpty(address));
			Log.d("热更log：",
					"new File(dir + File.separator + SdkConstants.YL_RES_NAME).exists() : "
							+ !new File(address + File.separator
									+ SdkConstants.YL_RES_NAME).exists());
			Log.d("热更log：",
					"status != XZResponseConstants.STATUS_FIX_UPDATA_ALL : "
							+ (status != 3));

			// Example: with a directory recorded and the file present, status 2 gives null, while
			// status 3 returns the directory + separator + YL_RES_NAME.
			if (!new File(address + File.separator + SdkConstants.YL_RES_NAME)
					.exists() || status != 3) {// 本地没有
				Log.d("热更log：", "返回空地址");
				return null;
			} else {
				String resPath = address + File.separator
						+ SdkConstants.YL_RES_NAME;
				Log.d("热更log：", "resPath : " + resPath);
				return resPath;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
