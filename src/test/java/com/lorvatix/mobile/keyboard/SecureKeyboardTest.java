/*
 * Exercises SecureKeyboard under Robolectric by feeding it one KeyView per character, as a real
 * key press would. The first test checks regex matching, length, grading, comparison between two
 * keyboards, encrypted output and clearing. The second checks that show, dismiss and a repeated
 * show leave the keyboard in the expected showing state.
 */
package com.lorvatix.mobile.keyboard;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SecureKeyboardTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own host activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Returns true for every insert and delete and ignores the other events, so nothing typed is
     * refused from outside the keyboard.
     */
    private final KeyboardListener acceptAll = new KeyboardListener() {
        public void onShowKeyboard() {
        }

        public void onHideKeyboard() {
        }

        public boolean onInsertCharacters(String keyText) {
            return true;
        }

        public boolean onDeleteCharacters() {
            return true;
        }

        public void onClickDown() {
        }
    };

    /**
     * Each character becomes a fresh KeyView whose text is that one character, passed to
     * onKeyInput in order.
     */
    private void type(SecureKeyboard keyboard, String text) {
        for (char c : text.toCharArray()) {
            KeyView key = new KeyView(activity);
            key.setKeyText(String.valueOf(c));
            keyboard.onKeyInput(key);
        }
    }

    @Test
    public void checksComparesAndGradesWhatWasTyped() throws Exception {
        SecureKeyboard first = new SecureKeyboard(activity, acceptAll, 0);
        SecureKeyboard second = new SecureKeyboard(activity, acceptAll, 0);
        first.setMatchRegex("[0-9a-zA-Z]{6,8}");
        type(first, "abc");
        // "abc" has three characters, under the {6,8} minimum, so it neither matches nor earns a
        // grade above 0.
        assertFalse(first.isInputMatchedRegex());
        assertEquals(0, first.getPassLevel()[0]);
        type(first, "123");
        // After "123" the input is "abc123": six characters from the allowed set, so it matches
        // and the first grade becomes 1.
        assertTrue(first.isInputMatchedRegex());
        assertEquals(6, first.getInputLength());
        assertEquals(1, first.getPassLevel()[0]);

        // "abc124" differs from "abc123" only in its last character, so the comparison fails.
        type(second, "abc124");
        assertFalse(first.inputEqualsWith(second));
        // onDelete removes that last character and typing "3" makes the two inputs equal.
        second.onDelete();
        type(second, "3");
        assertTrue(first.inputEqualsWith(second));
        // the output is encrypted, never the typed text
        first.setServerRandom("0123456789abcdef");
        assertNotEquals("abc123", first.getEncryptData());
        first.clear();
        assertEquals(0, first.getInputLength());
        assertFalse(first.isInputMatchedRegex());
    }

    @Test
    public void showsOnceUntilDismissed() throws Exception {
        SecureKeyboard keyboard = new SecureKeyboard(activity, acceptAll, 1);
        keyboard.show();
        keyboard.show(); // the field regains focus while the keyboard shows
        assertTrue(keyboard.isShowing());
        keyboard.dismiss();
        assertFalse(keyboard.isShowing());
        keyboard.show();
        assertTrue(keyboard.isShowing());
    }
}
