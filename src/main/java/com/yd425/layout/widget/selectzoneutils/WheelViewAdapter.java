package com.yd425.layout.widget.selectzoneutils;

import android.content.Context;
import android.util.TypedValue;

/**
 * WheelView 的数据：条目数、每条的文字和文字大小（sp）。
 */
public abstract class WheelViewAdapter {
	protected Context context;
	private int textSize = 18;

	protected WheelViewAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);

	/** 文字大小，单位 sp */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/** 文字大小，单位 px */
	float getTextSizePx() {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
				context.getResources().getDisplayMetrics());
	}
}
