/*
 * Sends UTF-8 form-encoded POST requests and returns the response body as a string, turning every
 * failure into a BaseYLException. The three-argument doPost makes one request on a new
 * DefaultHttpClient, using the given timeout for both connecting and reading. The two-argument
 * doPost calls it up to RETRIES times with TIMEOUT and rethrows the last exception. dataSwitch
 * then gives the caller either the raw body or a Gson-parsed object.
 */
package com.yd425.layout.http;

import com.google.gson.Gson;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.util.LogUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 平台接口的网络请求：表单（UTF-8）POST，返回服务器应答内容
 */
public class HttpToolkit {

	/**
	 * This is the total number of attempts, not the number of extra ones. A request that always
	 * fails is sent three times, and then the third exception is thrown.
	 */
	private static final int RETRIES = 3;

	/**
	 * The value is in milliseconds and sets both the connect timeout and the socket read timeout
	 * of each attempt.
	 */
	private static final int TIMEOUT = 15000;

	public HttpToolkit() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * post请求，失败时重试，共 RETRIES 次
	 * 
	 * @param url
	 *            请求地址
	 * @param paramsList
	 *            请求参数
	 * @return String 服务器返回内容
	 */
	public static String doPost(String url, List<NameValuePair> paramsList) throws BaseYLException {
		// Only BaseYLException is caught. A runtime exception from the request leaves the loop at
		// once, with no retry.
		BaseYLException lastException = null;
		int tryCount = 0;
		while (tryCount < RETRIES) {
			try {
				return doPost(url, paramsList, TIMEOUT);
			} catch (BaseYLException e) {
				lastException = e;
				tryCount++;
			}
		}
		// This is reached only after every attempt has failed. The caller sees the last attempt's
		// exception, so it gets TIMEOUT_ERROR if only that attempt timed out.
		throw lastException;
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
	public static String doPost(String url, List<NameValuePair> paramsList, int timeout) throws BaseYLException {
		HttpPost post = new HttpPost(url);
		// The URL string is built only for the debug log. The parameters travel in the request
		// body, never in the posted URL.
		StringBuffer sb = new StringBuffer(url);
		if (paramsList != null) {
			try {
				// With a null paramsList, no entity is set and the POST is sent without a body.
				post.setEntity(new UrlEncodedFormEntity(paramsList, HTTP.UTF_8));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				throw new BaseYLException(BaseYLException.UNKNOW_ERROR);
			}
			for (int i = 0; i < paramsList.size(); ++i) {
				sb.append(i == 0 ? "?" : "&");
				sb.append(paramsList.get(i).getName() + "=" + paramsList.get(i).getValue());
			}
		}
		LogUtil.debugOut("post请求拼接地址：" + sb.toString());

		// A new client is made for each call and shut down in finally, so no connection is reused
		// across calls or retries.
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout);
		HttpConnectionParams.setSoTimeout(client.getParams(), timeout);
		try {
			HttpResponse response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 is a failure, including other 2xx codes such as 204. In
			// that case the body is never read.
			if (statusCode != HttpStatus.SC_OK) {
				LogUtil.debugOut("post httpCode：" + statusCode);
				throw new BaseYLException(BaseYLException.UNKNOW_ERROR);
			}
			String result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			LogUtil.debugOut("post请求返回：" + result);
			return result;
		} catch (InterruptedIOException e) {
			// 连接或读取超时
			e.printStackTrace();
			// InterruptedIOException is a subclass of IOException, so it has to be caught first.
			// This is how connect and read timeouts come out as TIMEOUT_ERROR instead of
			// UNKNOW_ERROR.
			throw new BaseYLException(BaseYLException.TIMEOUT_ERROR);
		} catch (IOException e) {
			e.printStackTrace();
			throw new BaseYLException(BaseYLException.UNKNOW_ERROR);
		} finally {
			// This runs after success and after every failure, and it releases this call's
			// connections.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * 数据转换：String.class 时原样返回服务器内容，否则按 json 解析为 cls
	 */
	public static Object dataSwitch(String resultStr, Class<?> cls) throws BaseYLException {
		// This is an identity check on the Class object, so only exactly String.class skips
		// parsing.
		if (cls == String.class) {
			return resultStr;
		}
		try {
			// Gson returns null for an empty body instead of throwing, so callers can receive null
			// here.
			return new Gson().fromJson(resultStr, cls);
		} catch (Exception e) {
			e.printStackTrace();
			// Syntax errors and type mismatches both become the same BaseYLException with a fixed
			// message.
			throw new BaseYLException("数据解析错误");
		}
	}

}
