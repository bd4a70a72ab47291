/*
 * Builds a RelativeLayout from the base context of a ProxyContextImpl, or from the given context
 * otherwise. Because the swap happens before RelativeLayout's constructor runs, getContext on the
 * layout, and on children inflated into it, yields the unwrapped context. All four constructors
 * forward attrs and style values unchanged.
 */
package com.yd425.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yd425.layout.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

public class YLRelativeLayout extends RelativeLayout {

	public YLRelativeLayout(Context context) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context);
		// never runs; only keeps a reference to AntilazyLoad
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLRelativeLayout(Context context, AttributeSet attrs) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs,defStyle);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/**
	 * Exists only from API 21 in RelativeLayout; the annotation quiets lint without guarding older
	 * devices.
	 */
	@TargetApi(21)
	public YLRelativeLayout(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs,defStyleAttr,defStyleRes);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
}
