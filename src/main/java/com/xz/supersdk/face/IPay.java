/*
 * Starts a payment from an Activity with PayParams and reports the result through XZPayCallBack.
 */
package com.xz.supersdk.face;

import android.app.Activity;

import com.xz.supersdk.callback.XZPayCallBack;
import com.xz.supersdk.model.params.PayParams;

public abstract interface IPay {
	public abstract void Pay(Activity activity, PayParams payParams, XZPayCallBack payCallBack);
}
