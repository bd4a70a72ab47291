package com.yd425.layout.widget.selectzoneutils;

/**
 * WheelView 当前项变化的监听
 */
public interface OnWheelChangedListener {
	/**
	 * @param wheel    发生变化的 WheelView
	 * @param oldValue 原来的当前项
	 * @param newValue 新的当前项
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
