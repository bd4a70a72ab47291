package com.yd425.layout.widget.selectzoneutils;

import android.content.Context;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 省份 WheelView 的适配器（AddressData.PROVINCES）。
 */
public class CountryAdapter extends WheelViewAdapter {

	public CountryAdapter(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public int getItemsCount() {
		return AddressData.PROVINCES.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		return AddressData.PROVINCES[index];
	}
}
