/*
 * A TableRow that unwraps a ProxyContextImpl to its base context in both constructors; other
 * contexts, or null, reach TableRow as given.
 */
package com.yd425.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableRow;

import com.yd425.layout.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

public class YLTableRow extends TableRow {

	public YLTableRow(Context context) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
		// The always-false test keeps the println from running.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLTableRow(Context context, AttributeSet attrs) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
