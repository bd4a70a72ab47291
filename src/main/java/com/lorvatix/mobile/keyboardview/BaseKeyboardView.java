/*
 * Shared base for the letter, number and symbol keyboards. The constructor sizes four rows from
 * the screen density and width. A subclass calls setColumns and then addKey to place KeyView
 * children by grid position. KeyTouchListener uses findKey to hit-test and performKey to route a
 * key's code to the KeyHandler, which must be set before any key is performed.
 */
package com.lorvatix.mobile.keyboardview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvatix.mobile.keyboard.KeyView;

/** 数字、字母、符号键盘视图的公共部分：按键的排布和尺寸，按键功能的分发 */
public abstract class BaseKeyboardView extends FrameLayout {
	/** 按键功能 */
	static final int KEY_CHARACTER = 0;
	static final int KEY_DELETE = 1;
	static final int KEY_SHIFT = 2;
	static final int KEY_TO_NUMBER = 3;
	static final int KEY_TO_LETTER = 4;
	static final int KEY_TO_SYMBOL = 5;
	static final int KEY_DONE = 6;

	/** 每个键盘都是4行 */
	private static final int ROWS = 4;

	protected KeyHandler keyHandler;
	protected final int gap;
	protected final int keyHeight;
	protected int keyWidth;
	private final int keyboardWidth;
	private final int keyboardHeight;

	BaseKeyboardView(Context context) {
		super(context);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Gap and key height are density-scaled. At density 2 the gap is 12px and the key height
		// 88px, so keyboardHeight is 4×88 + 5×12 = 412.
		gap = Math.round(6 * metrics.density);
		keyHeight = Math.round(44 * metrics.density);
		keyboardWidth = metrics.widthPixels;
		keyboardHeight = ROWS * keyHeight + (ROWS + 1) * gap;
	}

	/** 按列数算出单个按键的宽度 */
	protected void setColumns(int columns) {
		// The columns share the screen width after a gap on each side of every key. For example,
		// 1080px, 10 columns and a 12px gap give (1080-132)/10 = 94 with integer division. addKey
		// reads keyWidth, so this call must come first.
		keyWidth = (keyboardWidth - (columns + 1) * gap) / columns;
	}

	/** 在第row行、第column列(可为小数)放一个占columnSpan列、rowSpan行的按键 */
	protected KeyView addKey(String text, int code, float column, int row, float columnSpan, int rowSpan) {
		KeyView key = new KeyView(getContext());
		key.keyText = text;
		key.keyCode = code;
		// A spanning key also covers the gaps it crosses, so a 2-column key is 2×keyWidth + gap
		// wide. Fractional columns produce the staggered rows.
		LayoutParams params = new LayoutParams(Math.round(columnSpan * keyWidth + (columnSpan - 1) * gap),
				rowSpan * keyHeight + (rowSpan - 1) * gap, Gravity.TOP | Gravity.LEFT);
		params.leftMargin = gap + Math.round(column * (keyWidth + gap));
		params.topMargin = gap + row * (keyHeight + gap);
		addView(key, params);
		return key;
	}

	/** 坐标(x,y)处可见的按键，没有时为null */
	public KeyView findKey(float x, float y) {
		// Invisible keys are skipped, so a hidden space key cannot be hit. When children overlap,
		// the first one added wins.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof KeyView && child.getVisibility() == VISIBLE && x >= child.getLeft()
					&& x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				return (KeyView) child;
			}
		}
		return null;
	}

	/** 执行按键的功能 */
	void performKey(KeyView key) {
		// KEY_SHIFT and unknown codes do nothing here. LetterKeyboardView handles shift in its
		// override.
		switch (key.keyCode) {
		case KEY_CHARACTER:
			keyHandler.onKeyInput(key);
			break;
		case KEY_DELETE:
			keyHandler.onDelete();
			break;
		case KEY_TO_NUMBER:
			keyHandler.onSwitchToNumber();
			break;
		case KEY_TO_LETTER:
			keyHandler.onSwitchToLetter();
			break;
		case KEY_TO_SYMBOL:
			keyHandler.onSwitchToSymbol();
			break;
		case KEY_DONE:
			keyHandler.done();
			break;
		default:
			break;
		}
	}

	public void setKeyHandler(KeyHandler keyHandler) {
		this.keyHandler = keyHandler;
	}

	public int getKeyboardWidth() {
		return keyboardWidth;
	}

	public int getKeyboardHeight() {
		return keyboardHeight;
	}

	public int getKeyWidth() {
		return keyWidth;
	}

	public int getKeyHeight() {
		return keyHeight;
	}
}
