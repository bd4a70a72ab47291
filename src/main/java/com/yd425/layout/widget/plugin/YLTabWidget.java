/*
 * A TabWidget subclass whose constructors all run the same unwrap: a ProxyContextImpl is swapped
 * for its getBaseContext() result before it reaches TabWidget, and any other context passes
 * through as given.
 */
package com.yd425.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TabWidget;

import com.yd425.layout.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

public class YLTabWidget extends TabWidget {

	/**
	 * instanceof is false for null, so a null context reaches the TabWidget constructor unchanged.
	 */
	public YLTabWidget(Context context) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
		// The condition is always false, so nothing prints.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLTabWidget(Context context, AttributeSet attrs) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyleAttr);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * The annotation affects lint only, so callers on older platforms get no guard here.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public YLTabWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
