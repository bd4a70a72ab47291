/*
 * Holds the Alipay payment parameters returned by the server and exposes each one through a
 * read-only getter. There are no setters, so the fields can be filled only by code that writes
 * private fields directly, such as a JSON parser that maps keys to field names. Being
 * Serializable, the object can be stored as an Intent or Bundle extra.
 */
package com.yd425.layout.bean.response.pay;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

/**
 * 支付宝支付参数，字段名即服务器返回的 json 键名；由 AlipayControl 拼成订单串
 */
public class AliPayParamsResponse extends PayParamsResponse implements Serializable {

    private String partner;
    private String total_fee;
    private String notify_url;
    private String seller_id;
    private String out_trade_no;
    private String subject;
    private String body;
    /**
     * The leading underscore matches the json key; renaming this field would leave it unfilled.
     */
    private String _input_charset;
    private String sign;
    private String sign_type;

    public AliPayParamsResponse() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getPartner() {
        return partner;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    /**
     * Getter names keep the field names, underscores included.
     */
    public String get_input_charset() {
        return _input_charset;
    }

    public String getSign() {
        return sign;
    }

    public String getSign_type() {
        return sign_type;
    }
}
