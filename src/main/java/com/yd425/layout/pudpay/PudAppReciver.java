/*
 * Receives a payment result broadcast and logs its five string extras. When the reported package
 * name matches this app's own package, it copies those extras into an intent and starts
 * PudWXEntryActivity in a new task. Results that name another package are only logged.
 */
package com.yd425.layout.pudpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ylwl.fixpatch.AntilazyLoad;

public class PudAppReciver extends BroadcastReceiver{

	public PudAppReciver() {
		// references the patch class so this class is not pre-verified
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String return_orderid = intent.getStringExtra("return_orderid");
		String return_packagename = intent.getStringExtra("return_packagename");
		String return_code = intent.getStringExtra("return_code");
		String return_errcode = intent.getStringExtra("return_errcode");
		String return_errmsg = intent.getStringExtra("return_errmsg");
		
		Log.i("心意盾付通结果","return_orderid=" + intent.getStringExtra("return_orderid") + "\n" + "return_packagename=" + intent.getStringExtra("return_packagename") + "\n" + "return_code=" + intent.getStringExtra("return_code") + "\n" + "return_errcode=" + intent.getStringExtra("return_errcode") + "\n" + "return_errmsg=" + intent.getStringExtra("return_errmsg") + "\n");
		
		// context.getPackageName() is the receiver side of equals, so a missing return_packagename
		// extra (null) compares false and nothing is started.
		if (context.getPackageName().equals(return_packagename)) {
			Intent startIntent=new Intent();
			startIntent.setClassName(context, "com.yd425.layout.pudpay.PudWXEntryActivity");
			// A receiver's Context is not an Activity, so startActivity from it needs
			// FLAG_ACTIVITY_NEW_TASK or the platform rejects the launch.
			startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startIntent.putExtra("return_orderid", return_orderid);
			startIntent.putExtra("return_packagename", return_packagename);
			startIntent.putExtra("return_code", return_code);
			startIntent.putExtra("return_errcode", return_errcode);
			startIntent.putExtra("return_errmsg", return_errmsg);
			context.startActivity(startIntent);
		}
	}

}
