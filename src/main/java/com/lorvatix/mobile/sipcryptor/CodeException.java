/*
 * Checked exception carrying an engine error code as text together with the name of the failing
 * call.
 */
package com.lorvatix.mobile.sipcryptor;

/** 加密引擎返回的错误：错误码 + 出错的调用 */
public class CodeException extends Exception {
	private final String errorCode;

	public CodeException(String errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	@Override
	public String toString() {
		// For example, code "5" from CreateHandle prints "CodeException[5]: SipCryptor
		// CreateHandle".
		return "CodeException[" + errorCode + "]: " + getMessage();
	}
}
