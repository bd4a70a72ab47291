/*
 * Holds a single gift_key string, which is null until setGift_key stores a value.
 */
package com.yd425.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

public class GiftDetail {
	private String gift_key;
	
	public GiftDetail(){
		super();
if (Boolean.FALSE) System.out.println(AntilazyLoad.class);
	}

	public String getGift_key() {
		return gift_key;
	}

	public void setGift_key(String gift_key) {
		this.gift_key = gift_key;
	}
}
