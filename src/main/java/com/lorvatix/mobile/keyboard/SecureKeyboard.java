/*
 * Builds an on-screen keyboard as windows added directly to the activity's WindowManager, and
 * keeps typed characters inside a native cryptor handle rather than in Java strings. The
 * constructor picks either a number-only layout or a number, letter and symbol layout, then
 * creates the SipCryptor. Key touches reach onKeyInput, onDelete and the switch methods through
 * KeyHandler; characters are forwarded to SipCryptorJni only after the KeyboardListener agrees.
 * inputLength is a Java-side count kept in step with successful native inserts, deletes and
 * clears, and it is passed to the native strength check. Each native call that reports a nonzero
 * error code is turned into a CodeException carrying that code as a string.
 */
package com.lorvatix.mobile.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lorvatix.mobile.keyboardview.KeyHandler;
import com.lorvatix.mobile.keyboardview.KeyTouchListener;
import com.lorvatix.mobile.keyboardview.LetterKeyboardView;
import com.lorvatix.mobile.keyboardview.NumberKeyboardView;
import com.lorvatix.mobile.keyboardview.SymbolKeyboardView;
import com.lorvatix.mobile.log.MLog;
import com.lorvatix.mobile.sipcryptor.CodeException;
import com.lorvatix.mobile.sipcryptor.JniResult;
import com.lorvatix.mobile.sipcryptor.SipCryptor;
import com.lorvatix.mobile.sipcryptor.SipCryptorJni;

import java.io.Serializable;
import java.math.BigDecimal;

/** 安全键盘类*/
@SuppressLint("ClickableViewAccessibility")
public class SecureKeyboard implements KeyHandler {

	/** 字母键盘视图 */
	public LetterKeyboardView letterPanel;
	/** 数字键盘视图 */
	public NumberKeyboardView mainPanel;
	/** 符号键盘视图 */
	public SymbolKeyboardView symbolPanel;
	/** 触摸按键后的弹出框 */
	public KeyView pressPopup;
	/** 键盘视图在屏幕最底部的容器视图 */
	public RelativeLayout container;
	/** 键盘视图是否显示 */
	public boolean showing;
	/** 键盘所在的Activity */
	public Activity activity;
	/**
	 * Boxed flag read by the outside-touch listener installed in setDismissOnTouch.
	 */
	Boolean dismissOnTouch;
	public boolean keyAnimation;
	/** 键盘输入框中字符总数 */
	public int inputLength;
	/** 键盘事件监听 */
	public KeyboardListener listener;

	/**
	 * Keyboard height in pixels, taken from the letter panel in the full layout or from the number
	 * panel otherwise; show also uses it as the window height.
	 */
	public int height;
	/** 键盘宽度 */
	private int width;
	/** 是否启用符号键盘 */
	private boolean symbolKeyboardDisplay;
	/** 空格设置，同步到字母键盘 */
	private boolean blankSpace;
	/** 输入字符的正则表达式 */
	public String inputRegex = null;
	/** 输入字符串需匹配的正则表达式 */
	private String matchRegex = null;
	/**
	 * Holds the native handle. With the no-argument constructor it stays null until setCryptor
	 * supplies one, and every native method below dereferences it.
	 */
	public SipCryptor cryptor;

	public final void setKeyAnimation(boolean v){
		this.keyAnimation = v;
	}

	public final boolean getKeyAnimation(){
		return this.keyAnimation;
	}
	/**
	 * 设置空格选项，同步到字母键盘
	 * @param isTF 是:true 否:false
	 */
	public final void setIsBlankSpace(boolean isTF){
		// The flag is stored even when there is no letter panel, as in the number-only layout.
		if(letterPanel != null) {
			letterPanel.setIsBlankSpace(isTF);
		}
		this.blankSpace = isTF;
	}

	private boolean getIsBlankSpace(){
		return this.blankSpace;
	}

	/**
	 * 设置是否启用符号键盘
	 * @param useSymbol 是:true 否:false
	 */
	public final void setSymbolKeyboardDisplay(boolean useSymbol) {
		// Only affects a number panel that already exists; initFullLayout copies the stored flag
		// when it builds the panel.
		if (mainPanel != null) {
			mainPanel.symbolEnabled = useSymbol;
		}
		this.symbolKeyboardDisplay = useSymbol;
	}

