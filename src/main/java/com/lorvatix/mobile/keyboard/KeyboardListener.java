package com.lorvatix.mobile.keyboard;

/** 安全键盘的事件监听 */
public interface KeyboardListener {
	/** 键盘显示 */
	void onShowKeyboard();

	/** 键盘关闭 */
	void onHideKeyboard();

	/** 输入一个字符，返回false时不输入 */
	boolean onInsertCharacters(String keyText);

	/** 删除一个字符，返回false时不删除 */
	boolean onDeleteCharacters();

	/** 点击完成键 */
	void onClickDown();
}
