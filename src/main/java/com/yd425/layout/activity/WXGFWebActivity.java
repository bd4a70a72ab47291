/*
 * Hosts a payment web page in a WebView, starting from the URL in the "html" intent extra, and
 * reports the outcome to the PayCenterActivity instance held by YLActivityManager. onCreate picks
 * a layout from a package-name check and derives the Referer from the start URL. It then has
 * initView install the clients before the first load. Intercepted links hand the wallet pay scheme
 * to another app and set isPayed, finish on the success URL, and otherwise reload with a Referer
 * header. The success URL and the final back press each finish the activity and call wxgfPayOver
 * with a success, in-progress or cancel code.
 */
package com.yd425.layout.activity;

import android.graphics.Bitmap;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.yd425.layout.base.BaseActivity;
import com.yd425.layout.constant.ResponseConstants;
import com.yd425.layout.manager.YLActivityManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.LogUtil;
import com.yd425.layout.util.SettingUtil;
import com.yd425.layout.util.TelephoneUtil;
import com.yd425.layout.util.ToastUtil;
import com.yd425.layout.widget.plugin.YLWebView;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Properties;

public class WXGFWebActivity extends BaseActivity {
	/**
	 * Set by onReceivedError to the URL that failed; the handler reloads it when page script calls
	 * obj.reloadURL().
	 */
	String reloadURL;
	private View contentView;// 主视图
	WebView mWebView;
	private String url;
	/**
	 * Scheme plus host, sent as the Referer header on links this activity reloads itself;
	 * shouldOverrideUrlLoading refills it only while it is empty.
	 */
	String Referer;
	private LinearLayout layoutContent;
	/**
	 * Set in onCreate from an asset properties file; it picks both the layout and whether the
	 * WebView is built in code or taken from that layout.
	 */
	private boolean isSpecailPackageName = false; // 是否是特殊包名
	/**
	 * Set once a wallet pay link has been handed off, so the back key reports in-progress instead
	 * of cancel.
	 */
	boolean isPayed = false;

