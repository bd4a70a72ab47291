/*
 * Number keypad laid out on demand. The constructor adds no keys, so setFullKeyboard must run
 * before use and can be called again to re-layout. The full form has four columns with letter,
 * symbol, delete and done keys. The standalone form has three columns. setVisibility re-applies
 * symbolEnabled to the symbol key each time visibility changes.
 */
package com.lorvatix.mobile.keyboardview;

import android.content.Context;
import android.view.View;

import com.lorvatix.mobile.keyboard.KeyView;

/**
 * 数字键盘。完整键盘(与字母、符号键盘配合)另有切换字母和切换符号(symbolEnabled时)的按键；
 * 单独的数字键盘只有数字、删除和完成。
 */
public class NumberKeyboardView extends BaseKeyboardView {
	/** 是否显示切换符号键盘的按键 */
	public boolean symbolEnabled;
	private KeyView letterKey;
	private KeyView symbolKey;

	public NumberKeyboardView(Context context) {
		super(context);
	}

	/** 排布按键：full为完整键盘，否则为单独的数字键盘 */
	public void setFullKeyboard(boolean full) {
		// Clearing the children and both key references first lets a repeated call replace the
		// layout instead of stacking keys.
		removeAllViews();
		letterKey = null;
		symbolKey = null;
		if (full) {
			// 1 2 3 删除 / 4 5 6 #+= / 7 8 9 完成 / ABC 0 完成
			setColumns(4);
			addDigits();
			addKey("0", KEY_CHARACTER, 1, 3, 2, 1);
			addKey("删除", KEY_DELETE, 3, 0, 1, 1);
			symbolKey = addKey("#+=", KEY_TO_SYMBOL, 3, 1, 1, 1);
			symbolKey.setVisibility(symbolEnabled ? View.VISIBLE : View.INVISIBLE);
			// With rowSpan 2, done fills column 3 on rows 2 and 3.
			addKey("完成", KEY_DONE, 3, 2, 1, 2);
			letterKey = addKey("abc", KEY_TO_LETTER, 0, 3, 1, 1);
		} else {
			// 1 2 3 / 4 5 6 / 7 8 9 / 完成 0 删除
			setColumns(3);
			addDigits();
			addKey("完成", KEY_DONE, 0, 3, 1, 1);
			addKey("0", KEY_CHARACTER, 1, 3, 1, 1);
			addKey("删除", KEY_DELETE, 2, 3, 1, 1);
		}
	}

	private void addDigits() {
		for (int i = 0; i < 9; i++) {
			// Digit i+1 goes to column i%3 and row i/3. For example, 5 (i=4) lands at column 1,
			// row 1.
			addKey(String.valueOf(i + 1), KEY_CHARACTER, i % 3, i / 3, 1, 1);
		}
	}

	/** 切换字母键盘的按键随字母键盘的大小写显示 */
	public void setUpperCase(boolean upperCase) {
		if (letterKey != null) {
			letterKey.setKeyText(upperCase ? "ABC" : "abc");
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// symbolEnabled可能在排布之后才设置，显示时按它刷新符号切换键
		if (symbolKey != null) {
			symbolKey.setVisibility(symbolEnabled ? View.VISIBLE : View.INVISIBLE);
		}
		super.setVisibility(visibility);
	}
}
