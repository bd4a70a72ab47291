package com.yd425.layout.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.yd425.layout.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * support-v4 ViewPager that can be named in the resource APK's layouts; a ProxyContextImpl is
 * unwrapped to its base context like the widget/plugin classes do.
 */
public class ViewPagerCompat extends ViewPager {

	public ViewPagerCompat(Context context) {
		// The view keeps the proxy's base context rather than the proxy itself.
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
		// Never runs, because Boolean.FALSE unboxes to false.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
