/*
 * Holds one engine call's error code and a typed return value.
 */
package com.lorvatix.mobile.sipcryptor;

/** 加密引擎一次调用的结果：错误码(0为成功)和该调用的返回值 */
public class JniResult {
	private final int errorCode;
	/**
	 * Package-private, so only code in this package can fill these. A caller reads whichever field
	 * its call sets.
	 */
	int intResult;
	String stringResult;
	boolean boolResult;
	int[] intArrayResult;

	JniResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getIntResult() {
		return intResult;
	}

	public String getStringResult() {
		return stringResult;
	}

	public boolean getBoolResult() {
		return boolResult;
	}

	public int[] getIntArrayResult() {
		return intArrayResult;
	}
}
