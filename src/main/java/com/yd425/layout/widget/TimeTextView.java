/*
 * A text button that counts down once per second after starRun. While counting it shows the
 * remaining seconds plus loadingText and is disabled; at the end it restores its look, shows
 * loadingOverText and re-enables itself. The view is its own Runnable: run() reschedules itself
 * with postDelayed every 1000 ms while the run flag is set. stopRun clears that flag, so a
 * still-pending callback only removes itself. Colours and backgrounds for the running and ended
 * states come from the setters or fall back to resources looked up by name.
 */
package com.yd425.layout.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yd425.layout.resource.ProxyContextImpl;
import com.yd425.layout.resource.ReflectResource;

public class TimeTextView extends TextView implements Runnable {
	private Context mContext;

	private Drawable runDrawable = null, endDrawable = null;
	/**
	 * Zero means unset. A state's custom look is used only when its colour is non-zero and its
	 * drawable is non-null, so a colour value of 0 cannot be chosen.
	 */
	private int runTextColor = 0, endTextColor = 0;

	private long seconds = 60L;
	private boolean run = false;

	/**
	 * Becomes true on the first starRun; nothing in this class sets it back to false.
	 */
	private boolean isRequestCode = false;

	public boolean isRefreshCanvas = true;

	private String loadingText = "s";
	private String loadingOverText = "重新获取";

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs);
		this.mContext = context;
		this.setBackgroundDrawable(ReflectResource.getInstance(mContext)
				.getDrawable("_yl_btn_login_normal"));
		this.setTextColor(ReflectResource.getInstance(mContext).getColor(
				"white"));
	}

	public TimeTextView(Context context) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context);
		this.mContext = context;
		this.setBackgroundDrawable(ReflectResource.getInstance(mContext)
				.getDrawable("_yl_btn_login_normal"));
		this.setTextColor(ReflectResource.getInstance(mContext).getColor(
				"white"));
	}

	public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyle);
		this.mContext = context;
		this.setBackgroundDrawable(ReflectResource.getInstance(mContext)
				.getDrawable("_yl_btn_login_normal"));
		this.setTextColor(ReflectResource.getInstance(mContext).getColor(
				"white"));
	}

	private void computeTime() {
		if (isRefreshCanvas) {
			if (runTextColor != 0 && runDrawable != null) {
				this.setTextColor(runTextColor);
				this.setBackgroundDrawable(runDrawable);
			} else {
				this.setBackgroundDrawable(ReflectResource.getInstance(mContext)
						.getDrawable("_yl_btn_phone_code_gray"));
				this.setTextColor(ReflectResource.getInstance(mContext).getColor(
						"white"));
			}
		}
		seconds--;
	}

	public boolean isRequestCode() {
		return isRequestCode;
	}

	public boolean isRun() {
		return run;
	}

	@Override
	public void run() {
		if (run) {
			// seconds is decremented before it is shown. With 60, starRun shows "59s" at once, and
			// the 60th call, about 59 s later, reaches 0 and calls stopRun.
			computeTime();
			if (seconds != 0) {
				this.setText(seconds + loadingText);
				postDelayed(this, 1000);
			} else {
				this.removeCallbacks(this);
				stopRun();
			}
		} else {
			this.removeCallbacks(this);
		}
	}

	public void setEndDrawable(Drawable endDrawable) {
		this.endDrawable = endDrawable;
	}

	public void setEndTextColor(int endTextColor) {
		this.endTextColor = endTextColor;
	}

	public void setIsRefreshCanvas(boolean isRefreshCanvas) {
		this.isRefreshCanvas = isRefreshCanvas;
	}

	public void setLoadingOverText(String loadingOverText) {
		this.loadingOverText = loadingOverText;
	}

	public void setLoadingText(String loadingText) {
		this.loadingText = loadingText;
	}

	public void setRunDrawable(Drawable runDrawable) {
		this.runDrawable = runDrawable;
	}

	public void setRunTextColor(int runTextColor) {
		this.runTextColor = runTextColor;
	}

	public void setTimes(long second) {
		seconds = second;
	}

	public void starRun() {
		run = true;
		isRequestCode = true;
		this.setEnabled(false);
		run();
	}

	public void stopRun() {
		if (isRefreshCanvas) {
			if (endTextColor != 0 && endDrawable != null) {
				this.setTextColor(endTextColor);
				this.setBackgroundDrawable(endDrawable);
			} else {
				this.setBackgroundDrawable(ReflectResource.getInstance(mContext)
						.getDrawable("_yl_btn_login_normal"));
				this.setTextColor(ReflectResource.getInstance(mContext).getColor(
						"white"));
			}
		}

		// Resets to 60 whatever setTimes gave, so a custom length must be set again before each
		// starRun.
		seconds = 60L;
		run = false;

		this.setText(loadingOverText);
		this.setEnabled(true);
	}
}
