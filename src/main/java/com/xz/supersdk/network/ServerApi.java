/*
 * Asks the hot-update server whether a patch exists. queryUpdate sends the version pairs, API
 * level, channel, PID and a timestamp, signs them with an MD5 flag, posts through HttpUtil.doPost
 * and parses the reply into the given class.
 */
package com.xz.supersdk.network;

import android.os.Build;

import com.xz.supersdk.config.SdkConstants;
import com.xz.supersdk.model.bean.ResultWrapper;
import com.xz.supersdk.utils.Md5Util;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 热更新调用的网络接口
 */
public class ServerApi{

	public ServerApi() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/**
	 * 热更新检查接口
	 */
	public static Object queryUpdate(Class<?> revokeClass, String superVersion, String sdkVersion, String 
			userSuperVersion, String userSdkVersion, String channel) throws Exception {		
		//获取时间戳
		String currenTime = String.valueOf(System.currentTimeMillis());
		List<NameValuePair> postDataMap = new ArrayList<NameValuePair>();
		postDataMap.add(new BasicNameValuePair("superver", superVersion));
		postDataMap.add(new BasicNameValuePair("sdkver", sdkVersion));
		postDataMap.add(new BasicNameValuePair("usuperver", userSuperVersion));
		postDataMap.add(new BasicNameValuePair("usdkver", userSdkVersion));
		postDataMap.add(new BasicNameValuePair("apiver", String.valueOf(Build.VERSION.SDK_INT)));
		postDataMap.add(new BasicNameValuePair("deepchannel", channel));
		postDataMap.add(new BasicNameValuePair("pid", SdkConstants.PID));
		postDataMap.add(new BasicNameValuePair("time", currenTime));
		
		//签名
		String signVerify = Md5Util.MD5(superVersion+sdkVersion+userSuperVersion+userSdkVersion+channel+currenTime+SdkConstants.PID+SdkConstants.PKEY);
		postDataMap.add(new BasicNameValuePair("flag", signVerify));
		
		// revokeClass must map onto a ResultWrapper subtype, otherwise the cast throws
		// ClassCastException.
		return (ResultWrapper) HttpUtil.dataSwitch(HttpUtil.doPost(SdkConstants.HOT_UPDATE_URL, postDataMap), revokeClass);
	}
}
