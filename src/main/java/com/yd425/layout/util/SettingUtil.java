package com.yd425.layout.util;

import android.webkit.WebSettings;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * WebView 设置
 */
public class SettingUtil {

	public SettingUtil() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 充值、游戏中心等页面: JS、DOM 存储、缓存, 页面自适应
	 */
	public static void setCommonWebSetting(WebSettings settings) {
		settings.setJavaScriptEnabled(true);
		// Page script may open windows without a user gesture.
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setUseWideViewPort(true);
		// Together with the wide viewport, the page is scaled so its full width fits the WebView.
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(false);
		settings.setDefaultTextEncodingName("utf-8");
	}

	/**
	 * 公告页面: 每次取最新内容
	 */
	public static void setNoticeWebSetting(WebSettings settings) {
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// The page is always fetched from the network, so changed notices show at once.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDefaultTextEncodingName("utf-8");
	}

	/**
	 * 客服页面: 可缩放, 可上传本地图片
	 */
	public static void setServicrWebSetting(WebSettings settings) {
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAllowFileAccess(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		// Pinch zoom works while the on-screen zoom buttons stay hidden.
		settings.setDisplayZoomControls(false);
		settings.setDefaultTextEncodingName("utf-8");
	}
}
