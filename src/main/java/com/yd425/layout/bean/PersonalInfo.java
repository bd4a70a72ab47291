/*
 * Holds one user's profile and wallet state as a mutable, serializable bean: account identity and
 * tokens, VIP level and points, contact and address details, a real-name flag, two integer
 * balances and a list of PayVoucher objects. Each field is private and has a plain getter and
 * setter with no validation or conversion, so values are stored exactly as callers pass them.
 * Callers that need a separate snapshot use clone, which copies field values but leaves the
 * voucher list shared with the original.
 */
package com.yd425.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonalInfo  implements Serializable, Cloneable{
    /**
     * Delegates to Object.clone, which copies each field by value. Strings are immutable, so that
     * is harmless for them, but the clone and the original point at the same voucherList, so
     * adding to or removing from one list shows in both. The class implements Cloneable, so the
     * exception is never thrown here, yet callers must still catch or declare it and cast the
     * Object result.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    /**
     * Level, point and experience values in this group are text rather than numbers, so arithmetic
     * or comparison needs parsing first, and a field never set is null rather than zero.
     */
    private String userIName,//用户ID
            username,//账号
            password,//登录密码
            realName,//真实姓名
            nextLevlePoints,//最大升级经验值
            vipLevle,//vip等级
            integral,//积分
            experience,//VIP经验值
            zone,//分区
            phone,//手机号码
            birthday,//生日
            province,//所在省份
            city,//所在城市
            cityiId,//cityiId
            address,//所在区、街道
            idcard,//身份证
            email,//邮箱
            rankImage,//用户级别图片展示
            iName,//用户编号
            token,//登陆后的Token
            bindPhone,//绑定手机号码
            gametoken;//调用游戏接口所使用的token
    private String tvAddress; //电视盒子机顶盒子ip
    private String imageUrl;//充值以后请求返回的头像地址
    private boolean isIdVerified;//是否实名认证
    /**
     * Unlike the text-based points above, both balances are ints, so a balance that was never set
     * reads as 0.
     */
    private int lbBalance;//钻石余额
    private int zslbBalance;

    /**
     * Null until setVoucherList is called.
     */
    private ArrayList<PayVoucher> voucherList;

    public PersonalInfo() {
        // Boolean.FALSE unboxes to false, so this block never runs and nothing is printed;
        // construction only leaves every field at its default.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public String getGametoken() {
        return gametoken;
    }

    public String getTvAddress() {
        return tvAddress;
    }

    public int getLbBalance() {
        return lbBalance;
    }

    public int getZslbBalance() {
        return zslbBalance;
    }

    public String getIntegral() {
        return integral;
    }

    public String getiName() {
        return iName;
    }

    public void setiName(String iName) {
        this.iName = iName;
    }

    public String getRankImage() {
        return rankImage;
    }

    public void setRankImage(String rankImage) {
        this.rankImage = rankImage;
    }

    public void setTvAddress(String tvAddress) {
        this.tvAddress = tvAddress;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The field is named isIdVerified, but the accessors are isIdVerified and setIdVerified, so
     * JavaBeans introspection names this property idVerified; it reads false until set.
     */
    public boolean isIdVerified() {
        return isIdVerified;
    }

    public void setIdVerified(boolean idVerified) {
        isIdVerified = idVerified;
    }

    public void setLbBalance(int lbBalance) {
        this.lbBalance = lbBalance;
    }

    public void setZslbBalance(int zslbBalance) {
        this.zslbBalance = zslbBalance;
    }

    /**
     * Returns the stored list itself rather than a copy, so callers can change it in place and may
     * get null.
     */
    public ArrayList<PayVoucher> getVoucherList() {
        return voucherList;
    }

    public void setVoucherList(ArrayList<PayVoucher> voucherList) {
        this.voucherList = voucherList;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setGametoken(String gametoken) {
        this.gametoken = gametoken;
    }

    public String getUserIName() {
        return userIName;
    }

    public void setUserIName(String userIName) {
        this.userIName = userIName;
    }
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNextLevlePoints() {
        return nextLevlePoints;
    }

    public void setNextLevlePoints(String nextLevlePoints) {
        this.nextLevlePoints = nextLevlePoints;
    }

    public String getVipLevle() {
        return vipLevle;
    }

    public void setVipLevle(String vipLevle) {
        this.vipLevle = vipLevle;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityiId() {
        return cityiId;
    }

    public void setCityiId(String cityiId) {
        this.cityiId = cityiId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
