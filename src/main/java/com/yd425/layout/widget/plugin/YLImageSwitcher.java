/*
 * Builds an ImageSwitcher from a ProxyContextImpl's base context, or from the given context when
 * it is anything else. Only the one- and two-argument ImageSwitcher constructors are mirrored, so
 * no style attribute or style resource can be passed in.
 */
package com.yd425.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;

import com.yd425.layout.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 继承自ImageSwitcher,用于加载插件Layout时使用自定义的Resource加载方法
 *
 */
public class YLImageSwitcher extends ImageSwitcher {

	public YLImageSwitcher(Context context) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context);
		// never runs; only keeps a reference to AntilazyLoad
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLImageSwitcher(Context context, AttributeSet attrs) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
}
