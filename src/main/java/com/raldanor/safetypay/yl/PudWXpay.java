/*
 * Starts a payment activity in a separate plugin package with an explicit component, passing the
 * order's channel, package name, order id and screen type as extras. Start returns 1 once the
 * activity is launched. It returns 0 when a parameter is empty or the channel type does not match.
 */
package com.raldanor.safetypay.yl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.raldanor.safetypay.PudSafePayConstans;
import com.raldanor.safetypay.bean.PudWechatParams;

public class PudWXpay {
	static PudWXpay mPudWXpay;
	private Context mContext;

	private PudWXpay(Activity mContext) {
		this.mContext = mContext;
	}

	public static PudWXpay getWxpay(Activity context) {
		// Each call builds a new instance and replaces the static one. Earlier instances are not
		// reused.
		mPudWXpay = new PudWXpay(context);
		return mPudWXpay;
	}

	/** 调起微信客户端支付(由插件下单) */
	public int Start(PudWechatParams mPudWechatParams) {
		int ret = 0;
		// 判断参数是否异常
		if (!mPudWechatParams.isFieldHasEmpty()) {
			Intent intent = new Intent();
			if (mPudWechatParams.getJhPayChannelType().equals(
					PudSafePayConstans.VALUE_PAYTYPE_LBWAN_WECHAT)) {
				// LBWAN微信通道(LBMethod已检查过此插件)
				intent.setClassName(PudSafePayConstans.PACKAGENAME_LBWAN,
						"com.lbwan.jhpay.WechatPayTencentActivity");
				intent.putExtra("juhe_pay_channel_type",
						mPudWechatParams.getJhPayChannelType());
				intent.putExtra("juhe_packageName",
						mPudWechatParams.getJhPackageName());
				intent.putExtra("juhe_orderId",
						mPudWechatParams.getJuhe_orderId());
				intent.putExtra("juhe_screentype",
						mPudWechatParams.getJuhe_screentype());
				// The context is an Activity, so no new-task flag is needed.
				mContext.startActivity(intent);
				ret = 1;
			}
		}
		return ret;
	}
}
