/*
 * Holds the user's gifts as an ArrayList of UserOwnGift under data; because UserOwnGift also
 * extends ResultWrapper, each item carries its own status fields in addition to this response's.
 */
package com.yd425.layout.bean.response;

import com.yd425.layout.bean.UserOwnGift;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * 用户已领取的礼包列表
 */

public class UserOwnGiftListResponse extends ResultWrapper {
    private ArrayList<UserOwnGift> data;

    public UserOwnGiftListResponse() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public ArrayList<UserOwnGift> getData() {
        return data;
    }

    public void setData(ArrayList<UserOwnGift> data) {
        this.data = data;
    }
}
