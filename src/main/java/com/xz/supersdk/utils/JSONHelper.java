/*
 * Maps JSON onto objects by field name. parseObject handles a single object and parseCollection
 * handles an array of objects. Both create instances through newInstance, which needs an
 * accessible no-arg constructor, and fill them in toObject. Fields whose types are not supported
 * are skipped, and JSON keys without a matching field are ignored.
 */
package com.xz.supersdk.utils;

import com.ylwl.fixpatch.AntilazyLoad;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON 与对象互转: 按字段名赋值
 */
public class JSONHelper {

	public JSONHelper() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * JSON 对象转为 cls 的实例; cls 为 Map 时, 每个键的值以字符串存入
	 */
	@SuppressWarnings("unchecked")
	public static <T> T parseObject(String json, Class<T> cls) throws JSONException {
		// Throws JSONException when the text is not a JSON object.
		return (T) toObject(new JSONObject(json), cls);
	}

	/**
	 * JSON 数组转为 collectionClass 的集合, 元素为 elementClass 的实例
	 */
	@SuppressWarnings("unchecked")
	public static <T> Collection<T> parseCollection(String json, Class<?> collectionClass, Class<T> elementClass)
			throws JSONException {
		JSONArray array = new JSONArray(json);
		Collection<T> collection = (Collection<T>) newInstance(collectionClass);
		for (int i = 0; i < array.length(); i++) {
			// getJSONObject throws when an element is not an object, so primitive arrays are
			// rejected.
			collection.add((T) toObject(array.getJSONObject(i), elementClass));
		}
		return collection;
	}

	@SuppressWarnings("unchecked")
	private static Object toObject(JSONObject jsonObject, Class<?> cls) throws JSONException {
		Object obj = newInstance(cls);
		// A Map target takes every key, with values coerced to text by getString, and skips the
		// field walk entirely.
		if (obj instanceof Map) {
			Map<String, String> map = (Map<String, String>) obj;
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, jsonObject.getString(key));
			}
			return map;
		}
		// Walks from cls up to but not including Object, so inherited fields are filled too.
		// Static fields and fields with no matching key are left untouched.
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || !jsonObject.has(field.getName())) {
					continue;
				}
				Class<?> type = field.getType();
				Object value;
				if (type == int.class || type == Integer.class) {
					value = jsonObject.getInt(field.getName());
				} else if (type == long.class || type == Long.class) {
					value = jsonObject.getLong(field.getName());
				} else if (type == double.class || type == Double.class) {
					value = jsonObject.getDouble(field.getName());
				} else if (type == boolean.class || type == Boolean.class) {
					value = jsonObject.getBoolean(field.getName());
				} else if (type == String.class) {
					value = jsonObject.getString(field.getName());
				} else {
					// Other types, such as nested objects, lists or float, are skipped silently.
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(obj, value);
				} catch (IllegalAccessException e) {
					throw new JSONException(e.getMessage());
				}
			}
		}
		return obj;
	}

	private static Object newInstance(Class<?> cls) throws JSONException {
		try {
			// Any construction failure, such as an abstract class or no no-arg constructor, is
			// rethrown as JSONException naming the class.
			return cls.newInstance();
		} catch (Exception e) {
			throw new JSONException("cannot create " + cls.getName());
		}
	}
}
