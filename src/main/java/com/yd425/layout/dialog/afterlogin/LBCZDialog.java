/*
 * Shows a full-screen dialog that loads a given URL in a WebView under a title, with
 * pull-to-refresh and a close icon. In onCreate, initView finds the widgets, initData starts
 * loading, and only then does initListener attach the clients, so the first load begins before the
 * WebViewClient is set. The WebViewClient routes navigation: WeChat pay links and start-app links
 * go to outside activities, and other links load in the WebView with a Referer header taken from
 * the first URL it sees. When a load fails, the failing URL is kept and a bundled error page is
 * shown. That page can call obj.reloadURL, which posts message 2 to the handler to load the kept
 * URL again.
 */
package com.yd425.layout.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd425.layout.base.BaseFullScreenDialog;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.manager.FloatWindowManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.LogUtil;
import com.yd425.layout.util.SettingUtil;
import com.yd425.layout.util.TelephoneUtil;
import com.yd425.layout.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 福利、免流充值
 */
public class LBCZDialog extends BaseFullScreenDialog {
	/**
	 * Spins from onPageStarted to onPageFinished; a pull gesture reloads the current page.
	 */
	SwipeRefreshLayout swipeRefreshLayout;
	private ImageView imgClose;
	WebView mWebView;
	
	private TextView tvTtitle;

	private View contentView;
	private String title;
	private String url;
	private String urlToken;
	/**
	 * The URL whose load last failed. It is set in onReceivedError and loaded again by the handler
	 * on message 2.
	 */
	String reloadURL;
	/**
	 * Filled only once, from the first URL passed to shouldOverrideUrlLoading, and then sent with
	 * every later load that carries extra headers.
	 */
	String Referer;
	
	/**
	 * 福利、免流充值
	 */
	public LBCZDialog(Context context,String title, String url) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.title = title;
		this.url = url;
	}

	private void initData() {
		mWebView.loadUrl(url);
	}

	private void initListener() {
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				DialogManager.getInstance().closeLBCZDialog();
			}
		});

		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						mWebView.reload();
					}
				});
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogManager.getInstance().closeLBCZDialog();
			}
		});
		// Pages loaded here, including the bundled error page, reach reloadURL through the name
		// obj.
		mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(this),
				"obj");
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				swipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				swipeRefreshLayout.setRefreshing(true);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {

				super.onReceivedError(view, errorCode, description, failingUrl);
				// Saved before switching to the error page, because afterwards the WebView holds
				// the error page instead of the failing address.
				reloadURL = failingUrl;
				view.loadUrl("file:///android_asset/425error.html");
			}

			@Override
			public void onReceivedSslError(WebView view,
										   SslErrorHandler handler, SslError error) {
				// Cancelling makes any page with a certificate error fail to load instead of
				// continuing.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// True means the WebView does not load the URL on its own; this method either
				// hands the URL to another app or loads it itself with headers. Only the SDK 19
				// case returns false, which lets the WebView load normally without the Referer
				// header.
				boolean overrideurl = true;
				if (TextUtils.isEmpty(Referer)) {
					Referer = getHostName(url);
					LogUtil.debugOut("Referer:" + Referer);
				}
				LogUtil.debugOut("即将跳转url为：" + url);
				if (url.contains("weixin://wap/pay?")) {

					LogUtil.out("即将跳转微信支付url为：" + url);
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						mContext.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showToast("请先安装微信", mContext);
					}
				} else if(parseScheme(url)) {
					try {
						// Clearing the component and selector and adding BROWSABLE means the
						// parsed link can only open a browsable activity picked by the system.
						Intent intent = Intent.parseUri(url,
								Intent.URI_INTENT_SCHEME);
						intent.addCategory("android.intent.category.BROWSABLE");
						intent.setComponent(null);
						if (Build.VERSION.SDK_INT >= 15) {
							intent.setSelector(null);
						}
						mContext.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showToast("请先安装支付宝", mContext);
					}
				} else {
					if (TelephoneUtil.getAndroidSDKVersion() == 19) {
						overrideurl = false;
					} else {
						Map<String, String> extraHeaders = new HashMap<String, String>();
						extraHeaders.put("Referer", Referer);
						mWebView.loadUrl(url, extraHeaders);
					}
				}

				return overrideurl;
			}

		});
	}

	private void initView() {
		imgClose = (ImageView) ReflectResource
				.getInstance(mContext).getWidgetView(contentView,
						"win_close");
		tvTtitle = (TextView) ReflectResource
				.getInstance(mContext).getWidgetView(contentView,
						"win_title");
		mWebView = (WebView) ReflectResource.getInstance(
				mContext).getWidgetView(contentView, "win_bbs_web");
		swipeRefreshLayout = (SwipeRefreshLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_swipe");
		imgClose.setVisibility(View.VISIBLE);
		tvTtitle.setText(title);
		SettingUtil.setCommonWebSetting(mWebView.getSettings());
	}

	final boolean parseScheme(String url) {
		return url.toLowerCase().contains("platformapi/startapp")
				|| (Build.VERSION.SDK_INT > 23 && url
				.toLowerCase().contains("platformapi") && url
				.toLowerCase().contains("startapp"));
	}

	public String getHostName(String url) {
		try {
			URL aURL = new URL(url);

			String host = aURL.getHost(); // 获取主机接入
			int i = url.indexOf("://");
			String prefix = null;
			if (i != -1) {

				prefix = url.substring(0, i + 3);

			}
			url = prefix + host;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Hides all floating-window views for as long as this dialog is attached.
		FloatWindowManager.getInstance().releaseAllViews();

	}

	/**
	 * setContentView comes last here because the widget lookups go through contentView, not the
	 * window, so they work before the view is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource
				.getInstance(mContext).getLayoutView("yl_game_and_lbcz_layout");
		initView();
		initData();
		initListener();
		setContentView(contentView);

	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	// 带有@JavascriptInterface注解的Java方法，才可以被JavaScript调用
	static  class InJavaScriptLoacalObj {

		final LBCZDialog dialog;
		InJavaScriptLoacalObj(LBCZDialog instanceDialog) {
			dialog = instanceDialog;
		}

		@JavascriptInterface
		public void reloadURL() {
			Message message = dialog.handler.obtainMessage();
			message.what = 2;
			dialog.handler.sendMessage(message);
		}
	}

	/**
	 * Built with the looper of the thread that constructs the dialog, so loadUrl runs on that
	 * thread; message 2 is the only one acted on.
	 */
	protected Handler handler = new Handler() {
		@Override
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
}
