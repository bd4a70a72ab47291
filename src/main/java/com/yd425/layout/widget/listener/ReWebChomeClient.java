package com.yd425.layout.widget.listener;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 网页的文件选择（&lt;input type="file"&gt;）交给回调处理，由页面所在的界面选图片或拍照。
 */
public class ReWebChomeClient extends WebChromeClient {

	private OpenFileChooserCallBack mOpenFileChooserCallBack;

	public ReWebChomeClient(OpenFileChooserCallBack openFileChooserCallBack) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mOpenFileChooserCallBack = openFileChooserCallBack;
	}

	/**
	 * Called by WebViews older than Android 5.0 (not part of the public API there).
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		// The capture hint is dropped; only the accept type is passed on.
		mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
	}

	/**
	 * Android 5.0 and later: the single chosen Uri (or null) is handed on as a one-element array.
	 */
	@Override
	public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		String[] acceptTypes = fileChooserParams.getAcceptTypes();
		// Only the first accept type is passed on; a request with none gives "".
		String acceptType = acceptTypes != null && acceptTypes.length > 0 ? acceptTypes[0] : "";
		mOpenFileChooserCallBack.openFileChooserCallBack(new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				// Null means cancelled and must still be passed on; otherwise the WebView waits
				// and later file inputs do not open a chooser.
				filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
			}
		}, acceptType);
		// True takes over the request, so the callback must be answered exactly once.
		return true;
	}

	public interface OpenFileChooserCallBack {
		void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);
	}
}
