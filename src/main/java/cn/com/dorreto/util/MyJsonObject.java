/*
 * Keyboard-config JSON whose getString returns "" for missing or null keys instead of throwing,
 * and coerces other values to text.
 */
package cn.com.dorreto.util;

import org.json.JSONException;
import org.json.JSONObject;

/** 页面传来的键盘配置JSON；没有的键(或null)取值为"" */
public class MyJsonObject extends JSONObject {

	public MyJsonObject(String json) throws JSONException {
		super(json);
	}

	@Override
	public String getString(String name) {
		if (isNull(name)) {
			return "";
		}
		return optString(name);
	}
}
