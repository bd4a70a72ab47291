/*
 * Holds the seven String values of one WXGF payment response on top of ResultWrapper and is
 * Serializable; each setter stores its argument unchanged and each getter returns it, null until
 * set.
 */
package com.yd425.layout.bean.response.pay;

import com.yd425.layout.bean.response.ResultWrapper;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

public class WXGFPayParamsResponse extends ResultWrapper implements Serializable{

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a reserved word in Java, so this value is held under packageValue.
     */
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public WXGFPayParamsResponse() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }


    /**
     * Accessor names differ in case from the fields, so JavaBeans-style mapping sees appId,
     * nonceStr, partnerId, prepayId and timeStamp while field-based mapping sees appid, noncestr,
     * partnerid, prepayid and timestamp.
     */
    public String getAppId() {
        return appid;
    }

    public String getNonceStr() {
        return noncestr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPartnerId() {
        return partnerid;
    }

    public String getPrepayId() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timestamp;
    }

    public void setAppId(String appid) {
        this.appid = appid;
    }

    public void setNonceStr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setPartnerId(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPrepayId(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
