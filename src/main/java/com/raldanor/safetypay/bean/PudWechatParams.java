package com.raldanor.safetypay.bean;

/** 插件自行下单的微信支付参数：只用PudParams的渠道、包名、订单号和横竖屏 */
public class PudWechatParams extends PudParams {
}
