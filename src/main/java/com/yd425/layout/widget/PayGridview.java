/*
 * A GridView that measures with an AT_MOST height of Integer.MAX_VALUE >> 2, so it grows to show
 * every row rather than scrolling.
 */
package com.yd425.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PayGridview extends GridView {
	public PayGridview(Context context) {
		super(context);
	}

	public PayGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PayGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 设置不滚动
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
