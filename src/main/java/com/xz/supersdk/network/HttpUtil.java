/*
 * Sends URL-encoded form POSTs and maps JSON replies onto classes. The two-argument doPost makes
 * up to three attempts through the timed doPost, at 15 seconds each, and turns total failure into
 * one XZSuperException. The timed doPost encodes the form, executes it on an HttpClientFactory
 * client and returns the body of a 200 reply. dataSwitch then parses that text with Gson.
 */
package com.xz.supersdk.network;

import com.google.gson.Gson;
import com.xz.supersdk.api.XZSuperException;
import com.xz.supersdk.utils.LogUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	/**
	 * Total attempts, not extra retries.
	 */
	private static final int RETRIES = 3;

	public HttpUtil() {
		// Boolean.FALSE unboxes to false, so this never prints; it only keeps a reference to
		// AntilazyLoad.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * post请求
	 * 
	 * @param url
	 *            请求地址
	 * @param paramsList
	 *            请求参数
	 * @return String 服务器返回内容
	 */
	public static String doPost(String url, List<NameValuePair> paramsList) throws XZSuperException {
		int tryCount = 0;
		// Any exception counts as a failed attempt, and the cause of the last one is discarded.
		while (tryCount < RETRIES) {
			try {
				return HttpUtil.doPost(url, paramsList, 15000);
			} catch (Exception e) {
				tryCount++;
			}
		}

		throw new XZSuperException("您的网络不稳定，请确认网络环境后再尝试");
	}

	/**
	 * post请求，带超时设置
	 * 
	 * @param url
	 *            请求地址
	 * @param paramsList
	 *            请求参数
	 * @param timeout
	 *            超时毫秒 milliseconds
	 * @return String 服务器返回内容
	 */
	public static String doPost(String url, List<NameValuePair> paramsList, int timeout) throws Exception {
		// Outside the try, so a malformed URL escapes without the rewrapping below.
		HttpPost post = new HttpPost(url);

		StringBuffer sb = new StringBuffer();
		try {
			if (paramsList != null) {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramsList, HTTP.UTF_8);
				post.setEntity(entity);
				// Used only for logging, since the parameters travel in the body; for a=1, b=2 the
				// log shows url?a=1&b=2.
				sb.append(url);
				for (int i = 0; i < paramsList.size(); ++i) {
					if (i == 0)
						sb.append("?" + paramsList.get(i).getName() + "=" + paramsList.get(i).getValue());
					else
						sb.append("&" + paramsList.get(i).getName() + "=" + paramsList.get(i).getValue());
				}

				// Logging errors are swallowed so they cannot abort the request.
				try {
					LogUtil.i("  post请求拼接地址：   " + sb.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					LogUtil.i("  post请求拼接地址：   " + url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {
				HttpClient client = HttpClientFactory.getNewHttpClient();

				client.getParams().setParameter("http.connection.timeout", timeout);
				client.getParams().setParameter("http.socket.timeout", timeout);

				HttpResponse response = client.execute(post);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String result = EntityUtils.toString(response.getEntity());
					LogUtil.i("  post请求返回：   " + result);
					return result;
				} else {
					LogUtil.i("  post  httpCode：   " + response.getStatusLine().getStatusCode());
					// Non-200 replies, e.g. 500, end up rethrown by the outer catch-all as a plain
					// Exception.
					throw new Exception("您的网络异常，请确认网络环境后再尝试");
				}
			} catch (UnknownHostException e) {
				e.printStackTrace();
				throw new UnknownHostException("您的网络异常，请确认网络环境后再尝试");
			} catch (IOException e) {
				e.printStackTrace();
				throw new IOException("您的网络不稳定，请确认网络环境后再尝试");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new UnsupportedEncodingException("您的网络不稳定，请确认网络环境后再尝试");
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new IllegalStateException("您的网络不稳定，请确认网络环境后再尝试");
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("您的网络不稳定，请确认网络环境后再尝试");
		}
	}

	/**
	 * 数据转换
	 */
	public static Object dataSwitch(String resultStr, Class<?> cls) {
		// A parse failure returns the input String itself.
		Object object = resultStr;
		try {
			Gson gson = new Gson();
			object = gson.fromJson(resultStr, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

}
