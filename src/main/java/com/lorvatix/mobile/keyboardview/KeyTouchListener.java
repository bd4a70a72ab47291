/*
 * Turns touch gestures on a keyboard view into key actions. On press it hit-tests, marks the key
 * pressed, plays the click sound and may show a popup. On release it hides the popup and performs
 * the key only if the finger lifts on that same key. Character keys whose text fails inputRegex
 * are dropped.
 */
package com.lorvatix.mobile.keyboardview;

import android.view.MotionEvent;
import android.view.View;

import com.lorvatix.mobile.keyboard.KeyView;
import com.lorvatix.mobile.keyboard.SecureKeyboard;

/**
 * 键盘视图的触摸处理：按下时找出按键、播放按键声音、显示弹出提示(键盘开启按键效果时)；
 * 在同一个按键上抬起时执行按键。不符合键盘inputRegex的字符不输入。
 */
public class KeyTouchListener implements View.OnTouchListener {
	private final SecureKeyboard keyboard;
	private final BaseKeyboardView keyboardView;
	private KeyView pressedKey;

	public KeyTouchListener(SecureKeyboard keyboard, BaseKeyboardView keyboardView) {
		this.keyboard = keyboard;
		this.keyboardView = keyboardView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pressedKey = keyboardView.findKey(event.getX(), event.getY());
			if (pressedKey != null) {
				pressedKey.setPressed(true);
				keyboard.playClickSound();
				if (keyboard.getKeyAnimation() && pressedKey.keyCode == BaseKeyboardView.KEY_CHARACTER) {
					// 弹出提示的底边对齐按键的顶边(坐标从屏幕左下角算起)
					int[] location = new int[2];
					pressedKey.getLocationOnScreen(location);
					keyboard.showPressPopup(location[0],
							SecureKeyboard.getScreenHeight(keyboard.activity) - location[1], pressedKey.keyText);
				}
			}
			// Returning true for ACTION_DOWN is what makes the view deliver the rest of the
			// gesture, including UP, to this listener.
			return true;
		case MotionEvent.ACTION_UP:
			keyboard.hidePressPopup();
			if (pressedKey != null) {
				KeyView key = pressedKey;
				pressedKey = null;
				key.setPressed(false);
				// Sliding off the key before lifting cancels the press. A press that started on
				// empty space leaves pressedKey null and does nothing.
				if (key == keyboardView.findKey(event.getX(), event.getY())) {
					// String.matches tests the whole key text. Non-character keys and a null regex
					// always pass.
					if (key.keyCode != BaseKeyboardView.KEY_CHARACTER || keyboard.inputRegex == null
							|| key.keyText.matches(keyboard.inputRegex)) {
						keyboardView.performKey(key);
					}
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			keyboard.hidePressPopup();
			if (pressedKey != null) {
				pressedKey.setPressed(false);
				pressedKey = null;
			}
			return true;
		default:
			return true;
		}
	}
}
