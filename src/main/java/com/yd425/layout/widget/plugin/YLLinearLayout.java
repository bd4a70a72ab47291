/*
 * Builds a LinearLayout whose context is the base context of a ProxyContextImpl when given one,
 * and the given context otherwise. Children added later through inflation see the layout's
 * unwrapped context from getContext. All four LinearLayout constructors are mirrored, and attrs
 * and style values pass through unchanged.
 */
package com.yd425.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yd425.layout.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

public class YLLinearLayout extends LinearLayout {

	public YLLinearLayout(Context context) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context);
		// never runs; only keeps a reference to AntilazyLoad
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLLinearLayout(Context context, AttributeSet attrs) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs,defStyle);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Both defStyleAttr and defStyleRes reach LinearLayout unchanged; this constructor is valid
	 * only on API 21 or later, and the annotation adds no runtime check.
	 */
	@TargetApi(21)
	public YLLinearLayout(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs,defStyleAttr,defStyleRes);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
}
