/*
 * Integer codes for each payment type, one public static final int per method.
 */
package com.yd425.layout.constant;

import com.ylwl.fixpatch.AntilazyLoad;

public class PayTypeConstans {

    //支付宝支付
    public static final int ALIPAY = 1;
    //信用卡支付
    public static final int CARDPAY = 4;
    /**
     * The codes are not in declaration order; 1 to 7, 9 and 12 are taken, and 8, 10 and 11 are
     * unused here.
     */
    public static final int LBPAY = 3;
    public static final int MSF = 5;
    public static final int SFTPAY = 2;
    //微信支付
    public static final int WX = 6;
    @Deprecated
    public static final int WXDX = 7;
    //微信国付
    public static final int WXGF = 9;
    //微信国付H5
    public static final int WXGFH5 = 12;

    public PayTypeConstans() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

}
