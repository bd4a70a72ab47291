/*
 * Builds an Alipay order string from server-supplied AliPayParamsResponse fields, runs PayTask.pay
 * on a new thread, and hands the raw result to mHandler. The handler pulls the resultStatus value
 * out of that result and reports REQUEST_SUCCESS with it, or REQUEST_PAY_FAIL when none is found.
 * mContext is cast to Activity for PayTask, so it must be one. The callback and parameters are
 * fixed at construction, and performPay can be called after that.
 */
package com.yd425.layout.control.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.bean.response.pay.AliPayParamsResponse;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.constant.ResponseConstants;

public class AlipayControl extends BaseControl {
	/**
	 * Supplies every field of the order string built by getPayParams, so it must be non-null
	 * before performPay.
	 */
	private AliPayParamsResponse mAliPayParamsResponse;
	ActionCallBack mActionCallBack;

	public AlipayControl(Context context,
			AliPayParamsResponse aliPayParamsResponse,
			ActionCallBack actionCallBack) {
		super(context);
		mAliPayParamsResponse = aliPayParamsResponse;
		mActionCallBack = actionCallBack;
	}

	/**
	 * Returns the text between "key={" and the first "}" in content; for "resultStatus={abc}" with
	 * key resultStatus it yields "abc". The closing brace searched for is the first anywhere in
	 * content, not the first after the key.
	 */
	final String gatValue(String content, String key) {
		String prifix = key + "={";
		return content.substring(content.indexOf(prifix) + prifix.length(),
				content.indexOf("}"));
	}

	/**
	 * Builds key="value" pairs joined by &, with service and payment_type fixed and sign and
	 * sign_type last; the sign is taken as the server gave it, not computed here.
	 */
	private String getPayParams() {
		String orderInfo = "partner=" + "\"" + mAliPayParamsResponse.getPartner() + "\"";
		orderInfo += "&";
		orderInfo += "total_fee=" + "\"" + mAliPayParamsResponse.getTotal_fee() + "\"";
		orderInfo += "&";
		orderInfo += "notify_url=" + "\"" + mAliPayParamsResponse.getNotify_url() + "\"";
		orderInfo += "&";
		orderInfo += "seller_id=" + "\"" + mAliPayParamsResponse.getSeller_id() + "\"";
		orderInfo += "&";
		orderInfo += "out_trade_no=" + "\"" + mAliPayParamsResponse.getOut_trade_no() + "\"";
		orderInfo += "&";
		orderInfo += "subject=" + "\"" + mAliPayParamsResponse.getSubject() + "\"";
		orderInfo += "&";
		orderInfo += "body=" + "\"" + mAliPayParamsResponse.getBody() + "\"";
		orderInfo += "&service=" + "\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=" + "\"1\"";
		orderInfo += "&_input_charset=" + "\"" + mAliPayParamsResponse.get_input_charset() + "\"";
		orderInfo += "&sign=" + "\"" + mAliPayParamsResponse.getSign() + "\""
				+ "&sign_type=" + "\"" + mAliPayParamsResponse.getSign_type() + "\"";
		return orderInfo;
	}

	public void performPay() {
		final String payParams = getPayParams();
		// pay blocks until the payment flow ends, so it runs on its own thread and the result
		// returns through mHandler.
		new Thread() {
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask((Activity) mContext);
				// 调用支付接口
				String result = alipay.pay(payParams, true);
				Message msg = new Message();
				msg.obj = result;
				mHandler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * Built during construction with the no-argument Handler constructor, so it binds to the
	 * looper of the constructing thread, which must have one.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String resultStr = (String) msg.obj;

			// Stays null when the result has no resultStatus, which reports code 6 below.
			String resultStatus = null;

			try {
				// A null result throws here, is caught, and still leaves the status null.
				String[] resultParams = resultStr.split(";");
				// The result is split on ';'; if several segments start with resultStatus, the
				// last one wins.
				for (String resultParam : resultParams) {
					if (resultParam.startsWith("resultStatus")) {
						resultStatus = gatValue(resultParam, "resultStatus");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (resultStatus != null) {
				if (mActionCallBack != null) {
					// Success here only means a status was parsed; its trimmed value is passed on
					// for the caller to interpret.
					mActionCallBack.onActionResult(ResponseConstants.REQUEST_SUCCESS, resultStatus.trim());
				}
			} else {
				if (mActionCallBack != null) {
					mActionCallBack.onActionResult(ResponseConstants.REQUEST_PAY_FAIL, null);
				}
			}
		}
	};
}
