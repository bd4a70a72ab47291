/*
 * Response for the verification-code request; it adds nothing to ResultWrapper.
 */
package com.yd425.layout.bean.response;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 获取验证码应答，只用到 state
 */
public class GetVerifyResponse extends ResultWrapper {

    public GetVerifyResponse() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
