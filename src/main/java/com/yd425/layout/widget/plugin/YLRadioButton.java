/*
 * Builds a RadioButton from the base context of a ProxyContextImpl, or from the given context when
 * it is anything else. Each constructor does the swap inline in its super call and passes attrs
 * and style values through, so a RadioGroup holding this button sees an ordinary RadioButton.
 */
package com.yd425.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.yd425.layout.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

public class YLRadioButton extends RadioButton {

	public YLRadioButton(Context context) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context);
		// never runs; only keeps a reference to AntilazyLoad
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLRadioButton(Context context, AttributeSet attrs) {
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs,defStyle);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Passes both style values to the API 21 RadioButton constructor; calling it below that level
	 * fails, as the annotation adds no runtime check.
	 */
	@TargetApi(21)
	public YLRadioButton(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs,defStyleAttr,defStyleRes);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
