/*
 * Holds one recharge record: amount, bank, finish time, game, pid order and user name. All are
 * strings kept exactly as set and null until then. The record is Serializable, and because every
 * field is a String, Java serialization can write and read back the whole record.
 */
package com.yd425.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

public class PayRecord implements Serializable{
	/**
	 * The amount is text, so any arithmetic or sorting needs parsing by the caller, and values
	 * that are not numbers pass through unchanged.
	 */
	private String recharge_amount;
	private String recharge_bank;
	private String recharge_finishTime;
	private String recharge_game;
	private String recharge_pidOrder;
	private String recharge_username;
	
	public PayRecord(){
if (Boolean.FALSE) System.out.println(AntilazyLoad.class);
	}

	public String getRecharge_amount() {
		return recharge_amount;
	}

	public String getRecharge_bank() {
		return recharge_bank;
	}

	public String getRecharge_finishTime() {
		return recharge_finishTime;
	}

	public String getRecharge_game() {
		return recharge_game;
	}

	public String getRecharge_pidOrder() {
		return recharge_pidOrder;
	}

	public String getRecharge_username() {
		return recharge_username;
	}

	public void setRecharge_amount(String recharge_amount) {
		this.recharge_amount = recharge_amount;
	}

	public void setRecharge_bank(String recharge_bank) {
		this.recharge_bank = recharge_bank;
	}

	public void setRecharge_finishTime(String recharge_finishTime) {
		this.recharge_finishTime = recharge_finishTime;
	}

	public void setRecharge_game(String recharge_game) {
		this.recharge_game = recharge_game;
	}

	public void setRecharge_pidOrder(String recharge_pidOrder) {
		this.recharge_pidOrder = recharge_pidOrder;
	}

	public void setRecharge_username(String recharge_username) {
		this.recharge_username = recharge_username;
	}
}