	private boolean isSymbolKeyboardDisplay() {
		return this.symbolKeyboardDisplay;
	}

	/**
	 * Returned as Serializable so it can be handed back later through setCryptor, which casts it
	 * to SipCryptor.
	 */
	public final Serializable getCryptor() {
		return cryptor;
	}

	public final void setServerRandom(String serverRandom) throws CodeException {
		JniResult jniResult = SipCryptorJni.SetServerRandom(cryptor.handle, serverRandom);
		if (jniResult.getErrorCode() != 0) {
			throw new CodeException(String.valueOf(jniResult.getErrorCode()), "SipCryptor SetServerRandom");
		}
	}

	/**
	 * 设置输入字符的正则表达式
	 * @param regex 正则表达式
	 */
	public final void setInputRegex(String regex) {
		inputRegex = regex;
	}

	private String getInputRegex() {
		return inputRegex;
	}

	/**
	 * 设置输入字符串需匹配的正则表达式
	 */
	public final void setMatchRegex(String regex) throws CodeException {
		// A null regex resets the Java copy but is not sent to native code; isInputMatchedRegex
		// then treats every input as matching.
		matchRegex = regex;
		if (regex !=null) {
			JniResult jniResult = SipCryptorJni.SetMatchReg(cryptor.handle, regex);
			if (jniResult.getErrorCode() != 0) {
				throw new CodeException(String.valueOf(jniResult.getErrorCode()), "SipCryptor SetMatchReg");
			}
		}
	}

	private String getMatchRegex() {
		return matchRegex;
	}

	/**
	 * 设置公钥和带版本号的签名
	 *
	 * @param version   版本号
	 * @param publicKey 公钥
	 * @param signature 带版本号的签名
	 */
	public final void setPublicKeyAndSignature(int version, String publicKey, String signature) throws CodeException {
		JniResult jniResult = SipCryptorJni.SetPublicKey(cryptor.handle, version, publicKey, signature);
		if (jniResult.getErrorCode() != 0) {
			throw new CodeException(String.valueOf(jniResult.getErrorCode()), "SipCryptor setPublicKey");
		}
	}

	/**
	 * 清空键盘当前的输入
	 */
	public final void clear() throws CodeException {
		JniResult jniResult = SipCryptorJni.ClearAllCharacters(cryptor.handle);
		if (jniResult.getErrorCode() != 0) {
			throw new CodeException(String.valueOf(jniResult.getErrorCode()), "SipCryptor ClearAllCharacters");
		}
		// The counter is reset only after the native clear succeeds.
		inputLength = 0;
	}

	/**
	 * 获取加密后的输入值
	 */
	public final String getEncryptData() throws CodeException {
		JniResult jniResult = SipCryptorJni.GetEncryptedValue(cryptor.handle);
		if (jniResult.getErrorCode() != 0) {
			throw new CodeException(String.valueOf(jniResult.getErrorCode()), "SipCryptor getEncryptedValue");
		}
		return jniResult.getStringResult();
	}

	/**
	 * 判断当前键盘输入值是否与设定正则表达式一致
	 */
	public final boolean isInputMatchedRegex() throws CodeException {
		boolean matched;
		// When no regex is set, everything matches and no native call is made.
		if (matchRegex == null) {
			matched = true;
		} else {
			JniResult jniResult = SipCryptorJni.CheckCharactersMatchReg(cryptor.handle, matchRegex);
			if (jniResult.getErrorCode() != 0) {
				throw new CodeException(String.valueOf(jniResult.getErrorCode()), "SipCryptor CheckCharactersMatchReg");
			}
			matched = jniResult.getBoolResult();
		}
		return matched;
	}

	/**
	 * 判断两个安全键盘输入值是否相等
	 */
	public final boolean inputEqualsWith(SecureKeyboard secureKeyboard) throws CodeException {
		// Compares the two native buffers by handle, so neither input is read into Java.
		JniResult jniResult = SipCryptorJni.CheckInputValueMatch(cryptor.handle, secureKeyboard.cryptor.handle);
		if (jniResult.getErrorCode() != 0) {
			throw new CodeException(String.valueOf(jniResult.getErrorCode()), "SipCryptor CheckInputValueMatch");
		}
		return jniResult.getBoolResult();
	}

