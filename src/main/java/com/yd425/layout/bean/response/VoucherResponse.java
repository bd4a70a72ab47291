/*
 * Response type that adds a list of PayVoucher entries to ResultWrapper. setData stores the given
 * list reference as is, and getData returns it, which is null until set.
 */
package com.yd425.layout.bean.response;

import com.yd425.layout.bean.PayVoucher;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class VoucherResponse extends ResultWrapper {
    private ArrayList<PayVoucher> data;

    public VoucherResponse() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public ArrayList<PayVoucher> getData() {
        return data;
    }

    public void setData(ArrayList<PayVoucher> data) {
        this.data = data;
    }
}
