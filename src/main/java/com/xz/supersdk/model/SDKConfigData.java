/*
 * Keeps configuration as a string-to-string map, with helpers to read a value as a String or an
 * Integer and to add or remove entries.
 */
package com.xz.supersdk.model;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.HashMap;
import java.util.Map;

public class SDKConfigData {

	private HashMap<String, String> configs;

	public SDKConfigData() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		configs = new HashMap<String, String>();
	}

	public SDKConfigData(Map<String, String> config) {
		this();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// Entries are copied into this object's own HashMap, so later changes to config are not
		// seen here; a null config leaves the map empty.
		if (config != null) {
			for (String key : config.keySet()) {
				put(key, config.get(key));
			}
		}
	}

	public void setConfigs(HashMap<String, String> configs) {
		this.configs = configs;
	}

	/**
	 * Returns the live map, so changes made through it change this object.
	 */
	public HashMap<String, String> getConfigs() {
		return configs;
	}

	public boolean contains(String key) {
		return configs.containsKey(key);
	}

	public void put(String key, String value) {
		configs.put(key, value);
	}

	public void remove(String key) {
		configs.remove(key);
	}

	public String getString(String key) {
		String result = null;
		// A missing key and a key mapped to null both give null.
		if (configs.containsKey(key)) {
			result = configs.get(key);
		}
		return result;
	}

	public Integer getInt(String key) {
		// A missing key passes null to parseInt, which throws NumberFormatException.
		return Integer.parseInt(getString(key));
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (String key : configs.keySet()) {
			sb.append(key).append("=").append(configs.get(key)).append("\n");
		}
		return sb.toString();
	}

}
