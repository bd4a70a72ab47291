/*
 * Helpers for checking installed apps, copying a bundled APK from assets and comparing versions.
 * getPackageInfo turns a missing package into null. That null drives both isAvilible and
 * isAviliblePlug, and isAviliblePlug also requires versionName to be at least the minimum.
 */
package com.raldanor.safetypay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PudUtil {

	/** 判断手机上是否安装了指定包名的应用 */
	public static boolean isAvilible(Context context, String packageName) {
		return getPackageInfo(context, packageName) != null;
	}

	/** 判断支付插件是否已安装且版本号不低于minVersionName */
	public static boolean isAviliblePlug(Context context, String packageName, String minVersionName) {
		PackageInfo info = getPackageInfo(context, packageName);
		if (info == null || info.versionName == null) {
			return false;
		}
		return compareVersion(info.versionName, minVersionName) >= 0;
	}

	/** 把assets下的fileName复制到目录path下(同名文件)，成功返回true */
	public static boolean copyApkFromAssets(Context context, String fileName, String path) {
		boolean copied = false;
		InputStream in = null;
		OutputStream out = null;
		try {
			File dir = new File(path);
			dir.mkdirs();
			in = context.getAssets().open(fileName);
			// The copy overwrites any existing file of the same name. An IOException makes the
			// method return false.
			out = new FileOutputStream(new File(dir, fileName));
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			copied = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(in);
			close(out);
		}
		return copied;
	}

	private static PackageInfo getPackageInfo(Context context, String packageName) {
		try {
			// Flags 0 request basic info only, which includes versionName.
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** 按"."分段比较版本号，数字段按数值比较，其他按字符串比较 */
	private static int compareVersion(String version, String other) {
		// Compares segment by segment, and only the sign of the result matters. For example,
		// "1.10" vs "1.9" compares 10 to 9 and gives a positive result. "2" vs "2.0" pads the
		// missing segment with "0" and gives 0. "1.a" vs "1.2" fails integer parsing and falls
		// back to comparing "a" with "2" as strings.
		String[] a = version.split("\\.");
		String[] b = other.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			String x = i < a.length ? a[i] : "0";
			String y = i < b.length ? b[i] : "0";
			int result;
			try {
				result = Integer.valueOf(x).compareTo(Integer.valueOf(y));
			} catch (NumberFormatException e) {
				result = x.compareTo(y);
			}
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
