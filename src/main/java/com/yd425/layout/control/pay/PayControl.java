/*
 * Runs one payment. pay() stores the order wrapper and the caller's callback, picks the response
 * class for the chosen pay method, and asks GetPayParamsControl to fetch the parameters. The reply
 * comes to getPayParamsCallBack. A success code goes to paySuccess, where the same pay method
 * picks a channel control that launches the payment; fail, cancel and voucher codes go to handlers
 * that show a toast and notify the caller. mPayInfoWrapper and mActionCallBack are shared state
 * set by pay(), so pay() must run before any handler, and a later pay() replaces both.
 */
package com.yd425.layout.control.pay;

import android.content.Context;

import com.yd425.layout.base.BaseControl;
import com.yd425.layout.bean.PayInfoWrapper;
import com.yd425.layout.bean.response.ResultWrapper;
import com.yd425.layout.bean.response.pay.AliPayParamsResponse;
import com.yd425.layout.bean.response.pay.PayParamsResponse;
import com.yd425.layout.bean.response.pay.SFTPayParamsResponse;
import com.yd425.layout.bean.response.pay.WXGFH5PayParamsResponse;
import com.yd425.layout.bean.response.pay.WXGFPayParamsResponse;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.constant.PayTypeConstans;
import com.yd425.layout.constant.ResponseConstants;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class PayControl extends BaseControl {
	private GetPayParamsControl mGetPayParamsControl;
	private PayInfoWrapper mPayInfoWrapper;
	/**
	 * Set by pay() and given the final result codes of the current payment.
	 */
	ActionCallBack mActionCallBack;
	/**
	 * Shared by every params request. It routes the reply by code and ignores any code other than
	 * the four below.
	 */
	private ActionCallBack getPayParamsCallBack = new ActionCallBack() {
		{
			// Never runs, since Boolean.FALSE unboxes to false; it only refers to AntilazyLoad.
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		@Override
		public void onActionResult(int resultCode, Object result) {
			if (resultCode == ResponseConstants.REQUEST_VOUCHER_SUCCESS) {
				// 代金卷兑换成功
				voucherPaySuccess();
			} else if (resultCode == ResponseConstants.REQUEST_PAY_SUCCESS) {
				paySuccess(result);
			} else if (resultCode == ResponseConstants.REQUEST_PAY_FAIL) {
				payFail(result);
			} else if (resultCode == ResponseConstants.REQUEST_CANCEL) {
				payCancel(result);
			}
		}
	};

	public PayControl(Context mContext) {
		super(mContext);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Shows the message only when the result is a String, then reports REQUEST_CANCEL with a null
	 * result, so the message itself is not passed to the caller.
	 */
	final void payCancel(Object result) {
		if (result instanceof String) {
			ToastUtil.showToast(((String) result), mContext);
		}
		if (mActionCallBack != null) {
			mActionCallBack.onActionResult(ResponseConstants.REQUEST_CANCEL, null);
		}
	}

	/**
	 * A String is shown as is and a ResultWrapper shows its getErrcMsg(); any other result shows
	 * no toast. The caller gets REQUEST_PAY_FAIL with null in every case.
	 */
	final void payFail(Object result) {
		if (result instanceof String) {
			ToastUtil.showToast(((String) result), mContext);
		} else if (result instanceof ResultWrapper) {
			ToastUtil.showToast(((ResultWrapper) result).getErrcMsg(), mContext);
		}
		if (mActionCallBack != null) {
			mActionCallBack.onActionResult(ResponseConstants.REQUEST_PAY_FAIL, null);
		}
	}

	/**
	 * Runs on REQUEST_PAY_SUCCESS from the params request. Here result holds the fetched
	 * parameters, not a finished payment, and the pay method stored by pay() picks the channel; a
	 * method that matches no branch does nothing.
	 */
	final void paySuccess(Object result) {
		// The cast on each branch must match the class that pay() requested for the same method,
		// or a ClassCastException is thrown.
		if (mPayInfoWrapper.getPayMethod() == PayTypeConstans.ALIPAY) {
			// 阿里支付宝
			payToAlipay((AliPayParamsResponse) result);
		} else if (mPayInfoWrapper.getPayMethod() == PayTypeConstans.SFTPAY) {
			// 盛付通
			payToSFT((SFTPayParamsResponse) result);
		} else if (mPayInfoWrapper.getPayMethod() == PayTypeConstans.LBPAY) {
			// LBPAY launches nothing; payToLB reads the state of the result directly.
			payToLB(result);
		} else if (mPayInfoWrapper.getPayMethod() == PayTypeConstans.CARDPAY) {
			// 卡支付
			payToCard((String) result);
		} else if (mPayInfoWrapper.getPayMethod() == PayTypeConstans.MSF) {
			payToCMBC((String) result);
		} else if (mPayInfoWrapper.getPayMethod() == PayTypeConstans.WXGF) {
			// 微信官方
			DialogManager.getInstance().closeLoadingDialog();
			// closeLoadingDialog above runs only on this branch, and the order id comes from the
			// wrapper because WXGFPayControl sends it with the request.
			payToWXGF((WXGFPayParamsResponse) result,
					mPayInfoWrapper.getOrder());
		} else if (mPayInfoWrapper.getPayMethod() == PayTypeConstans.WXGFH5) {
			// 微信官方H5支付
			payToWXGFTH5((WXGFH5PayParamsResponse) result);
		}
	}

	/**
	 * Wraps the caller's callback so that AlipayControl's result code and object reach the caller
	 * unchanged.
	 */
	private void payToAlipay(AliPayParamsResponse result) {
		AlipayControl mAlipayControl = new AlipayControl(mContext, result,
				new ActionCallBack() {
					{
						if (Boolean.FALSE) {
							System.out.println(AntilazyLoad.class);
						}
					}

					@Override
					public void onActionResult(int resultCode, Object result) {
						mActionCallBack.onActionResult(resultCode, result);
					}
				});
		mAlipayControl.performPay();
	}

	/**
	 * The String result goes to CMBCPayControl with no callback, so this class reports nothing
	 * further for this method.
	 */
	private void payToCMBC(String result) {
		CMBCPayControl mCMBCPayControl = new CMBCPayControl(mContext, result);
		mCMBCPayControl.performPay();
	}

	/**
	 * Spaces are removed only for the check: "< html >x</html >" becomes "<html>x</html>" and
	 * passes, yet CardPayControl still gets the unstripped result. Without both tags the caller
	 * gets REQUEST_PAY_FAIL.
	 */
	private void payToCard(String result) {
		String stripped = result.replaceAll(" ", "");
		if (stripped.contains("<html>") && stripped.contains("</html>")) {
			CardPayControl mCardPayControl = new CardPayControl(mContext,
					result);
			mCardPayControl.performPay();
		} else {
			ToastUtil.showToast("支付失败，请稍后重试", mContext);
			mActionCallBack.onActionResult(ResponseConstants.REQUEST_PAY_FAIL, null);
		}
	}

	/**
	 * State "1" reports REQUEST_PAY_SUCCESS with no channel launched; a null wrapper or any other
	 * state reports failure.
	 */
	private void payToLB(Object result) {
		ResultWrapper lbResultWrapper = (ResultWrapper) result;
		if (lbResultWrapper != null && lbResultWrapper.getState().equals("1")) {
			mActionCallBack.onActionResult(ResponseConstants.REQUEST_PAY_SUCCESS, null);
		} else {
			mActionCallBack.onActionResult(ResponseConstants.REQUEST_PAY_FAIL, null);
		}
	}

	/**
	 * Hands the parsed params to SFTPayControl, which turns them into an order JSON; no callback
	 * is given.
	 */
	private void payToSFT(SFTPayParamsResponse result) {
		SFTPayControl mSFTPayControl = new SFTPayControl(mContext,
				result);
		mSFTPayControl.performPay();
	}

	private void payToWXGF(WXGFPayParamsResponse result, String orderId) {
		WXGFPayControl mWXGFPayControl = new WXGFPayControl(mContext, result);
		mWXGFPayControl.performPay(orderId);
	}

	/**
	 * Only the pay URL of the response is passed on.
	 */
	private void payToWXGFTH5(WXGFH5PayParamsResponse result) {
		WXGFH5PayControl mWXGFH5PayControl = new WXGFH5PayControl(mContext,
				result.getPayUrl());
		mWXGFH5PayControl.performPay();
	}

	/**
	 * A voucher redemption counts as a completed payment and is reported as REQUEST_PAY_SUCCESS
	 * without any channel.
	 */
	final void voucherPaySuccess() {
		if (mActionCallBack != null) {
			mActionCallBack.onActionResult(ResponseConstants.REQUEST_PAY_SUCCESS, null);
		}
	}

	/**
	 * Passes the cancel on to the last params request, if pay() has made one.
	 */
	public void cancelTask() {
		if (mGetPayParamsControl != null) {
			mGetPayParamsControl.cancelTask();
		}
	}

	@SuppressWarnings("unchecked")
	public void pay(PayInfoWrapper payInfoWrapper, ActionCallBack mActionCallBack) {
		// Both fields are stored first because the callback handlers read them when the reply
		// arrives.
		this.mPayInfoWrapper = payInfoWrapper;
		this.mActionCallBack = mActionCallBack;
		Class<?> clazz = null;
		// Any earlier params request is told to cancel before a new GetPayParamsControl replaces
		// the reference.
		cancelTask();
		// clazz is the type the params reply is parsed into, and it must match the cast paySuccess
		// makes for the same method. For example, ALIPAY asks for AliPayParamsResponse and
		// paySuccess casts to it; CARDPAY and MSF both expect a raw String.
		if (mPayInfoWrapper.getPayMethod() == PayTypeConstans.ALIPAY) {
			// 阿里支付宝
			clazz = AliPayParamsResponse.class;
		} else if (mPayInfoWrapper.getPayMethod() == PayTypeConstans.SFTPAY) {
			// 盛付通
			clazz = SFTPayParamsResponse.class;
		} else if (mPayInfoWrapper.getPayMethod() == PayTypeConstans.CARDPAY) {
			// 卡支付
			clazz = String.class;
		} else if (mPayInfoWrapper.getPayMethod() == PayTypeConstans.MSF) {
			// 民生银行
			clazz = String.class;
		} else if (mPayInfoWrapper.getPayMethod() == PayTypeConstans.WXGFH5) {
			// 微信官方H5支付
			clazz = WXGFH5PayParamsResponse.class;
		} else if (mPayInfoWrapper.getPayMethod() == PayTypeConstans.LBPAY) {
			clazz = PayParamsResponse.class;
		} else if (mPayInfoWrapper.getPayMethod() == PayTypeConstans.WXGF) {
			// 微信官方
			clazz = WXGFPayParamsResponse.class;
		} else {
			// Other methods (6, 7, 8, 10, 11) only show a toast and return; the callback is never
			// called, so callers get no result.
			ToastUtil.showToast("当前充值方式未开通，请尝试其他充值方式", mContext);
			return;
		}
		// A new GetPayParamsControl is made on each call, and the stored reference lets cancelTask
		// reach it.
		mGetPayParamsControl = new GetPayParamsControl(mContext);
		mGetPayParamsControl.getPayParams(mPayInfoWrapper, clazz,
				getPayParamsCallBack);
	}

}
