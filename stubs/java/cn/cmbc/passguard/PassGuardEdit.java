/*
 * Stand-in for the bank's secure password field cn.cmbc.passguard.PassGuardEdit (CMBC PassGuard kit, not in the project).
 * An EditText that takes no system keyboard input and drives the project's own secure keyboard
 * (com.lorvatix.mobile.keyboard.SecureKeyboard): the settings made before initPassGuardKeyBoard() are handed to the
 * keyboard it creates there; the typed characters stay in the keyboard's crypto engine and the field shows one mark
 * per character (or the character itself when encryption display is off).
 * Only the members SysClientJsImpl calls.
 */
package cn.cmbc.passguard;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import com.lorvatix.mobile.keyboard.KeyboardListener;
import com.lorvatix.mobile.keyboard.SecureKeyboard;
import com.lorvatix.mobile.sipcryptor.CodeException;

public class PassGuardEdit extends EditText {
    private static final String TAG = "PassGuardEdit";
    private static final String MASK = "\u25CF";

    private SecureKeyboard keyboard;
    private boolean symbolKeyboardDisplay;
    private boolean encrypt;
    private boolean buttonPress;
    private int maxLength;
    private String inputRegex;
    private String matchRegex;
    private boolean numberPad;
    private String cipherKey;
    private boolean hasPublicKey;
    private int publicKeyVersion;
    private String publicKey;
    private String signature;
    private doAction hideAction;

    public PassGuardEdit(Context context) {
        super(context);
        setShowSoftInputOnFocus(false);
    }

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowSoftInputOnFocus(false);
    }

    public void setSymbolKeyboardDisplay(boolean display) {
        symbolKeyboardDisplay = display;
    }

    /** true: the field shows a mark per character instead of the character */
    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    /** true: a pressed key pops up its character */
    public void setButtonPress(boolean buttonPress) {
        this.buttonPress = buttonPress;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setInputRegex(String regex) {
        inputRegex = regex;
    }

    public void setMatchRegex(String regex) {
        matchRegex = regex;
    }

    /** true: a digits-only keyboard */
    public void useNumberPad(boolean numberPad) {
        this.numberPad = numberPad;
    }

    /** the server random the input is encrypted with */
    public void setCipherKey(String cipherKey) {
        this.cipherKey = cipherKey;
    }

    public void setPublicKey(int version, String publicKey, String signature) {
        hasPublicKey = true;
        publicKeyVersion = version;
        this.publicKey = publicKey;
        this.signature = signature;
    }

    public void setKeyBoardHideAction(doAction action) {
        hideAction = action;
    }

    /** Creates the keyboard with the settings made so far. */
    public void initPassGuardKeyBoard() throws CodeException {
        keyboard = new SecureKeyboard((Activity) getContext(), listener, numberPad ? 1 : 0);
        keyboard.setSymbolKeyboardDisplay(symbolKeyboardDisplay);
        keyboard.setKeyAnimation(buttonPress);
        keyboard.setInputRegex(inputRegex);
        keyboard.setMatchRegex(matchRegex);
        if (cipherKey != null) {
            keyboard.setServerRandom(cipherKey);
        }
        if (hasPublicKey) {
            keyboard.setPublicKeyAndSignature(publicKeyVersion, publicKey, signature);
        }
        setText("");
    }

    public int getKeyBoardHeight() {
        return keyboard.getHeight();
    }

    public void StartPassGuardKeyBoard() {
        if (keyboard != null && !keyboard.isShowing()) {
            keyboard.show();
        }
    }

    public void StopPassGuardKeyBoard() {
        if (keyboard != null && keyboard.isShowing()) {
            keyboard.dismiss();
        }
    }

    public boolean isKeyBoardShowing() {
        return keyboard != null && keyboard.isShowing();
    }

    /** the number of characters typed */
    public int getOutput3() {
        return keyboard.getInputLength();
    }

    /** the encrypted input; "" when the engine cannot encrypt it */
    public String getOutput1() {
        try {
            return keyboard.getEncryptData();
        } catch (CodeException e) {
            Log.e(TAG, "getOutput1: " + e);
            return "";
        }
    }

    /** whether the input matches the match regex; false when the engine cannot check it */
    public boolean checkMatch() {
        try {
            return keyboard.isInputMatchedRegex();
        } catch (CodeException e) {
            Log.e(TAG, "checkMatch: " + e);
            return false;
        }
    }

    /** [0] is the strength grade (0 weak, 1 medium, 2 strong); {0} when the engine cannot grade */
    public int[] getPassLevel() {
        try {
            return keyboard.getPassLevel();
        } catch (CodeException e) {
            Log.e(TAG, "getPassLevel: " + e);
            return new int[] { 0 };
        }
    }

    public boolean inputEqualsWith(PassGuardEdit other) throws CodeException {
        return keyboard.inputEqualsWith(other.keyboard);
    }

    public void clear() {
        try {
            keyboard.clear();
        } catch (CodeException e) {
            Log.e(TAG, "clear: " + e);
        }
        setText("");
    }

    private final KeyboardListener listener = new KeyboardListener() {
        @Override
        public void onShowKeyboard() {
        }

        @Override
        public void onHideKeyboard() {
            if (hideAction != null) {
                hideAction.doActionFunction();
            }
        }

        @Override
        public boolean onInsertCharacters(String keyText) {
            if (maxLength > 0 && keyboard.getInputLength() >= maxLength) {
                return false;
            }
            append(encrypt ? MASK : keyText);
            return true;
        }

        @Override
        public boolean onDeleteCharacters() {
            if (keyboard.getInputLength() == 0) {
                return false;
            }
            int length = length();
            getText().delete(length - 1, length);
            return true;
        }

        @Override
        public void onClickDown() {
            StopPassGuardKeyBoard();
        }
    };
}
