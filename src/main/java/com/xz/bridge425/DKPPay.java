/*
 * Implements IPay by passing the payment request and result callback to DKPSDK, which converts
 * them into YLSYGame's order type.
 */
package com.xz.bridge425;

import android.app.Activity;

import com.xz.supersdk.callback.XZPayCallBack;
import com.xz.supersdk.face.IPay;
import com.xz.supersdk.model.params.PayParams;

public class DKPPay implements IPay {

	@Override
	public void Pay(Activity activity, PayParams payParams, XZPayCallBack payCallBack) {
		DKPSDK.getInstance().pay(activity, payParams, payCallBack);
	}

}
