/*
 * Three hooks for a request; only doInBackground returns a value and may throw BaseYLException.
 */
package com.yd425.layout.callback.function;

import com.yd425.layout.base.BaseYLException;

public interface RequestCallBack {
    void onPreExecute();

    Object doInBackground() throws BaseYLException;

    void onResponse(int status, String message, Object object);
}
