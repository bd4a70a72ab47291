/*
 * A single hook, onExit, that takes no arguments and returns nothing.
 */
package com.yd425.layout.callback;

public interface ExitCallBack {
    void onExit();
}
