/*
 * Pairs the inherited ResultWrapper status fields with a single GameGiftList payload, which is
 * null until setData stores one.
 */
package com.yd425.layout.bean.response;

import com.yd425.layout.bean.GameGiftList;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 游戏礼包列表信息
 */

public class GameGiftListResponse extends ResultWrapper {

    private GameGiftList data;

    public GameGiftListResponse() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public GameGiftList getData() {
        return data;
    }

    public void setData(GameGiftList data) {
        this.data = data;
    }
}
