/*
 * Turns the server's SFT pay parameters into a shengpay OrderInfo, serializes that to JSON, and
 * opens a hybrid client activity with the string. The constructor only stores the parameters;
 * performPay builds the order from them at launch time.
 */
package com.yd425.layout.control.pay;

import android.content.Context;

import com.shengpay.express.smc.utils.StringUtils;
import com.shengpay.express.smc.vo.OrderInfo;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.bean.response.pay.SFTPayParamsResponse;
import com.yd425.layout.manager.TipManager;
import com.yd425.layout.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class SFTPayControl extends BaseControl {
	private SFTPayParamsResponse mPayParams;

	public SFTPayControl(Context context, SFTPayParamsResponse mPayParams) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mPayParams = mPayParams;
	}

	/**
	 * Copies each field across one to one. Product description, bank card type and bank code are
	 * set only when StringUtils.hasText accepts them, so blank values are left unset on the order.
	 */
	private String getOrderStr() {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setCharset(mPayParams.getCharset());
		orderInfo.setMerchantNo(mPayParams.getMerchantNo());
		orderInfo.setMerchantOrderNo(mPayParams.getMerchantOrderNo());
		orderInfo.setProductName(mPayParams.getProductName());
		if (StringUtils.hasText(mPayParams.getProductDesc())) {
			orderInfo.setProductDesc(mPayParams.getProductDesc());
		}
		orderInfo.setCurrency(mPayParams.getCurrency());
		orderInfo.setAmount(mPayParams.getAmount());
		orderInfo.setRequestTime(mPayParams.getRequestTime());
		orderInfo.setOutMemberId(mPayParams.getOutMemberId());
		orderInfo.setOutMemberRegistTime(mPayParams.getOutMemberRegistTime());
		orderInfo.setOutMemberRegistIP(mPayParams.getOutMemberRegistIP());
		orderInfo.setOutMemberVerifyStatus(mPayParams
				.getOutMemberVerifyStatus());
		orderInfo.setOutMemberName(mPayParams.getOutMemberName());
		orderInfo.setOutMemberMobile(mPayParams.getOutMemberMobile());
		if (StringUtils.hasText(mPayParams.getBankCardType())) {
			orderInfo.setBankCardType(mPayParams.getBankCardType());
		}
		if (StringUtils.hasText(mPayParams.getBankCode())) {
			orderInfo.setBankCode(mPayParams.getBankCode());
		}
		orderInfo.setNotifyUrl(mPayParams.getNotifyUrl());
		orderInfo.setUserIP(mPayParams.getUserIp());
		orderInfo.setExts(mPayParams.getExts());

		orderInfo.setSignType(mPayParams.getSignType());

		orderInfo.getSignOriginal();
		// The signMsg is copied from the server response as it is.
		orderInfo.setSignMsg(mPayParams.getSignMsg());
		return orderInfo.getOrderJson().toString();
	}

	/**
	 * 盛付通支付
	 */
	public void performPay() {
		// scanForActivity gets the Activity from mContext, and the order JSON is built at this
		// moment from the stored params.
		TipManager.tipToHybridClientActivity(
				TelephoneUtil.scanForActivity(mContext), getOrderStr());
	}
}
