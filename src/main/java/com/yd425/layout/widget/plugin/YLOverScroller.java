/*
 * Builds an OverScroller, a scrolling helper and not a view, from a ProxyContextImpl's base
 * context or from the given context when it is anything else. The interpolator, the two float
 * values and the flywheel flag are forwarded to the OverScroller constructor of the same shape
 * without any checks. The class annotation marks API 11 for lint only.
 */
package com.yd425.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import com.yd425.layout.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class YLOverScroller extends OverScroller {

	public YLOverScroller(Context context) {
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context);
		// never runs; only keeps a reference to AntilazyLoad
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLOverScroller(Context context, Interpolator interpolator) {
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,interpolator);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLOverScroller(Context context, Interpolator interpolator,
			float friction, float physicalCoefficient) {
		// friction and physicalCoefficient fill OverScroller's two float parameters in that order,
		// so swapping them here would swap their meaning in the scroller.
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,interpolator,friction, physicalCoefficient);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLOverScroller(Context context, Interpolator interpolator,
			float friction, float physicalCoefficient, boolean flywheel) {
		// flywheel is passed on as given; no value is chosen or defaulted in this class.
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,interpolator,friction, physicalCoefficient, flywheel);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
