/*
 * Generic result hook that passes an int code plus an untyped Object payload.
 */
package com.yd425.layout.callback.function;

public interface ActionCallBack {
    void onActionResult(int result, Object obj);
}
