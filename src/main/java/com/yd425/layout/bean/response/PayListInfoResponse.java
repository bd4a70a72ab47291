/*
 * Wraps an ArrayList of PayInfo entries under data, beside the inherited ResultWrapper status;
 * getData returns that same list object, or null if it was never set.
 */
package com.yd425.layout.bean.response;

import com.yd425.layout.bean.PayInfo;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * 充值能力列表
 */

public class PayListInfoResponse extends ResultWrapper {


    private ArrayList<PayInfo> data;

    public PayListInfoResponse() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public ArrayList<PayInfo> getData() {
        return data;
    }

    public void setData(ArrayList<PayInfo> data) {
        this.data = data;
    }
}
