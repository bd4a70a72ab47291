package com.yd425.layout.util;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要, 大写十六进制 (与 FileConstants.RES_MD5_VALUE 相同的写法)
 */
public class Md5Util {

	public Md5Util() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 字符串(UTF-8)的MD5
	 */
	public static String MD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return toHex(md.digest(str.getBytes("UTF-8")));
		} catch (Exception e) {
			// Java requires both UTF-8 and MD5, so this only turns the checked exceptions into an
			// unchecked one.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 文件内容的MD5
	 */
	public static String getMd5ByFile(File file) throws IOException, NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(file);
		try {
			// The file is read in 8 KB chunks, so a large file is never held in memory whole.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				md.update(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return toHex(md.digest());
	}

	private static String toHex(byte[] digest) {
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// The b & 0xff stops negative bytes from sign-extending, so -1 prints as FF rather
			// than FFFFFFFF. A 16-byte digest always gives 32 uppercase characters.
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
