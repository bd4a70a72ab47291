package com.yd425.layout.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.List;

/**
 * 设备与系统信息
 */
public class TelephoneUtil {

	public TelephoneUtil() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static boolean hasHoneycomb() {
		// HONEYCOMB is API level 11.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 设备号: IMEI, 无权限读取时 (Android 10 起) 用 ANDROID_ID
	 */
	@SuppressWarnings("deprecation")
	public static String getIMEI(Context context) {
		String imei = null;
		// Without READ_PHONE_STATE getDeviceId throws a SecurityException; it is caught here so
		// the ANDROID_ID fallback still runs.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		} catch (Exception e) {
			imei = null;
		}
		if (imei == null || imei.length() == 0) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// The result is never null; it is "" when neither id is available.
		return imei == null ? "" : imei;
	}

	/**
	 * 本机号码, 未知时返回 ""
	 */
	public static String getPhoneNum(Context context) {
		String phone = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				phone = tm.getLine1Number();
			}
		} catch (Exception e) {
			// A missing permission ends up here and yields "".
			phone = null;
		}
		return phone == null ? "" : phone;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * 外部存储是否可用
	 */
	public static boolean hasSDCard() {
		// True only when mounted read-write; MEDIA_MOUNTED_READ_ONLY gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 包名为 packageName 的进程是否在运行
	 */
	public static boolean isRunning(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses may return null, which counts as not running.
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// This matches the process name or any package hosted in the process, so a process
			// with another name still counts through pkgList.
			if (packageName.equals(info.processName)) {
				return true;
			}
			if (info.pkgList != null) {
				for (String pkg : info.pkgList) {
					if (packageName.equals(pkg)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 由 Context 找到所在的 Activity
	 */
	public static Activity scanForActivity(Context cont) {
		if (cont == null)
			return null;
		else if (cont instanceof Activity)
			return (Activity) cont;
		else if (cont instanceof ContextWrapper)
			return scanForActivity(((ContextWrapper) cont).getBaseContext());

		return null;
	}

	/**
	 * 收起 view 所在窗口的软键盘
	 */
	public static void closeKeyBoard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Flags 0 hide the keyboard whether it was shown implicitly or explicitly.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
