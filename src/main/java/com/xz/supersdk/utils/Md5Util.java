/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 32-character lowercase hex form,
 * rethrowing any failure unchecked.
 */
package com.xz.supersdk.utils;

import com.ylwl.fixpatch.AntilazyLoad;

import java.security.MessageDigest;

public class Md5Util {

	public Md5Util() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 字符串(UTF-8)的MD5, 小写十六进制
	 */
	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte into 0 to 255, so each byte gives
				// exactly two digits; for example, -1 gives "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
