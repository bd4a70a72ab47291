/*
 * Represents one voucher as strings: id, name, amount, key, using, start and end time, minimum
 * amount, applicable server and a selection marker. The copy constructor makes a separate voucher
 * whose fields can then be changed, for example through setIsSelect, without touching the source.
 */
package com.yd425.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

/**
 * 代金券类
 */
public class PayVoucher implements Serializable{
 
	private String type_id;// ID

	private String type_name;// 代金券名称

	/**
	 * Amount and minimum are strings, so comparing a voucher's minimum with an order amount needs
	 * parsing first.
	 */
	private String type_amount;// 金额

	private String voucher_key;// key

	private String using;

	private String type_stime;// 使用开始时间

	private String type_etime;// 结束时间

	private String type_Minimum;// 最小使用金额

	private String type_sid;// 适用区服

	/**
	 * Starts at "0", so a new voucher is unselected; setIsSelect accepts any string.
	 */
	private String isSelect = "0";// 是否选中（1 选中，0，未选中）

	public PayVoucher(){
if (Boolean.FALSE) System.out.println(AntilazyLoad.class);
	}
	
	/**
	 * Each field passes through String.valueOf, so null fields in the source become the text
	 * "null" in the copy, while set values such as isSelect "1" carry over unchanged.
	 */
	public PayVoucher(PayVoucher payVoucher){
if (Boolean.FALSE) System.out.println(AntilazyLoad.class);
		this.type_id = String.valueOf(payVoucher.getType_id());
		this.type_name = String.valueOf(payVoucher.getType_name());
		this.type_amount = String.valueOf(payVoucher.getType_amount());
		this.voucher_key = String.valueOf(payVoucher.getVoucher_key());
		this.using = String.valueOf(payVoucher.getUsing());
		this.type_stime = String.valueOf(payVoucher.getType_stime());
		this.type_etime = String.valueOf(payVoucher.getType_etime());
		this.type_Minimum = String.valueOf(payVoucher.getType_Minimum());
		this.type_sid = String.valueOf(payVoucher.getType_sid());
		this.isSelect = String.valueOf(payVoucher.getIsSelect());
	}

	public String getIsSelect() {
		return isSelect;
	}

	public String getType_Minimum() {
		return type_Minimum;
	}

	public String getType_amount() {
		return type_amount;
	}

	public String getType_etime() {
		return type_etime;
	}

	public String getType_id() {
		return type_id;
	}

	public String getType_name() {
		return type_name;
	}

	public String getType_sid() {
		return type_sid;
	}

	public String getType_stime() {
		return type_stime;
	}

	public String getUsing() {
		return using;
	}

	public String getVoucher_key() {
		return voucher_key;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}

	public void setType_Minimum(String type_Minimum) {
		this.type_Minimum = type_Minimum;
	}

	public void setType_amount(String type_amount) {
		this.type_amount = type_amount;
	}

	public void setType_etime(String type_etime) {
		this.type_etime = type_etime;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public void setType_sid(String type_sid) {
		this.type_sid = type_sid;
	}

	public void setType_stime(String type_stime) {
		this.type_stime = type_stime;
	}

	public void setUsing(String using) {
		this.using = using;
	}

	public void setVoucher_key(String voucher_key) {
		this.voucher_key = voucher_key;
	}

}
