/*
 * Builds a GridView from the context a ProxyContextImpl returns from getBaseContext, or from the
 * given context when it is of any other type, null included. Each constructor does this swap
 * before GridView's own constructor runs, so getContext on the grid later yields the unwrapped
 * context. The attrs and style arguments go unchanged to the GridView constructor with the same
 * parameters.
 */
package com.yd425.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.yd425.layout.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

public class YLGridView extends GridView {
	
	public YLGridView(Context context) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context);
		// never runs; only keeps a reference to AntilazyLoad
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLGridView(Context context, AttributeSet attrs) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLGridView(Context context, AttributeSet attrs, int defStyle) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs,defStyle);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/**
	 * View constructors that take defStyleRes exist only from API 21, and the annotation only
	 * quiets lint, so callers must not reach this constructor on older devices.
	 */
	@TargetApi(21)
	public YLGridView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs,defStyleAttr,defStyleRes);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
