/*
 * Wraps an engine handle. create asks SipCryptorJni for a new handle, destroy releases it, and
 * either one throws CodeException on a non-zero error code.
 */
package com.lorvatix.mobile.sipcryptor;

import android.content.Context;

import java.io.Serializable;

/** 一个键盘在加密引擎里的输入句柄 */
public class SipCryptor implements Serializable {
	public int handle;

	private SipCryptor(int handle) {
		this.handle = handle;
	}

	public static SipCryptor create(Context context) throws CodeException {
		JniResult jniResult = SipCryptorJni.CreateHandle();
		if (jniResult.getErrorCode() != 0) {
			// The numeric code becomes the exception's text code, and the message names the failed
			// call.
			throw new CodeException(String.valueOf(jniResult.getErrorCode()), "SipCryptor CreateHandle");
		}
		return new SipCryptor(jniResult.getIntResult());
	}

	public void destroy() throws CodeException {
		JniResult jniResult = SipCryptorJni.DestroyHandle(handle);
		if (jniResult.getErrorCode() != 0) {
			throw new CodeException(String.valueOf(jniResult.getErrorCode()), "SipCryptor DestroyHandle");
		}
	}
}
