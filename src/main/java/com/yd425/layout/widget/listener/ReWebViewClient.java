package com.yd425.layout.widget.listener;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 网页内的链接在当前 WebView 中打开，不交给外部浏览器。
 */
public class ReWebViewClient extends WebViewClient {

	public ReWebViewClient() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// True means the WebView does not load url itself; the loadUrl above does it.
		return true;
	}
}