	public WXGFWebActivity() {
		// Boolean.FALSE unboxes to false, so the print never runs; the block only references
		// AntilazyLoad.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// Looked up in both layouts because onDestroy removes the WebView from this container.
		layoutContent = (LinearLayout) ReflectResource.getInstance(WXGFWebActivity.this).getWidgetView(contentView, "layout_msf_content");
		if (isSpecailPackageName) {
			// In the special layout the WebView is built here and added with zero size and weight
			// 1 along the container's orientation, so it takes the space left over.
			mWebView = new YLWebView(WXGFWebActivity.this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
			mWebView.setLayoutParams(layoutParams);
			layoutContent.addView(mWebView);
		} else {
			mWebView = (WebView) ReflectResource.getInstance(WXGFWebActivity.this).getWidgetView(contentView, "mywebView");
		}
		SettingUtil.setCommonWebSetting(mWebView.getSettings());
		// Page script gets an object named obj; its reloadURL() runs on the WebView's
		// script-bridge thread, so it only posts message 2 and the handler does the load.
		mWebView.addJavascriptInterface(new Object() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@JavascriptInterface
			public void reloadURL() {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
			};
		}, "obj");
		mWebView.setWebViewClient(new WebViewClient() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				LogUtil.debugOut("onPageStarted url为：" + url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				LogUtil.debugOut("onReceivedError url为：" + failingUrl);
				// Kept so the bundled error page can ask for a retry through obj.reloadURL().
				reloadURL = failingUrl;
				view.loadUrl("file:///android_asset/19196error.html");

			}

			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load, so no content from that connection is
				// shown.
				handler.cancel();// 证书有误时不再加载页面内容
			};

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// onCreate normally sets Referer; this only fills it when that gave an empty
				// value.
				if (TextUtils.isEmpty(Referer)) {
					Referer = getHostName(url);
				}
				LogUtil.debugOut("即将跳转url为：" + url);
				// A wallet pay link is opened with an ACTION_VIEW intent by whatever app handles
				// it; isPayed is set before the attempt, so it stays true even when no app opens
				// it and the toast is shown.
				if (url.contains("weixin://wap/pay?")) {
					// 利用Intent打开其他程序
					LogUtil.out("即将跳转微信支付url为：" + url);
					// 标记已经调用过支付
					isPayed = true;
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");

						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						// 跳转微信失败
						ToastUtil.showToast("请先安装微信", WXGFWebActivity.this);
					}

				} else if (url.equals("http://pay.shop.example/Index/success")) {
					// 支付成功
					finish();
					((PayCenterActivity) YLActivityManager.getInstance().getActivity(PayCenterActivity.class.getName()))
							.wxgfPayOver(ResponseConstants.WXGFH5_PAY_SUCCESS);
				} else {
					// Android 4.4 上交给 WebView 自行加载
					 if ( TelephoneUtil.getAndroidSDKVersion()==19) {
						 // On SDK 19 the WebView follows the link itself, and no Referer header is
						 // added.
						 return false;
					}
					// Other links are loaded by hand with the Referer header; the true returned
					// below stops the WebView from loading them a second time.
					HashMap<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("Referer", Referer);
					mWebView.loadUrl(url, extraHeaders);
				}
				return true;
			}

		});
		// These overrides only defer to the default alert, confirm and prompt handling.
		mWebView.setWebChromeClient(new WebChromeClient() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

				return super.onJsConfirm(view, url, message, result);

			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
					JsPromptResult result) {

				return super.onJsPrompt(view, url, message, defaultValue, result);
			}

		});

	}

	/**
	 * 取出协议和主机名部分，用作 Referer
	 */
	public String getHostName(String url) {
		URL aURL;
		try {
			aURL = new URL(url);

			String strScheme = null;
			String strHostInfo = aURL.getHost();
			// The scheme is cut from the raw string, "://" included, not taken from aURL.
			int schemeEnd = url.indexOf("://");
			if (schemeEnd != -1) {
				schemeEnd = schemeEnd + 3;
				strScheme = url.substring(0, schemeEnd);
			}
			url = strScheme + strHostInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 检查是否是特殊包名
		String packageName = getPackageName();
		// When the app's package name starts with the WscsPackageName value, the second layout is
		// used. A missing file or key throws, is caught, and leaves the flag false.
		try (InputStream in = getResources().getAssets().open("YLBackDoor.ini")) {
			Properties prop = new Properties();
			prop.load(in);
			if (packageName.startsWith(prop.get("WscsPackageName").toString())) {
				isSpecailPackageName = true;
			} else {
				isSpecailPackageName = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isSpecailPackageName) {
			contentView = ReflectResource.getInstance(WXGFWebActivity.this).getLayoutView("yl_activity_msf_webview_2");
		} else {
			contentView = ReflectResource.getInstance(WXGFWebActivity.this).getLayoutView("yl_activity_msf_webview");
		}
		// Must come before initView, which finds its views inside contentView.
		setContentView(contentView);
		url = getIntent().getStringExtra("html");
		Referer = getHostName(url);
		initView();
		// initView has already installed the clients, so the first load goes through them too.
		mWebView.loadUrl(url);
	}

	/**
	 * Created during construction with no Looper argument, so it handles messages on the
	 * constructing thread's looper; only message 2 does anything.
	 */
	protected Handler handler = new Handler() {
		{
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				mWebView.loadUrl(reloadURL);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Stored data is cleared and the view detached before destroy(), which must be the last
		// call on the WebView.
		mWebView.clearFormData();
		mWebView.clearCache(true);
		mWebView.clearHistory();
		mWebView.clearView();
		layoutContent.removeView(mWebView);
		mWebView.removeAllViews();
		mWebView.destroy();
	}

	/**
	 * 返回键：网页能后退则后退，否则关闭页面并通知支付结果
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first walks the WebView history; only on the first page does it close the
			// activity and report a result.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
				PayCenterActivity payCenterActivity = (PayCenterActivity) YLActivityManager.getInstance().getActivity(
						PayCenterActivity.class.getName());
				// In-progress if the wallet was opened, otherwise cancel.
				if (isPayed) {
					payCenterActivity.wxgfPayOver(ResponseConstants.WXGFH5_PAY_ING);
				} else {
					payCenterActivity.wxgfPayOver(ResponseConstants.WXGFH5_PAY_CANCEL);
				}
			}
			return true;
		}
		// Only the back key is consumed; any other key is left to the rest of the system.
		return false;
	}
}
