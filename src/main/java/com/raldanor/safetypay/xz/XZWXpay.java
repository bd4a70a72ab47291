/*
 * Launches the XZ plugin's payment activity with the order fields and WeChat app-payment fields as
 * extras, returning 1 when it is launched and 0 otherwise.
 */
package com.raldanor.safetypay.xz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.raldanor.safetypay.PudSafePayConstans;
import com.raldanor.safetypay.bean.PudTencentParams;

public class XZWXpay {
	static XZWXpay mPudWXpay;
	private Context mContext;

	private XZWXpay(Activity mContext) {
		this.mContext = mContext;
	}

	/**
	 * Replaces the static instance on each call, so the instance always wraps the Activity just
	 * passed.
	 */
	public static XZWXpay getWxpay(Activity context) {
		mPudWXpay = new XZWXpay(context);
		return mPudWXpay;
	}

	/** 调起微信客户端支付 */
	public int Start(PudTencentParams mPudTencentParams) {
		// Stays 0 if isFieldHasEmpty finds an empty field or the channel code is not
		// VALUE_PAYTYPE_XZ_WECHAT; for example, the LBWAN code 10101 returns 0 and nothing is
		// launched.
		int ret = 0;
		// 判断参数是否异常
		if (!mPudTencentParams.isFieldHasEmpty()) {
			Intent intent = new Intent();
			if (mPudTencentParams.getJhPayChannelType().equals(
					PudSafePayConstans.VALUE_PAYTYPE_XZ_WECHAT)) {
				// XZ微信通道
				intent.setClassName(PudSafePayConstans.PACKAGENAME_XZ,
						"com.xz.jhpay.WechatPayTencentActivity");
				intent.putExtra("juhe_pay_channel_type",
						mPudTencentParams.getJhPayChannelType());
				intent.putExtra("juhe_packageName",
						mPudTencentParams.getJhPackageName());
				intent.putExtra("juhe_orderId",
						mPudTencentParams.getJuhe_orderId());
				intent.putExtra("juhe_screentype",
						mPudTencentParams.getJuhe_screentype());
				intent.putExtra("native_appId", mPudTencentParams.getAppId());
				intent.putExtra("native_partnerId",
						mPudTencentParams.getPartnerId());
				intent.putExtra("native_prepayId",
						mPudTencentParams.getPrepayId());
				intent.putExtra("native_packageValue",
						mPudTencentParams.getPackageValue());
				intent.putExtra("native_nonceStr",
						mPudTencentParams.getNonceStr());
				intent.putExtra("native_timeStamp",
						mPudTencentParams.getTimeStamp());
				intent.putExtra("native_sign", mPudTencentParams.getSign());
				// The context is always an Activity here, so starting the explicit plugin
				// component needs no new-task flag.
				mContext.startActivity(intent);
				ret = 1;
			}
		}
		return ret;
	}
}
