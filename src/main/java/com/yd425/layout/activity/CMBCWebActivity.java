package com.yd425.layout.activity;

import com.yd425.layout.constant.ResponseConstants;
import com.ylwl.fixpatch.AntilazyLoad;

import cn.com.dorreto.sys.SysClientJsImpl;

/**
 * 民生银行支付页面（支付方式 5）。The extra "html" is the page the server returned for the
 * order (an address is loaded as such, anything else as HTML). The page reaches the bank's secure
 * keyboard through the JavaScript interface "SysClientJs" (SysClientJsImpl).
 * Results go to PayCenterActivity.msfPayOver, which must already be registered in
 * YLActivityManager: a page whose address contains "success", "paying" or "cancel"
 * (ResponseConstants.MSF_PAY_*) reports that status and closes; closing in any other way (Back at
 * the first page, or the page calling SysClientJs.goBackClientFromDirect()) reports "paying" once
 * the page has moved on from the first page, otherwise "cancel".
 */
public class CMBCWebActivity extends CardPayWebActivity {
	private SysClientJsImpl mSysClientJsImpl;
	/** 第一个页面的地址 */
	private String firstUrl;
	/** 页面已从第一个页面跳转（已提交支付） */
	boolean isPayed = false;

	public CMBCWebActivity() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void load(String html) {
		// Made before anything loads, so the first page can already call SysClientJs.
		mSysClientJsImpl = new SysClientJsImpl(CMBCWebActivity.this, mWebView);
		mWebView.addJavascriptInterface(mSysClientJsImpl, "SysClientJs");
		if (html.startsWith("http://") || html.startsWith("https://")) {
			mWebView.loadUrl(html);
		} else {
			super.load(html);
		}
	}

	@Override
	protected void pageStarted(String url) {
		// Statuses are checked first, so a status page is never taken as the first page or as
		// progress.
		if (url.contains(ResponseConstants.MSF_PAY_SUCCESS)) {
			payOver(ResponseConstants.MSF_PAY_SUCCESS);
		} else if (url.contains(ResponseConstants.MSF_PAY_ING)) {
			payOver(ResponseConstants.MSF_PAY_ING);
		} else if (url.contains(ResponseConstants.MSF_PAY_CANCEL)) {
			payOver(ResponseConstants.MSF_PAY_CANCEL);
		} else if (firstUrl == null) {
			firstUrl = url;
		} else if (!url.equals(firstUrl) && !url.startsWith("file:///android_asset/")) {
			isPayed = true;
		}
	}

	@Override
	protected void report(PayCenterActivity payCenter, String status) {
		payCenter.msfPayOver(status);
	}

	@Override
	protected String closeStatus() {
		return isPayed ? ResponseConstants.MSF_PAY_ING : ResponseConstants.MSF_PAY_CANCEL;
	}

	@Override
	protected void onDestroy() {
		// The keyboard is hidden while the WebView still exists; the parent's onDestroy destroys
		// it.
		mSysClientJsImpl.hideKeyBoard();
		super.onDestroy();
	}
}
