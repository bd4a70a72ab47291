/*
 * Builds a NumberPicker from the base context of a ProxyContextImpl, or from the given context
 * otherwise. NumberPicker exists only from API 11, which the class-level annotation records for
 * lint without adding any runtime guard. Each of the four constructors forwards attrs and style
 * values unchanged.
 */
package com.yd425.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.yd425.layout.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class YLNumberPicker extends NumberPicker {

	public YLNumberPicker(Context context) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context);
		// never runs; only keeps a reference to AntilazyLoad
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLNumberPicker(Context context, AttributeSet attrs) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLNumberPicker(Context context, AttributeSet attrs, int defStyle) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs,defStyle);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/**
	 * Needs API 21 or later, since only then does NumberPicker take defStyleRes; older devices
	 * must use the shorter constructors.
	 */
	@TargetApi(21)
	public YLNumberPicker(Context context,AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs,defStyleAttr,defStyleRes);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
