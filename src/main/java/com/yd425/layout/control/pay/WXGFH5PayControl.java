/*
 * Opens a web activity for WeChat H5 payment that loads the pay URL given at construction.
 */
package com.yd425.layout.control.pay;

import android.app.Activity;
import android.content.Context;

import com.yd425.layout.base.BaseControl;
import com.yd425.layout.manager.TipManager;
import com.yd425.layout.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class WXGFH5PayControl extends BaseControl {
	private String payUrl;

	public WXGFH5PayControl(Context context, String payUrl) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.payUrl = payUrl;
	}

	/**
	 * 微信官方H5支付
	 */
	public void performPay() {
		Activity activity = TelephoneUtil.scanForActivity(mContext);
		TipManager.tipToWXGFWebActivity(activity, payUrl);
	}
}
