/*
 * Base class for controller objects that need a Context: the constructor rejects the application
 * context, so mContext is meant to be an activity or another UI-scoped context.
 */
package com.yd425.layout.base;

import android.content.Context;

import com.ylwl.fixpatch.AntilazyLoad;

public class BaseControl {
	public Context mContext;

	public BaseControl(Context context) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
			throw  new IllegalArgumentException("BaseControl of Context can't be ApplicationContext!!!");
		}
		this.mContext = context;
	}

}
