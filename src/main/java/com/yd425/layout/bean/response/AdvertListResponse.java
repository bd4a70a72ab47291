/*
 * A response whose data field holds a list of Carousel items alongside the status fields inherited
 * from ResultWrapper; data is null until set.
 */
package com.yd425.layout.bean.response;

import com.yd425.layout.bean.Carousel;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.List;

/**
 * 广告页列表样式
 */

public class AdvertListResponse extends ResultWrapper {
    private List<Carousel> data;

    public AdvertListResponse() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public List<Carousel> getData() {
        return data;
    }

    public void setData(List<Carousel> data) {
        this.data = data;
    }
}
