/*
 * Holds three text fields about an app; the constructor starts each as an empty string, so the
 * getters return "" rather than null until a setter stores something else.
 */
package com.yd425.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

public class AppInformation {
	private String introduction;
	private String souceid;
	private String other;
	
	public AppInformation(){
		super();
if (Boolean.FALSE) System.out.println(AntilazyLoad.class);
		this.introduction = "";
		this.souceid = "";
		this.other = "";
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getOther() {
		return other;
	}

	public String getSouceid() {
		return souceid;
	}

	/**
	 * Setters store the value as given, including null, which would then replace the empty-string
	 * default.
	 */
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public void setSouceid(String souceid) {
		this.souceid = souceid;
	}
	
	
}
