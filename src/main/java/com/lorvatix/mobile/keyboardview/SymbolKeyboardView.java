/*
 * Ten-column symbol layout: three full rows of ten characters, plus two more characters on the
 * bottom row between the mode-switch keys. setUpperCase only relabels the letter-switch key.
 */
package com.lorvatix.mobile.keyboardview;

import android.content.Context;

import com.lorvatix.mobile.keyboard.KeyView;

/** 符号键盘：32个符号、切换数字、删除、切换字母、完成 */
public class SymbolKeyboardView extends BaseKeyboardView {
	private static final String[] ROWS = { "!@#$%^&*()", "-_=+[]{}\\|", ";:'\",.<>/?", "~`" };

	private final KeyView letterKey;

	public SymbolKeyboardView(Context context) {
		super(context);
		setColumns(10);
		for (int row = 0; row < 3; row++) {
			for (int i = 0; i < ROWS[row].length(); i++) {
				addKey(String.valueOf(ROWS[row].charAt(i)), KEY_CHARACTER, i, row, 1, 1);
			}
		}
		// Bottom row: 123 over columns 0–2, the two characters at 2 and 3, then delete, abc and
		// done at two columns each, ending at 10.
		addKey("123", KEY_TO_NUMBER, 0, 3, 2, 1);
		addKey(String.valueOf(ROWS[3].charAt(0)), KEY_CHARACTER, 2, 3, 1, 1);
		addKey(String.valueOf(ROWS[3].charAt(1)), KEY_CHARACTER, 3, 3, 1, 1);
		addKey("删除", KEY_DELETE, 4, 3, 2, 1);
		letterKey = addKey("abc", KEY_TO_LETTER, 6, 3, 2, 1);
		addKey("完成", KEY_DONE, 8, 3, 2, 1);
	}

	/** 切换字母键盘的按键随字母键盘的大小写显示 */
	public void setUpperCase(boolean upperCase) {
		letterKey.setKeyText(upperCase ? "ABC" : "abc");
	}
}
