package com.yd425.layout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yd425.layout.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 圆形头像：图片按控件中心裁成圆形绘制。
 */
public class CircleImageView extends ImageView {
	private final Path clipPath = new Path();

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		// A ProxyContextImpl is unwrapped to its base context, as the widget/plugin classes do.
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyle);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// Without a scaleType from XML the image fills the circle (centre crop).
		if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
			setScaleType(ScaleType.CENTER_CROP);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// Reset so circles from earlier draws or earlier sizes do not pile up in the path.
		clipPath.reset();
		// The radius is half the shorter content side. A 100x60 area inside the padding gives
		// radius 30, centred at paddingLeft+50, paddingTop+30.
		clipPath.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		// Save and restore keep the clip to this view's drawing only.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		// The clip is set before super draws, so the image appears only inside the circle.
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
