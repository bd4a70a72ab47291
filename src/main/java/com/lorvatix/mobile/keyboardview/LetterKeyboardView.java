/*
 * Ten-column letter layout. The second row is offset by half a key, and shift and delete take 1.5
 * columns each. The space key exists but stays invisible until setIsBlankSpace(true). Shift is
 * handled locally by performKey, which flips the case of every character key. All other codes go
 * to the base dispatcher.
 */
package com.lorvatix.mobile.keyboardview;

import android.content.Context;
import android.view.View;

import com.lorvatix.mobile.keyboard.KeyView;

/** 字母键盘：26个字母(可切换大小写)、删除、切换数字、可选的空格和完成 */
public class LetterKeyboardView extends BaseKeyboardView {
	private static final String[] ROWS = { "qwertyuiop", "asdfghjkl", "zxcvbnm" };

	/** 当前是否大写 */
	public boolean upperCase;
	private final KeyView shiftKey;
	private final KeyView spaceKey;

	public LetterKeyboardView(Context context) {
		super(context);
		setColumns(10);
		for (int i = 0; i < ROWS[0].length(); i++) {
			addKey(String.valueOf(ROWS[0].charAt(i)), KEY_CHARACTER, i, 0, 1, 1);
		}
		for (int i = 0; i < ROWS[1].length(); i++) {
			// The 0.5 offset centres nine keys across ten columns.
			addKey(String.valueOf(ROWS[1].charAt(i)), KEY_CHARACTER, 0.5f + i, 1, 1, 1);
		}
		shiftKey = addKey("大写", KEY_SHIFT, 0, 2, 1.5f, 1);
		for (int i = 0; i < ROWS[2].length(); i++) {
			addKey(String.valueOf(ROWS[2].charAt(i)), KEY_CHARACTER, 1.5f + i, 2, 1, 1);
		}
		// Shift 0–1.5, seven letters 1.5–8.5 and delete 8.5–10 fill the row exactly. The bottom
		// row splits 2.5 + 5 + 2.5 the same way.
		addKey("删除", KEY_DELETE, 8.5f, 2, 1.5f, 1);
		addKey("123", KEY_TO_NUMBER, 0, 3, 2.5f, 1);
		spaceKey = addKey(" ", KEY_CHARACTER, 2.5f, 3, 5, 1);
		// findKey skips invisible keys, so the space cannot be typed until it is shown.
		spaceKey.setVisibility(View.INVISIBLE);
		addKey("完成", KEY_DONE, 7.5f, 3, 2.5f, 1);
	}

	/** 切换大小写(切换键上显示按下后变成的大小写) */
	public void toggleCase() {
		upperCase = !upperCase;
		for (int i = 0; i < getChildCount(); i++) {
			// Every child comes from addKey, so the cast holds. The space key is left out of the
			// case change.
			KeyView key = (KeyView) getChildAt(i);
			if (key.keyCode == KEY_CHARACTER && key != spaceKey) {
				key.setKeyText(upperCase ? key.keyText.toUpperCase() : key.keyText.toLowerCase());
			}
		}
		shiftKey.setKeyText(upperCase ? "小写" : "大写");
	}

	/** 是否有空格键 */
	public void setIsBlankSpace(boolean isTF) {
		spaceKey.setVisibility(isTF ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	void performKey(KeyView key) {
		if (key.keyCode == KEY_SHIFT) {
			toggleCase();
		} else {
			super.performKey(key);
		}
	}
}
