/*
 * Static helpers that each open one screen: they build an explicit Intent for the target activity,
 * put the input in as extras and start it. The target must read the same extra key that is written
 * here: "html", "url", "order_info", "user_info", or "orderInfo" with "stage" and "isDebug".
 * Helpers that take a plain Context add FLAG_ACTIVITY_NEW_TASK, while those that take an Activity
 * start the screen inside the caller's task. The quick-pay helper starts its screen for a result
 * with request code 1001, so the result comes back to the Activity passed in.
 */
package com.yd425.layout.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.shengpay.express.smc.ExpressSmcClientActivity;
import com.shengpay.express.smc.enums.Stage;
import com.yd425.layout.activity.CMBCWebActivity;
import com.yd425.layout.activity.CardPayWebActivity;
import com.yd425.layout.activity.MyCustomerActivity;
import com.yd425.layout.activity.PayCenterActivity;
import com.yd425.layout.activity.PersonalIofoEditActivity;
import com.yd425.layout.activity.WXGFWebActivity;
import com.yd425.layout.activity.YXWebGameCenterActivity;
import com.yd425.layout.bean.PayOrderInfo;
import com.yd425.layout.bean.PersonalInfo;
import com.yd425.layout.util.LogUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class TipManager {
	/**
	 * Every other member is static, so an instance is never needed to use them.
	 */
	public TipManager() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 跳转到CMBC Web
	 * @param activity
	 */
	public static void tipToCMBCWebActivity(Activity activity, String html){
		// The HTML string is passed unchanged under the "html" key.
		Intent intent = new Intent(activity, CMBCWebActivity.class);
		
		intent.putExtra("html", html);
		
		activity.startActivity(intent);
	}
	/**
	 * 跳转到卡支付Web
	 * @param activity
	 */
	public static void tipToCardPayWebActivity(Activity activity, String html){
		Intent intent = new Intent(activity, CardPayWebActivity.class);
		
		intent.putExtra("html", html);
		
		activity.startActivity(intent);
	}

	public static void tipToCustomServiceActivity(Context context){
		Intent intent = new Intent(context, MyCustomerActivity.class);
		// The platform requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a Context
		// that is not an Activity, such as the application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 启动快捷支付客户端控件
	 * orderInfo 订单信息
	 */
	public static void tipToHybridClientActivity(Activity context, String orderInfo){
		// Writes the whole order payload to the log before launching.
		LogUtil.out("json======="+orderInfo);

		Intent intent = new Intent();
		intent.putExtra("orderInfo", orderInfo);
		intent.putExtra("stage", Stage.PROD.toString());// 环境(DEV:测试环境 PROD:生产环境)
		intent.putExtra("isDebug", false); // 是否调试模式,true:调试 false:生产环境
		intent.setClass(context, ExpressSmcClientActivity.class);
		// The result arrives in onActivityResult of the Activity passed in, carrying request code
		// 1001.
		context.startActivityForResult(intent, 1001);

	}

	/**
	 * 支付中心
	 * @param activity
	 */
	public static void tipToPayCenterActivity(Activity activity, PayOrderInfo orderInfo){
		Intent intent = new Intent(activity, PayCenterActivity.class);
		Bundle bundle = new Bundle();
		// The order is put in as a Serializable, so PayOrderInfo must implement Serializable and
		// the target reads it back under "order_info".
		bundle.putSerializable("order_info", orderInfo);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * 个人信息修改界面
	 * @param activity
	 */
	public static void tipToPersonalIofoEditActivity(Activity activity, PersonalInfo userInfo){
		Intent intent = new Intent(activity, PersonalIofoEditActivity.class);
		Bundle bundle = new Bundle();
		// Read back by the edit screen under the "user_info" key.
		bundle.putSerializable("user_info", userInfo);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * 跳转到微信官方
	 * @param activity
	 */
	public static void tipToWXGFWebActivity(Activity activity, String html){
		Intent intent = new Intent(activity, WXGFWebActivity.class);
		intent.putExtra("html", html);
		activity.startActivity(intent);
	}

	/**
	 * 跳转到游戏中心
	 * @param context
	 */
	public static void tipToYXWebGameCenterActivity(Context context, String url){

		// Uses the same new-task flag as the customer-service helper, so it can start from any
		// Context; the address travels under "url".
		context.startActivity(new Intent(context, YXWebGameCenterActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("url", url));
	}
	
}
