/*
 * Holds a list of UserName entries under userData, not data as in the other list responses, plus
 * the inherited ResultWrapper status; the list is null until set.
 */
package com.yd425.layout.bean.response;

import com.yd425.layout.bean.UserName;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class UserNameListResponse extends ResultWrapper {

    private ArrayList<UserName> userData;

    public UserNameListResponse() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public ArrayList<UserName> getUserData() {
        return userData;
    }

    public void setUserData(ArrayList<UserName> userData) {
        this.userData = userData;
    }
}
