package com.yd425.layout.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.yd425.layout.base.BaseActivity;
import com.yd425.layout.constant.ResponseConstants;
import com.yd425.layout.manager.YLActivityManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.LogUtil;
import com.yd425.layout.util.SettingUtil;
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
public class CMBCWebActivity extends BaseActivity {
	private View contentView;
	private LinearLayout layoutContent;
	WebView mWebView;
	private SysClientJsImpl mSysClientJsImpl;
	String reloadURL;
	/** 第一个页面的地址 */
	private String firstUrl;
	/** 页面已从第一个页面跳转（已提交支付） */
	boolean isPayed = false;
	private boolean isReported = false;

	public CMBCWebActivity() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(CMBCWebActivity.this).getLayoutView("yl_activity_msf_webview");
		setContentView(contentView);
		initView();
		String html = getIntent().getStringExtra("html");
		if (html.startsWith("http://") || html.startsWith("https://")) {
			mWebView.loadUrl(html);
		} else {
			mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}
	}

	private void initView() {
		layoutContent = (LinearLayout) ReflectResource.getInstance(CMBCWebActivity.this).getWidgetView(contentView, "layout_msf_content");
		mWebView = (WebView) ReflectResource.getInstance(CMBCWebActivity.this).getWidgetView(contentView, "mywebView");
		SettingUtil.setCommonWebSetting(mWebView.getSettings());
		mSysClientJsImpl = new SysClientJsImpl(CMBCWebActivity.this, mWebView);
		mWebView.addJavascriptInterface(mSysClientJsImpl, "SysClientJs");
		// The error page calls obj.reloadURL() on a binder thread; the reload is posted to the
		// main thread.
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void reloadURL() {
				handler.sendEmptyMessage(2);
			}
		}, "obj");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				LogUtil.debugOut("onPageStarted url为：" + url);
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
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				LogUtil.debugOut("onReceivedError url为：" + failingUrl);
				reloadURL = failingUrl;
				view.loadUrl("file:///android_asset/19196error.html");
			}
		});
	}

	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				mWebView.loadUrl(reloadURL);
			}
		}
	};

	/**
	 * 关闭页面并把支付状态交给支付中心（只报告一次）
	 */
	void payOver(final String status) {
		// goBackClientFromDirect() finishes from a JavaScript thread, so this runs on the main
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isReported) {
					return;
				}
				isReported = true;
				CMBCWebActivity.super.finish();
				((PayCenterActivity) YLActivityManager.getInstance().getActivity(PayCenterActivity.class.getName()))
						.msfPayOver(status);
			}
		});
	}

	@Override
	public void finish() {
		payOver(isPayed ? ResponseConstants.MSF_PAY_ING : ResponseConstants.MSF_PAY_CANCEL);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSysClientJsImpl.hideKeyBoard();
		layoutContent.removeView(mWebView);
		mWebView.removeAllViews();
		mWebView.destroy();
	}
}
