package com.yd425.layout.widget.selectzoneutils;

import android.content.Context;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 数组数据的 WheelView 适配器，条目文字为元素的 toString()。
 */
public class ArrayWheelAdapter<T> extends WheelViewAdapter {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		return items[index].toString();
	}
}
