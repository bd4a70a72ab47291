/*
 * Opens the card payment web screen by passing htmlData and the Activity resolved from mContext by
 * TelephoneUtil.scanForActivity to TipManager; the result is not tracked here.
 */
package com.yd425.layout.control.pay;

import android.content.Context;

import com.yd425.layout.base.BaseControl;
import com.yd425.layout.manager.TipManager;
import com.yd425.layout.util.TelephoneUtil;

public class CardPayControl extends BaseControl {
	private String htmlData;

	public CardPayControl(Context context, String htmlData) {
		super(context);
		this.htmlData = htmlData;
	}

	public void performPay() {
		TipManager.tipToCardPayWebActivity(
				TelephoneUtil.scanForActivity(mContext), htmlData);
	}
}
