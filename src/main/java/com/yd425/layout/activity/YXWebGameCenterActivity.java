/*
 * Shows game news pages in a WebView loaded from the "url" intent extra, with each page's title
 * shown in the bar. onCreate finds the views, wires the listeners and clients, and loads the URL.
 * Only after that does it set the content view. Intercepted links send .apk files to the system
 * and load search-result pages in place. Every other link opens through TipManager, with the
 * user's game token added to numeric game-detail pages on the start host. A load error shows a
 * bundled error page whose script can retry the failed URL through obj.reloadURL().
 */
package com.yd425.layout.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd425.layout.base.BaseActivity;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.manager.TipManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.LogUtil;
import com.yd425.layout.util.SettingUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 游戏资讯
 */
public class YXWebGameCenterActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Failed URL, reloaded by the handler when page script posts message 2.
	 */
	String reloadURL;
	WebView webView;
	private View contentView;// 主视图
	private View titleBar;
	private ImageView ivBack;
	TextView tvTitle;
	/**
	 * Start URL; isGameCenterHost compares link hosts against it.
	 */
	private String gameURL;
	private LinearLayout layoutContent;

	public YXWebGameCenterActivity() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(YXWebGameCenterActivity.this)
				.getLayoutView("yl_yx_webview");
		// Must run before initListener and initData, which use the views it finds.
		initView();
		initListener();
		initData();
		setContentView(contentView);
	}

	private void initData() {
		gameURL = getIntent().getStringExtra("url");
		webView.loadUrl(gameURL);
	}

	/**
	 * True only when both URLs are non-empty and the link has a host equal to the start URL's
	 * host, ignoring case: "A.b" matches "a.b". A link with no host gives false.
	 */
	private boolean isGameCenterHost(String url) {
		if (TextUtils.isEmpty(gameURL) || TextUtils.isEmpty(url)) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String gameHost = Uri.parse(gameURL).getHost();
		return host != null && host.equalsIgnoreCase(gameHost);
	}

	private void initListener() {
		ivBack.setOnClickListener(this);
		// Script calls run on the WebView's script-bridge thread, so reloadURL() only posts
		// message 2 to the handler.
		webView.addJavascriptInterface(new Object() {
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
		webView.setWebChromeClient(new WebChromeClient() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Each title a page reports replaces the bar's title text.
				tvTitle.setText(title);
			}

		});
		webView.setWebViewClient(new WebViewClient() {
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
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				reloadURL = failingUrl;
				// Remembered for a retry; the bundled error page is shown in its place.
				view.loadUrl("file:///android_asset/425error.html");

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// An APK link goes to the system, for example a browser or download handler. With
				// no activity to handle it, the link is dropped.
				if (url.endsWith(".apk")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent("android.intent.action.VIEW", uri);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else if (url.contains("search_result")) {
					LogUtil.out("2-游戏资讯页面URL："+url);
					// Search-result links load inside this same WebView.
					view.loadUrl(url);
				} else {
					// 主流程（游戏中心）：游戏详情页带上游戏 Token
					if (url.indexOf("/game/") != -1
							&& isGameCenterHost(url)
							&& url.split("/game/", -1)[1].split("\\.")[0].matches("^[0-9]*$")
							&& !TextUtils.isEmpty(UserHelper.getUserInfo().getGameToken())) {
						// For ".../game/123.html", splitting on "/game/" leaves "123.html" and
						// then "123", which is all digits, so with a token the link becomes
						// ".../game/123.html?Token=<token>". A link that already has "?" gets
						// "&Token=" instead. An empty segment also passes the digits-only pattern.
						url += (url.contains("?") ? "&" : "?") + "Token="+UserHelper.getUserInfo().getGameToken();
					}
					// The logged copy masks the token value; TipManager gets the real URL.
					LogUtil.out("1-游戏资讯页面URL："+url.replaceAll("Token=[^&]*", "Token=***"));
					TipManager.tipToYXWebGameCenterActivity(YXWebGameCenterActivity.this, url);
				}
				// The WebView never follows a link itself; only the search branch loads one, and
				// it does so explicitly.
				return true;
			}

		});
	};

	private void initView() {
		titleBar = ReflectResource.getInstance(YXWebGameCenterActivity.this)
				.getWidgetView(contentView, "win_bar");
		ivBack = (ImageView) ReflectResource.getInstance(
				YXWebGameCenterActivity.this).getWidgetView(contentView,
				"win_back");
		tvTitle = (TextView) ReflectResource.getInstance(
				YXWebGameCenterActivity.this).getWidgetView(contentView,
				"win_title");
		webView = (WebView) ReflectResource.getInstance(
				YXWebGameCenterActivity.this).getWidgetView(contentView,
				"frag_card_webview");
		layoutContent = (LinearLayout) ReflectResource.getInstance(
				YXWebGameCenterActivity.this).getWidgetView(contentView,
				"layout_content");
		// The title bar, back icon and title are forced visible whatever the layout sets.
		titleBar.setVisibility(View.VISIBLE);
		ivBack.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);
		SettingUtil.setCommonWebSetting(webView.getSettings());
		webView.requestFocus();
		// 滚动条覆盖显示在内容区外侧
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

	}

	/**
	 * Created during construction, so it handles messages on the constructing thread's looper;
	 * only message 2 does anything.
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
				webView.loadUrl(reloadURL);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Only the back icon has this listener, so any click here closes the page.
		finish();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Stored data is cleared and the view detached before destroy(), which must be the last
		// call on the WebView.
		webView.clearFormData();
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearView();
		layoutContent.removeView(webView);
		webView.removeAllViews();
		webView.destroy();
	}

	@Override
	protected void onPause() {
		// The page is paused and resumed along with the activity.
		super.onPause();
		// 暂停webview
		webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 恢复webview
		webView.onResume();
	}

}
