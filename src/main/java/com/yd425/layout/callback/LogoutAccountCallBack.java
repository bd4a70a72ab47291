/*
 * Two no-argument hooks; the public modifiers are redundant on interface methods.
 */
package com.yd425.layout.callback;

public interface LogoutAccountCallBack {
    public void onSwitch();
    public void onLogout();
}
