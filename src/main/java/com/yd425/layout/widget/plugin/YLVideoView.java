/*
 * A VideoView that hands VideoView the base context whenever the caller supplies a
 * ProxyContextImpl, and the caller's own context otherwise, in each of its four constructors.
 */
package com.yd425.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.yd425.layout.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

public class YLVideoView extends VideoView {

	public YLVideoView(Context context) {
		// A null context fails the instanceof test and is forwarded as null.
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
		// Unreachable: Boolean.FALSE is false, so AntilazyLoad is only referenced.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLVideoView(Context context, AttributeSet attrs) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyleAttr);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Lint-only annotation; no runtime check guards this super call.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public YLVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
