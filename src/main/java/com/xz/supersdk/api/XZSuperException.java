/*
 * Checked exception holding a message and an integer error code. It can be built from a code and
 * message, a plain message, a server JSON reply or another exception. The code stays 0 unless the
 * first or the JSON constructor sets it.
 */
package com.xz.supersdk.api;

import com.ylwl.fixpatch.AntilazyLoad;

import org.json.JSONException;
import org.json.JSONObject;

public class XZSuperException extends Exception {
    public static final String JSON_ERROR_CODE = "state";
    public static final String JSON_ERROR_MESSAGE = "errMsg";
    public static final String JSON_ERROR_CONTENT = "errcMsg";
    public static final String UNKNOW_ERROR = "您的网络异常，请确认网络环境后再尝试";
    public static final String NET_CONNECT_ERROR = "您的网络未连接，请先连接网络";
    public static final String TIMEOUT_ERROR = "您的网络不稳定，请确认网络环境后再尝试";
    private int mErrorCode = 0;

    public XZSuperException(int errorCode, String errorMsg) {
        super(errorMsg);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        mErrorCode = errorCode;
    }

    public XZSuperException(String detailMsg) {
        super(detailMsg);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * The message comes from "errMsg" and the code from "state"; optString and optInt give an
     * empty string and 0 when a key is missing.
     */
    public XZSuperException(JSONObject detailJSONObject) {
        super(detailJSONObject.optString(JSON_ERROR_MESSAGE));
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        mErrorCode = detailJSONObject.optInt(JSON_ERROR_CODE);
    }

    public XZSuperException(Exception ex) {
        // A JSONException is reported with a fixed parse-error message, while other exceptions
        // pass their own message on; the cause itself is not kept and the code stays 0.
        super(ex instanceof JSONException ? "数据解析错误" : ex.getMessage());
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getSimpleMsg() {
        return this.getMessage();
    }
}
