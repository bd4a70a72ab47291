/*
 * Reads channel settings packed inside the installed APK, and checks the running Android version.
 * getChannelFromApk opens the app's own package as a zip file, loads one properties entry and
 * copies it into a map. Errors are logged, not thrown, so callers always get a map back.
 */
package com.xz.supersdk.utils;

import android.content.Context;
import android.os.Build;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Utils {
	/**
	 * 渠道信息在安装包中的位置 (introduction / sourceid / other, properties 格式)
	 */
	public static final String CHANNEL_ENTRY = "META-INF/xzchannel";

	public Utils() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 读取安装包中的渠道信息; 没有时返回空的 map
	 */
	public static Map<String, String> getChannelFromApk(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		ZipFile zipFile = null;
		try {
			// sourceDir is the path of the installed APK, so a file placed inside the package can
			// be read at run time.
			zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
			ZipEntry entry = zipFile.getEntry(CHANNEL_ENTRY);
			if (entry != null) {
				Properties properties = new Properties();
				InputStream is = zipFile.getInputStream(entry);
				properties.load(is);
				is.close();
				// Each property becomes one map entry; if a key appears twice in the file, the
				// value read last wins.
				for (String key : properties.stringPropertyNames()) {
					map.put(key, properties.getProperty(key));
				}
			}
		} catch (Exception e) {
			LogUtil.e("Utils.getChannelFromApk: " + e.getMessage());
		} finally {
			// Closing in finally releases the zip even when reading fails; a close error is
			// dropped because the map is already built.
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (Exception ignored) {
				}
			}
		}
		return map;
	}

	public static boolean hasHoneycomb() {
		// HONEYCOMB is API level 11.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
