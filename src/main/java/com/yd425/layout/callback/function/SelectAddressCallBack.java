/*
 * Returns a selected address as an id string plus its content.
 */
package com.yd425.layout.callback.function;

public interface SelectAddressCallBack {
    void onSelectAddressResult(String id, String content);
}
