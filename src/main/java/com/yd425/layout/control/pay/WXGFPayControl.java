/*
 * Launches WeChat payment through the XZMethod SDK. It fills a PudTencentParams with fixed channel
 * data, the order id, the screen orientation and the signed fields from the server response.
 */
package com.yd425.layout.control.pay;

import android.app.Activity;
import android.content.Context;

import com.raldanor.safetypay.PudSafePayConstans;
import com.raldanor.safetypay.bean.PudTencentParams;
import com.raldanor.safetypay.xz.XZMethod;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.bean.ScreenType;
import com.yd425.layout.bean.response.pay.WXGFPayParamsResponse;
import com.yd425.layout.constant.YLSYSContants;
import com.ylwl.fixpatch.AntilazyLoad;

public class WXGFPayControl extends BaseControl {
	private WXGFPayParamsResponse mPayParamsResponse;

	/**
	 * @param context
	 * @param payParam
	 *            WXGFPayParamsResponse类型
	 */
	public WXGFPayControl(Context context, WXGFPayParamsResponse payParam) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mPayParamsResponse = payParam;
	}

	/**
	 * 微信官方支付
	 */
	public void performPay(String order) {
		XZMethod method = XZMethod.getMethod();
		PudTencentParams params = new PudTencentParams();
		// The channel type is a fixed string, and the package name is this app's own.
		params.setJhPayChannelType("10011");
		params.setJhPackageName(mContext.getPackageName());
		params.setJuhe_orderId(order);
		// Landscape is sent only when the global SCREEN_TYPE is SCREEN_LAND; any other value is
		// sent as portrait.
		if (YLSYSContants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
			params.setJuhe_screentype(PudSafePayConstans.SCREEN_TYPE_LANDSCAPE);
		} else {
			params.setJuhe_screentype(PudSafePayConstans.SCREEN_TYPE_PORTRAIT);
		}

		// The seven payment fields are copied unchanged from the server response.
		params.setAppId(mPayParamsResponse.getAppId());
		params.setPartnerId(mPayParamsResponse.getPartnerId());
		params.setPrepayId(mPayParamsResponse.getPrepayId());
		params.setPackageValue(mPayParamsResponse.getPackageValue());
		params.setNonceStr(mPayParamsResponse.getNonceStr());
		params.setTimeStamp(mPayParamsResponse.getTimeStamp());
		params.setSign(mPayParamsResponse.getSign());
		// mContext must itself be an Activity. Unlike the other controls here, no lookup is done,
		// so any other Context makes the cast throw ClassCastException.
		method.start((Activity) mContext, params);
	}
}
