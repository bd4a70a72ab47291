/*
 * Hooks for a request: a preparation step, background work that returns data or throws
 * XZSuperException, and a response carrying a code, message and data.
 */
package com.xz.supersdk.callback;

import com.xz.supersdk.api.XZSuperException;

/**
 * Description: 请求回调
 */
public interface XZRequestCallBack {

    void onPreExecute();

    Object doInBackground() throws XZSuperException;

    void onResponse(int code, String msg, Object data);

}
