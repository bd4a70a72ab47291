/*
 * Holds a list of PayRecord entries in data plus a total value, beside the inherited ResultWrapper
 * status fields.
 */
package com.yd425.layout.bean.response;

import com.yd425.layout.bean.PayRecord;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class PayRecordResponse extends ResultWrapper {

    private ArrayList<PayRecord> data;

    /**
     * Kept as text, so it must be parsed before numeric use and is null when never set.
     */
    private String total;

    public PayRecordResponse() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public ArrayList<PayRecord> getData() {
        return data;
    }

    public void setData(ArrayList<PayRecord> data) {
        this.data = data;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
