/*
 * Builds a QuickContactBadge whose context is the base context of a ProxyContextImpl when one is
 * passed, and the given context otherwise. All four constructors follow the same pattern, and
 * attrs and style arguments are forwarded unchanged to the badge constructor with matching
 * parameters.
 */
package com.yd425.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.QuickContactBadge;

import com.yd425.layout.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

public class YLQuickContactBadge extends QuickContactBadge {

	public YLQuickContactBadge(Context context) {
		
		// A null context fails the instanceof test and is passed to QuickContactBadge as null;
		// nothing here checks for it.
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context);
		// never runs; only keeps a reference to AntilazyLoad
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLQuickContactBadge(Context context, AttributeSet attrs) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLQuickContactBadge(Context context, AttributeSet attrs, int defStyle) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs,defStyle);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@TargetApi(21)
	public YLQuickContactBadge(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs,defStyleAttr,defStyleRes);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
