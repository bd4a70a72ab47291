/*
 * Response for the deep425 channel's order request; it adds no fields to ResultWrapper.
 */
package com.yd425.layout.bean.response;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * deep425 渠道下单应答，只用到 state
 */
public class DeepCreateResponse extends ResultWrapper {

    public DeepCreateResponse() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
