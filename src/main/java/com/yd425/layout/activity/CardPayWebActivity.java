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

/**
 * 卡支付页面（支付方式 4）。The extra "html" is the HTML page the server returned for the order.
 * Results go to PayCenterActivity.cardPayOver, which must already be registered in
 * YLActivityManager: a page whose address contains "card_pay_success", "card_pay_fail" or
 * "card_pay_cancel" (ResponseConstants.SFT_CARD_PAY_*) reports that status and closes; Back at
 * the first page reports "card_pay_cancel".
 * CMBCWebActivity (pay method 5) is the same page with its own statuses and the bank's keyboard.
 */
public class CardPayWebActivity extends BaseActivity {
	private View contentView;
	private LinearLayout layoutContent;
	WebView mWebView;
	/**
	 * The address that last failed to load, which the error page's reload asks for again.
	 */
	String reloadURL;
	/**
	 * Guards payOver, so the pay center hears one status even when a status page and Back both
	 * close the page.
	 */
	private boolean isReported = false;

	public CardPayWebActivity() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(CardPayWebActivity.this).getLayoutView("yl_activity_msf_webview");
		setContentView(contentView);
		initView();
		// Subclasses override load to register their own JavaScript interfaces before the first
		// page loads.
		load(getIntent().getStringExtra("html"));
	}

	protected void load(String html) {
		mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	private void initView() {
		layoutContent = (LinearLayout) ReflectResource.getInstance(CardPayWebActivity.this).getWidgetView(contentView, "layout_msf_content");
		mWebView = (WebView) ReflectResource.getInstance(CardPayWebActivity.this).getWidgetView(contentView, "mywebView");
		SettingUtil.setCommonWebSetting(mWebView.getSettings());
		// The error page calls obj.reloadURL() on a binder thread; the reload is posted to the
		// main thread.
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void reloadURL() {
				// 2 must match the check in handleMessage.
				handler.sendEmptyMessage(2);
			}
		}, "obj");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				LogUtil.debugOut("onPageStarted url为：" + url);
				pageStarted(url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				LogUtil.debugOut("onReceivedError url为：" + failingUrl);
				// Stored before the error page loads, so a reload returns to the failed address
				// rather than the error page.
				reloadURL = failingUrl;
				view.loadUrl("file:///android_asset/19196error.html");
			}
		});
	}

	/**
	 * Built with the activity on the main thread, so messages sent from the JavaScript thread are
	 * handled there.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				mWebView.loadUrl(reloadURL);
			}
		}
	};

	/**
	 * 页面地址带支付状态时报告该状态
	 */
	protected void pageStarted(String url) {
		// An address holding more than one status reports the first match in this order.
		if (url.contains(ResponseConstants.SFT_CARD_PAY_SUCCESS)) {
			payOver(ResponseConstants.SFT_CARD_PAY_SUCCESS);
		} else if (url.contains(ResponseConstants.SFT_CARD_PAY_FAIL)) {
			payOver(ResponseConstants.SFT_CARD_PAY_FAIL);
		} else if (url.contains(ResponseConstants.SFT_CARD_PAY_CANCEL)) {
			payOver(ResponseConstants.SFT_CARD_PAY_CANCEL);
		}
	}

	/**
	 * 关闭页面并把支付状态交给支付中心（只报告一次）
	 */
	void payOver(final String status) {
		// a page's JavaScript may finish from its own thread, so this runs on the main thread
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A second close, such as Back after a status page, stops here.
				if (isReported) {
					return;
				}
				isReported = true;
				// super.finish, because this class's finish calls payOver again.
				CardPayWebActivity.super.finish();
				// The page closes before the pay center gets the status.
				report((PayCenterActivity) YLActivityManager.getInstance().getActivity(PayCenterActivity.class.getName()),
						status);
			}
		});
	}

	protected void report(PayCenterActivity payCenter, String status) {
		payCenter.cardPayOver(status);
	}

	/**
	 * 未带状态关闭页面时报告的状态
	 */
	protected String closeStatus() {
		return ResponseConstants.SFT_CARD_PAY_CANCEL;
	}

	@Override
	public void finish() {
		// Every call to finish, from Back or anywhere else, reports closeStatus once.
		payOver(closeStatus());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and closes the page only at the first page.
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
		// The WebView is taken out of the layout before destroy, which expects a view no longer
		// attached.
		layoutContent.removeView(mWebView);
		mWebView.removeAllViews();
		mWebView.destroy();
	}
}
