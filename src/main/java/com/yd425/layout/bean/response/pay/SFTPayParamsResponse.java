/*
 * Plain data holder for the parameters of one SFT-type payment. It extends PayParamsResponse and
 * is marked Serializable, so an instance can be written out whole. Callers fill it through the
 * setters and read it back through the getters. Each method reads or writes only its own field, so
 * calls may come in any order.
 */
package com.yd425.layout.bean.response.pay;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

public class SFTPayParamsResponse extends PayParamsResponse implements
        Serializable {

    /**
     * Every field below except signFromClient is a String stored exactly as passed, with no
     * parsing, trimming or validation, so each getter returns null until its setter has run.
     */
    private String version;
    private String serviceCode;
    private String signMsg;
    private String merchantNo;
    private String requestTime;
    private String signType;
    private String merchantOrderNo;
    private String orderNo;
    private String orderTime;
    private String bankCode;
    private String bankCardType;
    /**
     * The amount is text, not a number; its format and precision are whatever the caller set, and
     * nothing here checks that it parses.
     */
    private String amount;
    private String currency;
    private String productName;
    private String productDesc;
    private String userIp;
    private String exts;
    private String pageUrl;
    private String notifyUrl;
    private String charset;

    /**
     * A second group of String fields about the paying member, kept apart from the order fields
     * above but handled the same way.
     */
    private String outMemberId;
    private String outMemberName;
    private String outMemberMobile;
    private String outMemberRegistTime;
    private String outMemberRegistIP;
    private String outMemberVerifyStatus;

    /**
     * A primitive boolean, so it reads false on a fresh instance where the String fields read
     * null; it cannot be left unset.
     */
    private boolean signFromClient;

    /**
     * Boolean.FALSE unboxes to false, so the println never runs and the constructor does nothing
     * at run time; the dead branch only keeps a reference to AntilazyLoad in the class. The same
     * constructor block recurs in the other classes alongside this one.
     */
    public SFTPayParamsResponse() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getAmount() {
        return amount;
    }

    public String getBankCardType() {
        return bankCardType;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getCharset() {
        return charset;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExts() {
        return exts;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getMerchantOrderNo() {
        return merchantOrderNo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOutMemberId() {
        return outMemberId;
    }

    public String getOutMemberMobile() {
        return outMemberMobile;
    }

    public String getOutMemberName() {
        return outMemberName;
    }

    public String getOutMemberRegistIP() {
        return outMemberRegistIP;
    }

    public String getOutMemberRegistTime() {
        return outMemberRegistTime;
    }

    public String getOutMemberVerifyStatus() {
        return outMemberVerifyStatus;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getSignMsg() {
        return signMsg;
    }

    public String getSignType() {
        return signType;
    }

    public String getUserIp() {
        return userIp;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The boolean getter uses the is prefix, so JavaBeans-style introspection reports a property
     * named signFromClient through this method.
     */
    public boolean isSignFromClient() {
        return signFromClient;
    }

    /**
     * Setters assign without checks, so null or empty strings are stored as given and overwrite
     * any earlier value, with no other side effect.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBankCardType(String bankCardType) {
        this.bankCardType = bankCardType;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExts(String exts) {
        this.exts = exts;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setMerchantOrderNo(String merchantOrderNo) {
        this.merchantOrderNo = merchantOrderNo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOutMemberId(String outMemberId) {
        this.outMemberId = outMemberId;
    }

    public void setOutMemberMobile(String outMemberMobile) {
        this.outMemberMobile = outMemberMobile;
    }

    public void setOutMemberName(String outMemberName) {
        this.outMemberName = outMemberName;
    }

    public void setOutMemberRegistIP(String outMemberRegistIP) {
        this.outMemberRegistIP = outMemberRegistIP;
    }

    public void setOutMemberRegistTime(String outMemberRegistTime) {
        this.outMemberRegistTime = outMemberRegistTime;
    }

    public void setOutMemberVerifyStatus(String outMemberVerifyStatus) {
        this.outMemberVerifyStatus = outMemberVerifyStatus;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setSignFromClient(boolean signFromClient) {
        this.signFromClient = signFromClient;
    }

    public void setSignMsg(String signMsg) {
        this.signMsg = signMsg;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
