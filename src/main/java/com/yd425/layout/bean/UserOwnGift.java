/*
 * Describes one gift package a user holds: the game it belongs to, its redemption code, name, id,
 * claim and expiry times, game icon, description and claim status. Because it extends
 * ResultWrapper, each item also carries state, errMsg and errcMsg, which stay null unless set.
 * Every gift field is a String, including the times and the status, so checks on them are text
 * comparisons.
 */
package com.yd425.layout.bean;

import com.yd425.layout.bean.response.ResultWrapper;
import com.ylwl.fixpatch.AntilazyLoad;

public class UserOwnGift extends ResultWrapper {
    private String gift_game; //礼包所在游戏的ID
    private String gift_key; //兑换码
    private String gift_name; //礼包名称
    private String gift_id;//礼包id
    private String gift_get_time;//领取时间
    private String gift_etime;//礼包使用截至日期

    private String game_log;//游戏图标

    private String gift_content ;//'简介',

    /**
     * Compare as text, for example "2".equals(getGift_get()) for a claimed gift; an unset value is
     * null and matches neither status.
     */
    private String gift_get;//'礼包领取状态:1.没领取；  2.已领取',

    /**
     * Boolean.FALSE unboxes to false, so this block never runs and every field starts null.
     */
    public UserOwnGift() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getGift_content() {
        return gift_content;
    }

    public void setGift_content(String gift_content) {
        this.gift_content = gift_content;
    }

    public String getGift_etime() {
        return gift_etime;
    }

    public void setGift_etime(String gift_etime) {
        this.gift_etime = gift_etime;
    }

    public String getGift_get_time() {
        return gift_get_time;
    }

    public void setGift_get_time(String gift_get_time) {
        this.gift_get_time = gift_get_time;
    }

    public String getGift_get() {
        return gift_get;
    }

    public void setGift_get(String gift_get) {
        this.gift_get = gift_get;
    }

    public String getGame_log() {
        return game_log;
    }

    public void setGame_log(String game_log) {
        this.game_log = game_log;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_game() {
        return gift_game;
    }

    public void setGift_game(String gift_game) {
        this.gift_game = gift_game;
    }

    public String getGift_key() {
        return gift_key;
    }

    public void setGift_key(String gift_key) {
        this.gift_key = gift_key;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }
}
