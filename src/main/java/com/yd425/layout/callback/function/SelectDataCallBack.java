/*
 * Returns one selected value as a single content string.
 */
package com.yd425.layout.callback.function;

public interface SelectDataCallBack {
    void onSelectDataResult(String content);
}
