/*
 * Starts a CMBC web payment by handing urlData and the Activity that TelephoneUtil.scanForActivity
 * finds behind mContext to TipManager; nothing is requested or awaited here.
 */
package com.yd425.layout.control.pay;

import android.content.Context;

import com.yd425.layout.base.BaseControl;
import com.yd425.layout.manager.TipManager;
import com.yd425.layout.util.TelephoneUtil;

public class CMBCPayControl extends BaseControl {
	private String urlData;

	public CMBCPayControl(Context context, String urlData) {
		super(context);
		this.urlData = urlData;
	}

	public void performPay() {
		TipManager
				.tipToCMBCWebActivity(TelephoneUtil.scanForActivity(mContext),
						urlData);
	}
}
