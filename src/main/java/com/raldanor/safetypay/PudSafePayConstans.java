/*
 * Shared constants for the plugin-based WeChat payment flow: plugin package names and the versions
 * passed to the installed-plugin check, channel codes, result broadcast action suffixes, bundled
 * APK file names, screen-type flags, and the extra keys and status codes carried by each result
 * broadcast. Each provider uses its own matching set, so the LBWAN flow takes PACKAGENAME_LBWAN,
 * PAY_PLUG_VERSION_LBWAN, FILE_NAME_LBWAN and PAY_ACTION_LBWAN together.
 */
package com.raldanor.safetypay;

public class PudSafePayConstans {
	public static final String PACKAGENAME_JUHE="com.raldanor.jhpay";//微信支付插件包名
	public static final String PAY_PLUG_VERSION_JUHE="1.0.3";//微信支付插件版本号

	public static final String PACKAGENAME_LBWAN="com.lbwan.jhpay";//LBWAN微信支付插件包名
	public static final String PAY_PLUG_VERSION_LBWAN="1.0.0";//LBWAN微信支付插件版本号

	public static final String PACKAGENAME_XZ="com.xz.jhpay";//XZ微信支付插件包名
	public static final String PAY_PLUG_VERSION_XZ="1.0.1";//XZ微信支付插件版本号

	public static final String VALUE_PAYTYPE_JH_IPAYNOW="10001";//IPAYNOW通道的code
	public static final String VALUE_PAYTYPE_JH_WECHAT="10002";//微信通道的code
	public static final String VALUE_PAYTYPE_JH_WFT="10003";//WFT通道的code

	public static final String VALUE_PAYTYPE_LBWAN_WECHAT="10101";//LBWAN微信通道支付code
	public static final String VALUE_PAYTYPE_XZ_WECHAT="10011";//XZ微信通道支付code

	public static final String PAY_ACTION="com.raldanor.wechat.pay.recive";//接收支付插件支付结果的广播
	/**
	 * LBMethod and XZMethod use these actions as suffixes after the caller's package name and a
	 * dot, so package com.example.game receives com.example.game.com.lbwan.wechat.pay.recive.
	 */
	public static final String PAY_ACTION_LBWAN="com.lbwan.wechat.pay.recive";//接收支付插件支付结果的广播
	public static final String PAY_ACTION_XZ="com.xz.wechat.pay.recive";//接收支付插件支付结果的广播

	public static final String FILE_NAME="PUDSafePayPlug.apk";//支付插件存储名称
	public static final String FILE_NAME_LBWAN="LBWanSafePayPlug.apk";//支付插件存储名称
	public static final String FILE_NAME_XZ="XZSafePayPlug.apk";//支付插件存储名称
	
	/**
	 * Both flags are the strings "0" and "1" because the screen type is stored and sent as a
	 * String extra.
	 */
	public static final String SCREEN_TYPE_LANDSCAPE=String.valueOf(0);//横屏支付标志
	public static final String SCREEN_TYPE_PORTRAIT=String.valueOf(1);//竖屏支付标志

	public static final int VALUE_INTERFACE_SUCCESS=1;//微信支付接口调用成功
	public static final int VALUE_INTERFACE_FAIL_WX=3;//微信支付接口调用失败,微信相关
	public static final int VALUE_INTERFACE_FAIL_XY=2;//微信支付接口调用失败,手游相关
	
	//回调广播返回聚合接口支付结果的常量
	public static final String KEY_ORDER_ID="return_orderid";//传递过来的订单号key
	public static final String KEY_PACKAGE_NAME="return_packagename";//传递过来的包名key
	public static final String KEY_CODE="return_code";//返回支付结果状态码key
	public static final String KEY_ERR_CODE="return_errcode";//返回错误码key
	public static final String KEY_ERR_MSG="return_errmsg";//返回错误信息key
	
	/**
	 * These values are sent under KEY_CODE; every failure broadcast in LBMethod and XZMethod uses
	 * VALUE_PAY_FAIL with an empty error code.
	 */
	public static final String VALUE_PAY_SUCCESS="00";//支付成功状态码
	public static final String VALUE_PAY_FAIL="01";//支付失败状态码
	public static final String VALUE_PAY_CANCEL="02";//支付取消状态码
	public static final String VALUE_PAY_UNKNOW="03";//支付结果未知状态码
}
