/*
 * Shows the post-login game center as a web page inside a full-screen dialog. onCreate inflates
 * the layout, binds the widgets, installs the listeners and then loads the home page with the
 * user's game token. Links tapped in the page never load here: apk links go to an ACTION_VIEW
 * intent, and every other link goes to another screen through TipManager. A failed load shows a
 * bundled error page and stores the failing URL in reloadURL; the page's reload call posts message
 * 2 to the handler, which loads that URL again. Attaching the dialog releases the floating-window
 * views, and detaching shows the floating window again.
 */
package com.yd425.layout.dialog.afterlogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd425.layout.base.BaseFullScreenDialog;
import com.yd425.layout.constant.YLSYSContants;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.manager.FloatWindowManager;
import com.yd425.layout.manager.TipManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.LogUtil;
import com.yd425.layout.util.SettingUtil;
import com.ylwl.fixpatch.AntilazyLoad;

//登录后的游戏中心

public class GameCenterDialog extends BaseFullScreenDialog {
	private View contentView;
	private ImageView imgClose;
	private TextView tvTtitle;
	WebView mWebView;
	private SwipeRefreshLayout swipeRefreshLayout;
	protected Handler handler;
	String urlToken;
	String reloadURL;

	public GameCenterDialog(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// The handler is bound to the looper of the thread that builds the dialog. JavaScript
		// interface calls run on a WebView background thread, so reloads are posted here and
		// loadUrl runs on that looper instead.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					// reloadURL holds the URL stored by onReceivedError; it is still null if no
					// load has failed yet.
					mWebView.loadUrl(reloadURL);
					break;

				default:
					break;
				}
			}
		};
	}

	// 监听
	private void initListener() {
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogManager.getInstance().closeGameCenterDialog();
			}
		});
		// 滑动加载
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						mWebView.reload();
					}
				});
		// WebView接口互调
		mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");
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
				// 加载网页时显示刷新动画
				swipeRefreshLayout.setRefreshing(true);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The failing URL is saved before the error page replaces it, so the later reload
				// request can go back to the page that failed rather than to the error page.
				reloadURL = failingUrl;
				view.loadUrl("file:///android_asset/425error.html");
			}

			/**
			 * 返回true：新页面不在当前WebView中加载
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// The match is case-sensitive, so a link ending in ".APK" falls through to the
				// branch below.
				if (url.endsWith(".apk")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					mContext.startActivity(intent);

				} else {
					// 游戏详情页且用户有token时，就加token
					if (url.indexOf("/game/") != -1) {
						// Takes the text between "/game/" and the first dot, e.g.
						// ".../game/123.html" gives "123", and ".../game/" gives "".
						String gameId = url.split("/game/", -1)[1].split("\\.")[0];
						// The regex also accepts an empty id, so ".../game/.html" still counts as
						// a detail page. isGameCenterHost also requires the link's host to be the
						// game center's host, so a "/game/" path on another site gets no token.
						if (gameId.matches("^[0-9]*$") && isGameCenterHost(url)) {
							if (!TextUtils.isEmpty(UserHelper.getUserInfo()
									.getGameToken())) {
								// "?Token=" is appended as is, so a link that already has a query
								// string ends up with a second "?".
								urlToken = url
										+ "?Token="
										+ UserHelper.getUserInfo()
												.getGameToken();
							} else {
								urlToken = url;
							}
						} else {
							urlToken = url;
						}
					} else {
						urlToken = url;
					}
					LogUtil.out("游戏中心页面跳转URL：" + urlToken);
					TipManager.tipToYXWebGameCenterActivity(mContext, urlToken);
				}
				// Every branch returns true, so this WebView never navigates away from the page it
				// is showing.
				return true;
			}
		});
	}

	// 初始化控件
	private void initView() {
		imgClose = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "win_close");
		tvTtitle = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "win_title");
		mWebView = (WebView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "win_bbs_web");
		swipeRefreshLayout = (SwipeRefreshLayout) ReflectResource.getInstance(
				mContext).getWidgetView(contentView, "win_swipe");

		tvTtitle.setText("游戏中心");
		imgClose.setVisibility(View.VISIBLE);
		SettingUtil.setCommonWebSetting(mWebView.getSettings());
	}

	// 判断URL是否属于游戏中心站点
	private static boolean isGameCenterHost(String url) {
		// The hosts are compared without regard to case; a URL with no host gives null and the
		// method returns false.
		String host = Uri.parse(url).getHost();
		String centerHost = Uri.parse(YLSYSContants.GAME_CENTER_URL).getHost();
		return host != null && host.equalsIgnoreCase(centerHost);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		FloatWindowManager.getInstance().releaseAllViews();// 释放所有悬浮窗的View对象
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_game_and_lbcz_layout");
		initView();
		initListener();
		this.setContentView(contentView);

		// The last character of the constant is cut off before the query is added; for a constant
		// ending in "/", ".../" becomes "...?Token=". Unlike the detail-page path, the token is
		// appended here even when it is empty.
		String url = YLSYSContants.GAME_CENTER_URL.substring(0,
				YLSYSContants.GAME_CENTER_URL.length() - 1)
				+ "?Token="
				+ UserHelper.getUserInfo().getGameToken();
		LogUtil.out("游戏中心首页URL：" + url);
		mWebView.loadUrl(url);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		FloatWindowManager.getInstance().showCurrentFloatWindow(mContext);// 显示悬浮窗
	}

	// 供网页调用：重新加载出错的页面
	class InJavaScriptLoacalObj {
		@JavascriptInterface
		public void reloadURL() {
			// The stored reloadURL is not read here; handleMessage reads it when it runs message
			// 2.
			Message msg = handler.obtainMessage();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}

}
