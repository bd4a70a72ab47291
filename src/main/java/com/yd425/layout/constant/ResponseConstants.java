/*
 * Integer and string codes for request, payment, photo-editing and install results, grouped by the
 * source that reports them.
 */
package com.yd425.layout.constant;

import com.ylwl.fixpatch.AntilazyLoad;

public class ResponseConstants {

    public static final int REQUEST_SUCCESS = 1;//联网成功
    public static final int REQUEST_FAIL = 2;//联网失败
    public static final int REQUEST_CANCEL = 3;//取消

    /**
     * The REQUEST_* codes run from 1 to 6 without gaps; the voucher and pay codes continue after
     * the three generic ones.
     */
    public static final int REQUEST_VOUCHER_SUCCESS = 4;

    public static final int REQUEST_PAY_SUCCESS = 5;
    public static final int REQUEST_PAY_FAIL = 6;

    /**
     * The ALIPAY_* result codes are strings, so they must be compared with equals rather than as
     * numbers.
     */
    public static final String ALIPAY_PAY_CANCEL = "6001";
    public static final String ALIPAY_PAY_FAIL = "4000";
    public static final String ALIPAY_PAY_SUCCESS = "9000";
    public static final String ALIPAY_PAY_NET_ERR = "6002";
    public static final String ALIPAY_PAY_CHECKING = "8000";//正在处理中

    public static final String MSF_PAY_CANCEL = "cancel";
    public static final String MSF_PAY_ING = "paying";
    public static final String MSF_PAY_SUCCESS = "success";

    public static final String SFT_CARD_PAY_SUCCESS = "card_pay_success";
    public static final String SFT_CARD_PAY_FAIL = "card_pay_fail";
    public static final String SFT_CARD_PAY_CANCEL = "card_pay_cancel";

    public static final String WXGFH5_PAY_SUCCESS = "wxgfh5_success";
    public static final String WXGFH5_PAY_CANCEL = "wxgfh5_cancel";
    public static final String WXGFH5_PAY_ING = "wxgfh5_paying";

    /**
     * A full page address rather than a short status token like the WXGFH5 values above.
     */
    public static final String WXGFH5_WEIXIN_PAY_SUCCESS = "http://pay.vendor.example/Index/success";

    //TOKEN过期标示
    public static final int USER_TOKEN_EXPIRED_CODE = 600;

    //图片编辑
    public static final int EDIT_PHOTO_PICKPHOTO = 0x0001;
    /**
     * 0x0001 and 0x0002 are simply 1 and 2; EDIT_PHOTO_CODE_ZOOM is a separate value of 100.
     */
    public static final int EDIT_PHOTO_CAMERA = 0x0002;
    public static final int EDIT_PHOTO_CODE_ZOOM = 100;

    //安装相关
    public static final int INSTALL_SUCCESS = 1;
    /**
     * The INSTALL_* codes reuse 1 to 3, the same numbers as REQUEST_SUCCESS, REQUEST_FAIL and
     * REQUEST_CANCEL, so the value alone cannot tell the two groups apart.
     */
    public static final int INSTALL_FAIL = 2;
    public static final int INSTALL_CANCEL = 3;

    public ResponseConstants() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
