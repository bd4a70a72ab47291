/*
 * Stand-in for the secure keyboard's native crypto engine (com.lorvatix.mobile.sipcryptor.SipCryptorJni,
 * a JNI bridge whose native library is not part of the project). This Java version does the engine's work:
 * it keeps the typed characters per handle, checks them against a regex, compares two inputs, grades the
 * password strength and encrypts the input with javax.crypto.
 * The bank server's cipher format is not known; GetEncryptedValue answers Base64 (no wrap) of
 *  - with a public key set (Base64 X.509 RSA key): RSA/ECB/PKCS1Padding over UTF-8(server random + input);
 *  - without one: a random 16-byte IV followed by AES/CBC/PKCS5Padding over UTF-8(input),
 *    the AES key being SHA-256(UTF-8(server random)).
 * The key's version and signature are taken but not checked: the bank's root key that signs it is not here.
 */
package com.lorvatix.mobile.sipcryptor;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SipCryptorJni {
    private static final int OK = 0;
    private static final int ERROR_HANDLE = 1;
    private static final int ERROR_PARAM = 2;
    private static final int ERROR_REGEX = 3;
    private static final int ERROR_PUBLIC_KEY = 4;
    private static final int ERROR_CIPHER = 5;
    private static final int ERROR_NO_CHARACTER = 6;

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** What the engine keeps for one keyboard. */
    private static final class Input {
        final StringBuilder characters = new StringBuilder();
        String serverRandom;
        PublicKey publicKey;
    }

    private static final Map<Integer, Input> INPUTS = new HashMap<Integer, Input>();
    private static int nextHandle = 1;

    public static synchronized JniResult CreateHandle() {
        int handle = nextHandle++;
        INPUTS.put(handle, new Input());
        JniResult result = new JniResult(OK);
        result.intResult = handle;
        return result;
    }

    public static synchronized JniResult DestroyHandle(int handle) {
        Input input = INPUTS.remove(handle);
        if (input == null) {
            return new JniResult(ERROR_HANDLE);
        }
        input.characters.setLength(0);
        return new JniResult(OK);
    }

    public static synchronized JniResult SetServerRandom(int handle, String serverRandom) {
        Input input = INPUTS.get(handle);
        if (input == null) {
            return new JniResult(ERROR_HANDLE);
        }
        if (serverRandom == null) {
            return new JniResult(ERROR_PARAM);
        }
        input.serverRandom = serverRandom;
        return new JniResult(OK);
    }

    public static synchronized JniResult SetMatchReg(int handle, String regex) {
        Input input = INPUTS.get(handle);
        if (input == null) {
            return new JniResult(ERROR_HANDLE);
        }
        // the regex is handed again to CheckCharactersMatchReg; here it is only checked
        try {
            Pattern.compile(regex);
        } catch (PatternSyntaxException e) {
            return new JniResult(ERROR_REGEX);
        }
        return new JniResult(OK);
    }

    public static synchronized JniResult SetPublicKey(int handle, int version, String publicKey, String signature) {
        Input input = INPUTS.get(handle);
        if (input == null) {
            return new JniResult(ERROR_HANDLE);
        }
        if (publicKey == null) {
            return new JniResult(ERROR_PARAM);
        }
        try {
            byte[] der = Base64.decode(publicKey, Base64.DEFAULT);
            input.publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        } catch (Exception e) {
            return new JniResult(ERROR_PUBLIC_KEY);
        }
        return new JniResult(OK);
    }

    public static synchronized JniResult InsertCharacter(int handle, String keyText) {
        Input input = INPUTS.get(handle);
        if (input == null) {
            return new JniResult(ERROR_HANDLE);
        }
        if (keyText == null || keyText.length() == 0) {
            return new JniResult(ERROR_PARAM);
        }
        input.characters.append(keyText);
        return new JniResult(OK);
    }

    public static synchronized JniResult DeleteCharacter(int handle) {
        Input input = INPUTS.get(handle);
        if (input == null) {
            return new JniResult(ERROR_HANDLE);
        }
        if (input.characters.length() == 0) {
            return new JniResult(ERROR_NO_CHARACTER);
        }
        input.characters.setLength(input.characters.length() - 1);
        return new JniResult(OK);
    }

    public static synchronized JniResult ClearAllCharacters(int handle) {
        Input input = INPUTS.get(handle);
        if (input == null) {
            return new JniResult(ERROR_HANDLE);
        }
        input.characters.setLength(0);
        return new JniResult(OK);
    }

    public static synchronized JniResult CheckCharactersMatchReg(int handle, String regex) {
        Input input = INPUTS.get(handle);
        if (input == null) {
            return new JniResult(ERROR_HANDLE);
        }
        JniResult result = new JniResult(OK);
        try {
            result.boolResult = Pattern.matches(regex, input.characters);
        } catch (PatternSyntaxException e) {
            return new JniResult(ERROR_REGEX);
        }
        return result;
    }

    public static synchronized JniResult CheckInputValueMatch(int handle, int otherHandle) {
        Input input = INPUTS.get(handle);
        Input other = INPUTS.get(otherHandle);
        if (input == null || other == null) {
            return new JniResult(ERROR_HANDLE);
        }
        JniResult result = new JniResult(OK);
        result.boolResult = MessageDigest.isEqual(input.characters.toString().getBytes(UTF8),
                other.characters.toString().getBytes(UTF8));
        return result;
    }

    /**
     * Grades the input: 0 weak (shorter than 6 or one kind of character), 1 medium,
     * 2 strong (8 or more with at least three of digits, lower case, upper case, others).
     */
    public static synchronized JniResult GetPasswordLevel(int handle, int inputLength) {
        Input input = INPUTS.get(handle);
        if (input == null) {
            return new JniResult(ERROR_HANDLE);
        }
        boolean digit = false, lower = false, upper = false, other = false;
        for (int i = 0; i < input.characters.length(); i++) {
            char c = input.characters.charAt(i);
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c >= 'a' && c <= 'z') {
                lower = true;
            } else if (c >= 'A' && c <= 'Z') {
                upper = true;
            } else {
                other = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
        int level;
        if (inputLength < 6 || kinds < 2) {
            level = 0;
        } else if (inputLength < 8 || kinds < 3) {
            level = 1;
        } else {
            level = 2;
        }
        JniResult result = new JniResult(OK);
        result.intArrayResult = new int[] { level };
        return result;
    }

    public static synchronized JniResult GetEncryptedValue(int handle) {
        Input input = INPUTS.get(handle);
        if (input == null) {
            return new JniResult(ERROR_HANDLE);
        }
        if (input.serverRandom == null) {
            return new JniResult(ERROR_PARAM);
        }
        byte[] encrypted;
        try {
            if (input.publicKey != null) {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, input.publicKey);
                encrypted = cipher.doFinal((input.serverRandom + input.characters).getBytes(UTF8));
            } else {
                byte[] key = MessageDigest.getInstance("SHA-256").digest(input.serverRandom.getBytes(UTF8));
                byte[] iv = new byte[16];
                RANDOM.nextBytes(iv);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
                byte[] body = cipher.doFinal(input.characters.toString().getBytes(UTF8));
                encrypted = new byte[iv.length + body.length];
                System.arraycopy(iv, 0, encrypted, 0, iv.length);
                System.arraycopy(body, 0, encrypted, iv.length, body.length);
            }
        } catch (Exception e) {
            return new JniResult(ERROR_CIPHER);
        }
        JniResult result = new JniResult(OK);
        result.stringResult = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        return result;
    }
}
