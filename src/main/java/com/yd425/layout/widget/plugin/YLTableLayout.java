/*
 * A TableLayout whose two constructors replace a ProxyContextImpl with its base context before
 * calling TableLayout; every other context is passed through untouched.
 */
package com.yd425.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

import com.yd425.layout.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

public class YLTableLayout extends TableLayout {

	public YLTableLayout(Context context) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
		// Never taken: Boolean.FALSE unboxes to false, so AntilazyLoad is named but never printed.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLTableLayout(Context context, AttributeSet attrs) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
