/*
 * Carries a user's account record next to the ResultWrapper status fields: ids and names, two
 * password fields, email and phone, user_unit, user_introduction, user_regtype, user_sourceid,
 * user_ip, user_imei, user_regtime, user_banner, user_idcard, points and rank, user_origin,
 * user_ask, user_answer, integral, experience and a real-name flag. Every field except
 * isIdVerified is a String, and each has a plain getter and setter with no checks, so values stay
 * exactly as set and default to null.
 */
package com.yd425.layout.bean.response;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 用户基本信息
 */

public class UserInfoResult extends ResultWrapper{

    /**
     * user_id, user_name and user_iname are three separate fields; setting one does not fill in
     * the others.
     */
    private String user_id;
    private String user_name;
    private String user_iname;
    /**
     * user_password and user_ipassword are independent fields with their own accessors.
     */
    private String user_password;
    private String user_ipassword;
    private String user_email;
    private String user_phone;
    private String user_unit;
    private String user_introduction;
    private String user_regtype;
    private String user_sourceid;
    private String user_ip;
    private String user_imei;
    /**
     * Stored as text, so ordering or date arithmetic needs parsing first.
     */
    private String user_regtime;
    private String user_banner;
    private String user_idcard;
    /**
     * max_points, user_rank, integral and experience look numeric but are Strings; as text,
     * "10".compareTo("9") is negative, so "10" sorts before "9" unless the values are converted
     * first.
     */
    private String max_points;
    private String user_rank;
    private String rank_image;
    private String user_origin;
    private String user_answer;
    private String user_ask;
    private String integral;
    private String experience;
    /**
     * A primitive, so it reads false when never set, while the String fields read null.
     */
    private boolean isIdVerified;//是否实名认证

    /**
     * Boolean.FALSE unboxes to false, so this block never runs and construction only leaves
     * default values.
     */
    public UserInfoResult() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_iname() {
        return user_iname;
    }

    public void setUser_iname(String user_iname) {
        this.user_iname = user_iname;
    }

    public String getUser_password() {
        return user_password;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    public String getUser_ipassword() {
        return user_ipassword;
    }

    public void setUser_ipassword(String user_ipassword) {
        this.user_ipassword = user_ipassword;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_unit() {
        return user_unit;
    }

    public void setUser_unit(String user_unit) {
        this.user_unit = user_unit;
    }

    public String getUser_introduction() {
        return user_introduction;
    }

    public void setUser_introduction(String user_introduction) {
        this.user_introduction = user_introduction;
    }

    public String getUser_regtype() {
        return user_regtype;
    }

    public void setUser_regtype(String user_regtype) {
        this.user_regtype = user_regtype;
    }

    public String getUser_sourceid() {
        return user_sourceid;
    }

    public void setUser_sourceid(String user_sourceid) {
        this.user_sourceid = user_sourceid;
    }

    public String getUser_ip() {
        return user_ip;
    }

    public void setUser_ip(String user_ip) {
        this.user_ip = user_ip;
    }

    public String getUser_imei() {
        return user_imei;
    }

    public void setUser_imei(String user_imei) {
        this.user_imei = user_imei;
    }

    public String getUser_regtime() {
        return user_regtime;
    }

    public void setUser_regtime(String user_regtime) {
        this.user_regtime = user_regtime;
    }

    public String getUser_banner() {
        return user_banner;
    }

    public void setUser_banner(String user_banner) {
        this.user_banner = user_banner;
    }

    public String getUser_idcard() {
        return user_idcard;
    }

    public void setUser_idcard(String user_idcard) {
        this.user_idcard = user_idcard;
    }

    /**
     * Returned as stored; a caller that needs a number must parse it and handle null or
     * non-numeric text.
     */
    public String getMax_points() {
        return max_points;
    }

    public void setMax_points(String max_points) {
        this.max_points = max_points;
    }

    public String getUser_rank() {
        return user_rank;
    }

    public void setUser_rank(String user_rank) {
        this.user_rank = user_rank;
    }

    public String getRank_image() {
        return rank_image;
    }

    public void setRank_image(String rank_image) {
        this.rank_image = rank_image;
    }

    public String getUser_origin() {
        return user_origin;
    }

    public void setUser_origin(String user_origin) {
        this.user_origin = user_origin;
    }

    public String getUser_answer() {
        return user_answer;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }

    public String getUser_ask() {
        return user_ask;
    }

    public void setUser_ask(String user_ask) {
        this.user_ask = user_ask;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    /**
     * The setter drops the "is" prefix, so JavaBeans introspection names this property idVerified
     * rather than isIdVerified.
     */
    public boolean isIdVerified() {
        return isIdVerified;
    }

    public void setIdVerified(boolean idVerified) {
        isIdVerified = idVerified;
    }
}
