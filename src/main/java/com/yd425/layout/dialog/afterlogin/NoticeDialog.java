/*
 * Shows a notice page from a URL in a WebView inside a dialog sized to a fraction of the screen.
 * The dialog can be closed with an icon, with back, or by touching outside it. onCreate inflates
 * the layout, initView sets up the WebView, initListener wires the close icon, and show() resizes
 * the window after it appears. Links ending in .apk are also handed to the system with
 * ACTION_VIEW.
 */
package com.yd425.layout.dialog.afterlogin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.yd425.layout.base.BaseNothingDialog;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.ScreenUtil;
import com.yd425.layout.util.SettingUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class NoticeDialog extends BaseNothingDialog implements View.OnClickListener {
	private View contentView;
	private ImageView ivClose;

	private String noticeUrl;
	private WebView mWebView;

	public NoticeDialog(Context context, String noticeUrl) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.noticeUrl = noticeUrl;
	}

	private void initListener() {
		ivClose.setOnClickListener(this);
	}

	private void initView() {
		ivClose = (ImageView) ReflectResource
				.getInstance(mContext).getWidgetView(contentView,
						"cancel");
		mWebView = (WebView) ReflectResource
				.getInstance(mContext).getWidgetView(contentView,
						"webview_notice");
		SettingUtil.setNoticeWebSetting(mWebView.getSettings());
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.loadUrl(noticeUrl);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.endsWith(".apk")) { // 以.apk结尾的链接交给系统处理
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					mContext.startActivity(intent);
				}
				return false; // 返回false，由WebView继续加载该地址
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the close icon has this listener, so any click that arrives here closes the dialog.
		DialogManager.getInstance().closeNoticeDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext)
				.getLayoutView("yl_dialog_notice");
		setContentView(contentView);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		initView();
		initListener();
		mWebView.loadUrl(noticeUrl);

	}

	@Override
	public void show() {
		super.show();

		Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值

		if (ScreenUtil.getCurrentOrientation(mContext)) {
			p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
			p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		} else {
			p.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
			p.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
		}

		p.alpha = 1.0f; // 设置本身透明度
		p.dimAmount = 0.5f; // 设置黑暗度
		getWindow().setAttributes(p);

	}
}