	/**
	 * 释放键盘
	 */
	public final void release() throws Throwable {
		cryptor.destroy();
	}

	/**
	 * 设置是否启用单击屏幕键盘外面退出键盘
	 *
	 * @param isTF 是:true 否:false
	 */
	public final void setDismissOnTouch(Boolean isTF) {
		dismissOnTouch = isTF;
		// Each call installs a new listener and requires container to exist. Returning false
		// leaves the event unconsumed. ACTION_OUTSIDE arrives because show adds the window with
		// FLAG_WATCH_OUTSIDE_TOUCH.
		container.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public final boolean onTouch(View view, MotionEvent event) {
				if ((event.getAction() == MotionEvent.ACTION_OUTSIDE) && (isShowing()) && (dismissOnTouch)) {
					dismiss();
				}
				return false;
			}
		});
	}


	/**
	 * 获取安全键盘输入框中当前字符串长度
	 */
	public final int getInputLength() {
		return inputLength;
	}

	/**
	 * 设置输入的字符数量
	 * @param length 字符数量
	 */
	public final void setInputLength(int length) {
		// Overrides only the Java count, not the native buffer; getPassLevel reads this value, so
		// it has to match the real input length.
		inputLength = length;
	}

	public final void setCryptor(Serializable serializable) {
		cryptor = (SipCryptor) serializable;
	}

	// 密码强度判断
	public final int[] getPassLevel() throws CodeException {
		// The length passed here comes from the Java counter, not from the native side.
		JniResult jniResult = SipCryptorJni.GetPasswordLevel(cryptor.handle, inputLength);
		if (jniResult.getErrorCode() != 0) {
			throw new CodeException(String.valueOf(jniResult.getErrorCode()), "SipCryptor GetPassLevel");
		}
		return jniResult.getIntArrayResult();
	}

	// 获取本机像素的高度
	public static int getScreenHeight(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
	}

	// 获取本机像素的宽度
	public static int getScreenWidth(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}

	// 判断是否为大屏幕
	public static boolean isLargeScreen(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
		// Diagonal in inches, from pixels over 160 times the density; for example, 1080x1920 at
		// density 3 gives sqrt(4852800)/480, about 4.59.
		double size = Math.sqrt(Math.pow(displayMetrics.widthPixels, 2) + Math.pow(displayMetrics.heightPixels, 2)) / (160 * displayMetrics.density);
		// The value is rounded half-up to two decimals before the check, so 6.795 becomes 6.80 and
		// counts as large, while 6.794 does not.
		return !(new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() < 6.8);
	}

	/**
	 * 键盘视图是否显示
	 */
	public final boolean isShowing() {
		// Without a container, the keyboard is never considered showing.
		return container != null ? showing : false;
	}

	/**
	 * 获取键盘高度
	 * @return 键盘高度
	 */
	public final int getHeight() {
		return height;
	}

	private int getWidth(){
		return width;
	}

	/**
	 * 显示键盘
	 */
	public final void show() {
		// The showing check prevents adding the same container to the window manager twice.
		if(container == null || activity == null || showing) {
			return;
		}
		if(listener != null){
			listener.onShowKeyboard();
		}
		if (letterPanel != null) {
			letterPanel.setVisibility(View.VISIBLE);
			// Each show starts on the letter panel, and toggleCase is called only when upper case
			// is set, so the keyboard opens in lower case.
			if(this.letterPanel.upperCase) {//大写可能被锁定
				this.letterPanel.toggleCase();
			}
			if (mainPanel != null)
				mainPanel.setVisibility(View.GONE);
			if (symbolPanel != null)
				symbolPanel.setVisibility(View.GONE);
		}
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
		layoutParams.height = height;
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// The flags are distinct bits, so adding them equals OR-ing. Not-focusable keeps input
		// focus in the activity. Not-touch-modal passes touches outside the keyboard to the window
		// behind it. Watch-outside-touch delivers ACTION_OUTSIDE for setDismissOnTouch.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH + WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL + WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.format = PixelFormat.RGBA_8888;
		showing = true;
		((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).addView(container, layoutParams);
	}

	/**
	 * 关闭键盘
	 */
	public final void dismiss() {
		if(container == null || activity == null) {
			return;
		}
		// There is no showing check here; WindowManager.removeView expects the container to be
		// attached, so callers check isShowing first, as the outside-touch listener does.
		showing = false;
		((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).removeView(container);
		if(listener != null){
			listener.onHideKeyboard();
		}
	}

	/**
	 * 播放按键声音
	 */
	public final void playClickSound() {
		if(activity == null) {
			return;
		}
		((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, 0.5F);
	}

	/**
	 * 显示点击弹出效果视图
	 *
	 * @param x 弹出效果视图的x坐标
	 * @param y 弹出效果视图的y坐标
	 * @param keyText 待显示字符
	 */
	public final void showPressPopup(int x, int y, String keyText) {
		if(pressPopup != null) {
			pressPopup.setKeyText(keyText);
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			// Bottom-left gravity makes x and y offsets from the bottom-left corner.
			layoutParams.gravity = Gravity.BOTTOM + Gravity.LEFT;
			layoutParams.x = x;
			layoutParams.y = y;
			layoutParams.width = pressPopup.viewWidth;
			layoutParams.height = pressPopup.viewHeight;
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			// Not-touchable keeps the popup from taking the touch still in progress on the key;
			// no-limits lets it extend past the screen edge.
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE + WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS + WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			layoutParams.format = PixelFormat.RGBA_8888;
			// While a press moves between keys, the same window is moved instead of being added
			// again.
			if (pressPopup.isShown())
				((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(pressPopup, layoutParams);
			else
				((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).addView(pressPopup, layoutParams);
		}
	}

	/**
	 * 隐藏点击弹出效果视图
	 */
	public final void hidePressPopup() {
		// removeViewImmediate detaches the popup before returning rather than on a later pass.
		if (pressPopup != null && pressPopup.isShown())
			((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(pressPopup);
	}

	@Override
	public final void onKeyInput(View view) {
		// Only KeyView presses insert characters. The listener can veto an insert by returning
		// false, and it must be set because it is dereferenced here.
		if ((view instanceof KeyView)) {
			KeyView keyView = (KeyView) view;
			if (listener.onInsertCharacters(keyView.keyText)) {
				try {
					// 填充字符串请调用此方法
					JniResult jniResult = SipCryptorJni.InsertCharacter(cryptor.handle, keyView.keyText);
					if (jniResult.getErrorCode() != 0) {
						throw new CodeException(String.valueOf(jniResult.getErrorCode()), "SipCryptor InsertCharacter");
					}
					// The counter rises only after a successful native insert; on failure the
					// error is logged and the count stays as it was.
					inputLength++;
				} catch (CodeException ex) {
					MLog.traceError("InsertCharacter Exception: " + ex);
				}
			}
		}
	}

	@Override
	public final void onDelete() {
		if (listener.onDeleteCharacters()) {
			try {
				JniResult jniResult = SipCryptorJni.DeleteCharacter(cryptor.handle);
				if (jniResult.getErrorCode() != 0) {
					throw new CodeException(String.valueOf(jniResult.getErrorCode()), "SipCryptor DeleteCharacter");
				}
				// Decremented only when the native delete succeeds, so the count follows the
				// native buffer.
				inputLength--;
			} catch (CodeException ex) {
				MLog.traceError("DeleteCharacter Exception: " + ex);
			}
		}
	}

	@Override
	public final void onSwitchToNumber() {
		if (letterPanel != null)
			letterPanel.setVisibility(View.GONE);
		if (symbolPanel != null)
			symbolPanel.setVisibility(View.GONE);
		if (mainPanel != null) {
			mainPanel.setVisibility(View.VISIBLE);
			// Carries the letter panel's case over to the number panel.
			if (letterPanel != null)
				mainPanel.setUpperCase(letterPanel.upperCase);
		}
	}

	@Override
	public final void onSwitchToLetter() {
		if (symbolPanel != null)
			symbolPanel.setVisibility(View.GONE);
		if (mainPanel != null)
			mainPanel.setVisibility(View.GONE);
		if (letterPanel != null)
			letterPanel.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onSwitchToSymbol() {
		if (mainPanel != null)
			mainPanel.setVisibility(View.GONE);
		if (letterPanel != null)
			letterPanel.setVisibility(View.GONE);
		if (symbolPanel != null) {
			symbolPanel.setVisibility(View.VISIBLE);
			if (letterPanel != null)
				symbolPanel.setUpperCase(letterPanel.upperCase);
		}
	}

	@Override
	public final void done() {
		listener.onClickDown();
	}

	/**
	 * Leaves activity, container and cryptor null. show, dismiss and playClickSound then return
	 * early, while the native methods need setCryptor first.
	 */
	public SecureKeyboard() {
	}

	/**
	 * 初始化键盘
	 */
	public SecureKeyboard(Activity activity, KeyboardListener listener,int type) throws CodeException{
		// Set before the panels are built, so initFullLayout enables the symbol switch by default.
		this.symbolKeyboardDisplay = true;
		this.activity = activity;
		this.listener = listener;
		if(type != 0){
			initSingleLayout();
		}else{
			initFullLayout();
		}
		cryptor = SipCryptor.create(activity);
	}

	/**
	 * 初始化带字母的键盘
	 */
	private void initFullLayout(){
		container = new RelativeLayout(activity);
		mainPanel = new NumberKeyboardView(activity);
		mainPanel.setFullKeyboard(true);
		letterPanel = new LetterKeyboardView(activity);
		symbolPanel = new SymbolKeyboardView(activity);
		mainPanel.symbolEnabled = symbolKeyboardDisplay;
		mainPanel.setKeyHandler(this);
		mainPanel.setOnTouchListener(new KeyTouchListener(this, mainPanel));
		letterPanel.setKeyHandler(this);
		letterPanel.setOnTouchListener(new KeyTouchListener(this, letterPanel));
		symbolPanel.setKeyHandler(this);
		symbolPanel.setOnTouchListener(new KeyTouchListener(this, symbolPanel));
		// The container is sized from the letter panel, and all three panels share it.
		width = letterPanel.getKeyboardWidth();
		height = letterPanel.getKeyboardHeight();
		addBackground(width,height);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The background was added first, so these panels draw above it; the letter panel starts
		// visible and the other two start hidden.
		container.addView(mainPanel, params);
		container.addView(letterPanel, params);
		container.addView(symbolPanel, params);
		mainPanel.setVisibility(View.GONE);
		symbolPanel.setVisibility(View.GONE);
		int w = letterPanel.getKeyWidth();
		int h = letterPanel.getKeyHeight();
		// The popup is sized to one letter key. Only the full layout creates it, so on the
		// number-only keyboard pressPopup stays null and showPressPopup does nothing.
		pressPopup = getPressPopup(w, h);
	}

	/**
	 * 初始化不带字母的键盘
	 */
	private void initSingleLayout(){
		container = new RelativeLayout(activity);
		mainPanel = new NumberKeyboardView(activity);
		mainPanel.setFullKeyboard(false);
		mainPanel.setKeyHandler(this);
		mainPanel.setOnTouchListener(new KeyTouchListener(this, mainPanel));
		width = mainPanel.getKeyboardWidth();
		height = mainPanel.getKeyboardHeight();
		addBackground(width,height);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		container.addView(mainPanel, params);
	}

	/**
	 * 添加键盘背景
	 */
	private void addBackground(int width,int height){
		View background = new View(activity);
		// The background is fixed at keyboard size and pinned to the container's bottom-left
		// corner.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height );
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		ImageLoader.setBackground("/picture/background.png", background);
		container.addView(background, params);
	}
	/**
	 * 获取键盘提示视图
	 * @param w 视图的宽度
	 * @param h 视图的高度
	 * @return 键盘提示视图
	 */
	private KeyView getPressPopup(int w,int h){
		// An existing popup is returned unchanged and w and h are ignored; only a newly created
		// popup takes that size.
		KeyView popup = pressPopup;
		if (pressPopup == null) {
			pressPopup = new KeyView(activity);
			pressPopup.viewWidth = w;
			pressPopup.viewHeight = h;
			ImageLoader.setBackground("/picture/button_press.9.png", pressPopup);
			popup = pressPopup;
		}
		return popup;
	}
}
