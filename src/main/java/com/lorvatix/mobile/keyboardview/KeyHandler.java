package com.lorvatix.mobile.keyboardview;

import android.view.View;

/** 键盘视图上按键的处理 */
public interface KeyHandler {
	/** 输入按键上的字符(view为KeyView) */
	void onKeyInput(View view);

	/** 删除一个字符 */
	void onDelete();

	/** 切换到数字键盘 */
	void onSwitchToNumber();

	/** 切换到字母键盘 */
	void onSwitchToLetter();

	/** 切换到符号键盘 */
	void onSwitchToSymbol();

	/** 完成 */
	void done();
}
