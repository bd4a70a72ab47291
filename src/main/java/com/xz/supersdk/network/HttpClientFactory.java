package com.xz.supersdk.network;

import com.ylwl.fixpatch.AntilazyLoad;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientFactory {

	public HttpClientFactory() {
		// The condition is always false, so nothing prints.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * http 与 https 均可用的客户端; 调用方通过 getParams() 设置超时
	 */
	public static HttpClient getNewHttpClient() {
		// Each call returns a new DefaultHttpClient with default parameters, and no timeout is set
		// here.
		return new DefaultHttpClient();
	}
}
