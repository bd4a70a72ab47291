/*
 * Base type for payment parameter responses. It adds no fields, and it is marked Serializable so
 * that it and its subclasses can be passed as serializable extras.
 */
package com.yd425.layout.bean.response.pay;

import com.yd425.layout.bean.response.ResultWrapper;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

/**
 * 支付参数应答的父类；平台币支付（方式3）直接用它，state 为 "1" 即支付成功
 */
public class PayParamsResponse extends ResultWrapper implements Serializable {

    public PayParamsResponse() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
