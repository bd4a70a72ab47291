/*
 * Relays a payment result as a local broadcast. It copies return_code, return_errcode and
 * return_errmsg from its launching intent into a broadcast with action
 * "wx_pay_callback_action_heartpay_425" and finishes at once; order id and package name are not
 * passed on.
 */
package com.yd425.layout.pudpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ylwl.fixpatch.AntilazyLoad;

public class PudWXEntryActivity extends Activity {
	private View contentView;
	
	public PudWXEntryActivity() {
		// references the patch class so this class is not pre-verified
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty View is set as content so the activity shows nothing during its brief life.
        contentView = new View(this);
        setContentView(contentView);
        
        String return_code = getIntent().getStringExtra("return_code");
        String return_errcode = getIntent().getStringExtra("return_errcode");
        String return_errmsg = getIntent().getStringExtra("return_errmsg");
        
        Intent intent = new Intent();
        intent.setAction("wx_pay_callback_action_heartpay_425");
        intent.putExtra("return_code",return_code);
        intent.putExtra("return_errcode",return_errcode);
        intent.putExtra("return_errmsg",return_errmsg);
        // LocalBroadcastManager delivers only inside this process, to receivers registered through
        // it for this action.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        
        finish(); 
	}
}
