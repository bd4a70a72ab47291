/*
 * Stand-in for the Shengpay express-pay SDK's order object com.shengpay.express.smc.vo.OrderInfo (not in the project).
 * Keeps the fields in the order they are set. getOrderJson() gives them as a JSON object keyed by field name;
 * getSignOriginal() gives the text a signature would be made over: "name=value" of every non-empty field except
 * signMsg, joined by "&" (Shengpay's own signing format is not known here).
 */
package com.shengpay.express.smc.vo;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderInfo {
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public void setCharset(String charset) {
        fields.put("charset", charset);
    }

    public void setMerchantNo(String merchantNo) {
        fields.put("merchantNo", merchantNo);
    }

    public void setMerchantOrderNo(String merchantOrderNo) {
        fields.put("merchantOrderNo", merchantOrderNo);
    }

    public void setProductName(String productName) {
        fields.put("productName", productName);
    }

    public void setProductDesc(String productDesc) {
        fields.put("productDesc", productDesc);
    }

    public void setCurrency(String currency) {
        fields.put("currency", currency);
    }

    public void setAmount(String amount) {
        fields.put("amount", amount);
    }

    public void setRequestTime(String requestTime) {
        fields.put("requestTime", requestTime);
    }

    public void setOutMemberId(String outMemberId) {
        fields.put("outMemberId", outMemberId);
    }

    public void setOutMemberRegistTime(String outMemberRegistTime) {
        fields.put("outMemberRegistTime", outMemberRegistTime);
    }

    public void setOutMemberRegistIP(String outMemberRegistIP) {
        fields.put("outMemberRegistIP", outMemberRegistIP);
    }

    public void setOutMemberVerifyStatus(String outMemberVerifyStatus) {
        fields.put("outMemberVerifyStatus", outMemberVerifyStatus);
    }

    public void setOutMemberName(String outMemberName) {
        fields.put("outMemberName", outMemberName);
    }

    public void setOutMemberMobile(String outMemberMobile) {
        fields.put("outMemberMobile", outMemberMobile);
    }

    public void setBankCardType(String bankCardType) {
        fields.put("bankCardType", bankCardType);
    }

    public void setBankCode(String bankCode) {
        fields.put("bankCode", bankCode);
    }

    public void setNotifyUrl(String notifyUrl) {
        fields.put("notifyUrl", notifyUrl);
    }

    public void setUserIP(String userIP) {
        fields.put("userIP", userIP);
    }

    public void setExts(String exts) {
        fields.put("exts", exts);
    }

    public void setSignType(String signType) {
        fields.put("signType", signType);
    }

    public void setSignMsg(String signMsg) {
        fields.put("signMsg", signMsg);
    }

    public String getSignOriginal() {
        StringBuilder original = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            String value = field.getValue();
            if (!field.getKey().equals("signMsg") && value != null && value.length() > 0) {
                if (original.length() > 0) {
                    original.append('&');
                }
                original.append(field.getKey()).append('=').append(value);
            }
        }
        return original.toString();
    }

    public JSONObject getOrderJson() {
        return new JSONObject(fields);
    }
}
