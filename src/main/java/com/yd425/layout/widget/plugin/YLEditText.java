package com.yd425.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

import com.yd425.layout.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Edit text whose constructors swap a ProxyContextImpl for its base context; other contexts pass
 * unchanged.
 */
public class YLEditText extends EditText {

	public YLEditText(Context context) {
		// Unwrapped before super, so the view's context is never the proxy.
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
		// Boolean.FALSE always unboxes to false, so nothing is printed.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * This is the constructor XML inflation uses; the context is unwrapped as in the one-argument
	 * form.
	 */
	public YLEditText(Context context, AttributeSet attrs) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Same unwrapping; defStyleAttr is passed through unchanged.
	 */
	public YLEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyleAttr);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * This super constructor exists only from Lollipop on; callers must guard the API level.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public YLEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// Same unwrapping as the other constructors; the API-level guard is the caller's job.
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
