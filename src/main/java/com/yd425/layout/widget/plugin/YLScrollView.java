/*
 * Builds a ScrollView from a ProxyContextImpl's base context, or from the given context when it is
 * anything else. Each constructor applies the same inline check and then calls the ScrollView
 * constructor with the same parameters, passing attrs and style values through unchanged.
 */
package com.yd425.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.yd425.layout.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

public class YLScrollView extends ScrollView {

	public YLScrollView(Context context) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context);
		// never runs; only keeps a reference to AntilazyLoad
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLScrollView(Context context, AttributeSet attrs) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLScrollView(Context context, AttributeSet attrs, int defStyle) {
		
		// defStyle goes to ScrollView as given, so style attributes resolve against the unwrapped
		// context's theme rather than the proxy's.
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs,defStyle);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@TargetApi(21)
	public YLScrollView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs,defStyleAttr,defStyleRes);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
