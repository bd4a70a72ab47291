/*
 * Builds a Switch from a ProxyContextImpl's base context, or from the given context otherwise.
 * Switch exists only from API 14, which the class annotation records for lint without any runtime
 * guard. Every constructor swaps the context inside its super call and forwards attrs and style
 * values unchanged.
 */
package com.yd425.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Switch;

import com.yd425.layout.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class YLSwitch extends Switch {

	public YLSwitch(Context context) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context);
		// never runs; only keeps a reference to AntilazyLoad
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLSwitch(Context context, AttributeSet attrs) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLSwitch(Context context, AttributeSet attrs, int defStyle) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs,defStyle);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/**
	 * This constructor additionally needs API 21, where Switch first accepts defStyleRes; older
	 * devices must use one of the shorter constructors.
	 */
	@TargetApi(21)
	public YLSwitch(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs,defStyleAttr,defStyleRes);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
