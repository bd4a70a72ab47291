/*
 * Pairs a username with a text selection flag that starts as "0" rather than null.
 */
package com.yd425.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

public class UserName {
    private String username;
    private String isSelect;

    public UserName() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // Set here so that getIsSelect returns "0" for a new entry until setIsSelect changes it.
        isSelect = "0";
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }
}
