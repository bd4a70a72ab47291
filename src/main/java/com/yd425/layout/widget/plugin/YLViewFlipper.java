package com.yd425.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.yd425.layout.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * View flipper that unwraps a ProxyContextImpl to its base context before construction.
 */
public class YLViewFlipper extends ViewFlipper {

	public YLViewFlipper(Context context) {
		// Non-proxy contexts, including null, are passed through as given.
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
		// Dead branch kept only for its AntilazyLoad reference.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLViewFlipper(Context context, AttributeSet attrs) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
