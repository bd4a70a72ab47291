/*
 * Carries a user-facing message and an integer error code. It can be built from another exception,
 * from a code and text, from text alone, or from a JSON error object with errMsg and state keys.
 * The code stays 0 unless a constructor sets it.
 */
package com.yd425.layout.base;

import com.ylwl.fixpatch.AntilazyLoad;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseYLException extends Exception{
	
	public static final String NET_CONNECT_ERROR="您的网络未连接，请先连接网络";
	public static final String TIMEOUT_ERROR="您的网络不稳定，请确认网络环境后再尝试";
	public static final String UNKNOW_ERROR="您的网络异常，请确认网络环境后再尝试";
	
	
	public static final String JSON_ERROR_MESSAGE ="errMsg";
	public static final String JSON_ERROR_CONTENT ="errcMsg";
	public static final String JSON_ERROR_CODE ="state";
	
	private int mErrorCode =0 ;
	
	public BaseYLException(final Exception e){
		// A JSONException gets a fixed parse-error message; any other exception passes on its own
		// message, which may be null.
		super(e instanceof JSONException?"数据解析错误":e.getMessage());
if (Boolean.FALSE) System.out.println(AntilazyLoad.class);
		// Only a wrapped BaseYLException has its error code carried over; any other wrapped
		// exception leaves the code at 0.
		if(e instanceof BaseYLException){
			mErrorCode=((BaseYLException)e).getErrorCode();
		}
	}
	
	public BaseYLException(final int errorCode , final String errMsg){
		super(errMsg);
if (Boolean.FALSE) System.out.println(AntilazyLoad.class);
		mErrorCode=errorCode;
	}
	
	public BaseYLException(final String errMsg){
		super(errMsg);
if (Boolean.FALSE) System.out.println(AntilazyLoad.class);
	}
	
	public BaseYLException(final JSONObject jsonObject){
		// Missing keys fall back to the opt defaults of an empty message and code 0. So
		// {"errMsg":"x","state":3} gives message "x" and code 3, while {} gives "" and 0.
		super(jsonObject.optString(JSON_ERROR_MESSAGE));
if (Boolean.FALSE) System.out.println(AntilazyLoad.class);
		mErrorCode=jsonObject.optInt(JSON_ERROR_CODE);
	}
	
	public int getErrorCode(){
		return mErrorCode;
	}
	
	/**
	 * Returns exactly the same text as getMessage().
	 */
	public String getSimpleMsg(){
		return getMessage();
	}

}
