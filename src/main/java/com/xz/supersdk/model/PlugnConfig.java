/*
 * Holds a plugin name and an integer type, set through the constructor or the setters.
 */
package com.xz.supersdk.model;

import com.ylwl.fixpatch.AntilazyLoad;

public class PlugnConfig {
	private String plugnName;
	private int type;

	public PlugnConfig() {
		// This branch never runs, because Boolean.FALSE unboxes to false; its only effect is that
		// the class references AntilazyLoad.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public PlugnConfig(int type, String name) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.type = type;
		this.plugnName = name;
	}

	public String getPlugnName() {
		return plugnName;
	}

	public void setPlugnName(String plugnName) {
		this.plugnName = plugnName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
