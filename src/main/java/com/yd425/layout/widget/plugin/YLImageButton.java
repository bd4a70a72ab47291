/*
 * Gives an ImageButton the base context of a ProxyContextImpl instead of the proxy itself, and
 * leaves any other context as it is. All four constructors apply the same inline check and then
 * forward attrs and style values to the ImageButton constructor that matches them.
 */
package com.yd425.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.yd425.layout.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

public class YLImageButton extends ImageButton {

	public YLImageButton(Context context) {
		
		// The unwrap sits inside the super call because nothing may run before super in a
		// constructor; for a plain Context the ternary simply yields the argument, so behaviour
		// then matches a stock ImageButton.
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context);
		// never runs; only keeps a reference to AntilazyLoad
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLImageButton(Context context, AttributeSet attrs) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public YLImageButton(Context context, AttributeSet attrs, int defStyle) {
		
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs,defStyle);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@TargetApi(21)
	public YLImageButton(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs,defStyleAttr,defStyleRes);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
