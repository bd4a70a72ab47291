/*
 * Carries one GiftDetail payload together with the state and error text inherited from
 * ResultWrapper; getData returns null until set.
 */
package com.yd425.layout.bean.response;

import com.yd425.layout.bean.GiftDetail;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 礼包兑换码
 */

public class GiftKeyResponse extends ResultWrapper {

    private GiftDetail data;

    public GiftKeyResponse() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public GiftDetail getData() {
        return data;
    }

    public void setData(GiftDetail data) {
        this.data = data;
    }
}
