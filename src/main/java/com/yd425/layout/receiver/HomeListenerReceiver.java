package com.yd425.layout.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yd425.layout.main.YLSYGame;
import com.yd425.layout.manager.FloatWindowManager;
import com.yd425.layout.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class HomeListenerReceiver extends BroadcastReceiver {
    /**
     * Null until getInstance creates it; onReceive sets it back to null after unregistering, so
     * the next getInstance builds a fresh receiver.
     */
    private static HomeListenerReceiver homeListenerReceiver;
    String SYSTEM_REASON = "reason";  //home键广播标识
    String SYSTEM_HOME_KEY = "homekey"; //home键广播标识
    String SYSTEM_HOME_KEY_LONG = "recentapps"; //home键广播标识
    
    
    
    /**
     * Returns the current instance without creating one, so it can be null.
     */
    public static HomeListenerReceiver getHomeListenerReceiver() {
		return homeListenerReceiver;
	}

	private HomeListenerReceiver() {
		// references the patch class so this class is not pre-verified
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
    }

	/**
	 * Creates the receiver on the first call and then returns that same object until onReceive
	 * clears it.
	 */
	public static HomeListenerReceiver getInstance() {
		if(homeListenerReceiver == null){
			homeListenerReceiver = new HomeListenerReceiver();
		}
		return homeListenerReceiver;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	// Stops listening when an instance exists and the app is no longer running, or when
    	// YLSYGame is not initialized; unregistering through the application context means it must
    	// have been registered there.
    	if((homeListenerReceiver != null && !TelephoneUtil.isRunning(context, context.getPackageName()) )   || !YLSYGame.isInited()){
    		//应用未运行或未初始化
    		context.getApplicationContext().unregisterReceiver(homeListenerReceiver);
    		homeListenerReceiver = null;
    	}else{
    		if(intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
    			 String reason = intent.getStringExtra(SYSTEM_REASON);
    			 // TextUtils.equals tolerates null, so a broadcast with no reason extra matches
    			 // neither branch and closes nothing.
    			 if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
    				 FloatWindowManager.getInstance().releaseAllViews();
    	         }else if(TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)){  
    	        	 FloatWindowManager.getInstance().releaseAllViews();
    	         }
    		}
    	}
    }

}
