/*
 * Holds one gift record: text for content, name, type and start and end times, an integer id,
 * number and total, and a had_get flag. A fresh instance has null strings, zeros and false until
 * its setters run.
 */
package com.yd425.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

public class GameGift {
	private String gift_content;
	/**
	 * Times are stored as the strings received; nothing here parses or compares them, so checking
	 * start against end is left to callers.
	 */
	private String gift_etime;
	private int gift_id;
	private String gift_name;
	private int gift_number;
	private String gift_stime;
	private int gift_total;
	private String gift_type;
	private boolean had_get;
	
	public GameGift(){
		super();
if (Boolean.FALSE) System.out.println(AntilazyLoad.class);
	}

	public String getGift_content() {
		return gift_content;
	}

	public String getGift_etime() {
		return gift_etime;
	}

	public int getGift_id() {
		return gift_id;
	}

	public String getGift_name() {
		return gift_name;
	}

	public int getGift_number() {
		return gift_number;
	}
	
	public String getGift_stime() {
		return gift_stime;
	}

	public int getGift_total() {
		return gift_total;
	}

	public String getGift_type() {
		return gift_type;
	}

	/**
	 * Reads had_get, which stays false unless setHad_get(true) is called.
	 */
	public boolean isHad_get() {
		return had_get;
	}

	public void setGift_content(String gift_content) {
		this.gift_content = gift_content;
	}

	public void setGift_etime(String gift_etime) {
		this.gift_etime = gift_etime;
	}

	public void setGift_id(int gift_id) {
		this.gift_id = gift_id;
	}

	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}

	public void setGift_number(int gift_number) {
		this.gift_number = gift_number;
	}
	
	public void setGift_stime(String gift_stime) {
		this.gift_stime = gift_stime;
	}

	public void setGift_total(int gift_total) {
		this.gift_total = gift_total;
	}

	public void setGift_type(String gift_type) {
		this.gift_type = gift_type;
	}

	public void setHad_get(boolean had_get) {
		this.had_get = had_get;
	}

}
