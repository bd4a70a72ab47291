/*
 * Response for the H5 variant that adds one payUrl string to ResultWrapper; unlike
 * WXGFPayParamsResponse it does not implement Serializable.
 */
package com.yd425.layout.bean.response.pay;

import com.yd425.layout.bean.response.ResultWrapper;
import com.ylwl.fixpatch.AntilazyLoad;

public class WXGFH5PayParamsResponse extends ResultWrapper {

    private String payUrl;

    public WXGFH5PayParamsResponse() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
