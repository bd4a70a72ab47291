/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, converting between UTF-8
 * text and Base64 without line breaks. encode and decode each get a new Cipher from getCipher with
 * the same fixed key and IV, so a value encoded here decodes back to the original. Both return
 * null on null input or on any exception.
 */
package com.yd425.layout.util;

import android.util.Base64;

import com.ylwl.fixpatch.AntilazyLoad;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 本地保存密码的 DES 加解密 (DES/CBC/PKCS5Padding, 结果为 Base64)
 */
public class DesUtil {

	/**
	 * 8字节密钥与向量
	 */
	private static final String DES_KEY = "yl425sdk";
	private static final String DES_IV = "20160425";
	private static final String ALGORITHM = "DES/CBC/PKCS5Padding";

	public DesUtil() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 加密, 失败时返回 null
	 */
	public static String encode(String data) {
		if (data == null) {
			return null;
		}
		try {
			Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
			byte[] bytes = cipher.doFinal(data.getBytes("UTF-8"));
			// NO_WRAP keeps the output on one line, and decode reads it back with the same flag.
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
			return null;
		}
	}

	/**
	 * 解密, 失败时返回 null
	 */
	public static String decode(String data) {
		if (data == null) {
			return null;
		}
		try {
			Cipher cipher = getCipher(Cipher.DECRYPT_MODE);
			// Invalid Base64 or bad padding throws here, and the catch below returns null.
			byte[] bytes = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
			return null;
		}
	}

	private static Cipher getCipher(int mode) throws Exception {
		// DESKeySpec takes the first 8 bytes of the key bytes, and the IV bytes give the 8-byte
		// block DES needs.
		SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes("UTF-8")));
		// A new Cipher is made for each call, so callers on different threads never share one.
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(mode, key, new IvParameterSpec(DES_IV.getBytes("UTF-8")));
		return cipher;
	}
}
