/*
 * Describes one payment option by id, name, image, bank and a payorder string, and has a copy
 * constructor for duplicating an option.
 */
package com.yd425.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

public class PayInfo {
	private int id;// 支付方式ID
	private String payname;// 支付方式名称
	private String payimg;// 支付方式图片
	private String paybank;// 银行
	private String payorder;

	/**
	 * Leaves id at 0 and every string null.
	 */
	public PayInfo() {
if (Boolean.FALSE) System.out.println(AntilazyLoad.class);
	}
	
	/**
	 * Copies each field directly, so null strings stay null; a null payInfo argument throws
	 * NullPointerException at the first getter call.
	 */
	public PayInfo(PayInfo payInfo){
if (Boolean.FALSE) System.out.println(AntilazyLoad.class);
		this.id = payInfo.getId();
		this.payname = payInfo.getPayname();
		this.payimg = payInfo.getPayimg();
		this.paybank = payInfo.getPaybank();
		this.payorder = payInfo.getPayorder();
	}

	public int getId() {
		return id;
	}

	public String getPaybank() {
		return paybank;
	}

	public String getPayimg() {
		return payimg;
	}

	public String getPayname() {
		return payname;
	}

	public String getPayorder() {
		return payorder;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPaybank(String paybank) {
		this.paybank = paybank;
	}

	public void setPayimg(String payimg) {
		this.payimg = payimg;
	}

	public void setPayname(String payname) {
		this.payname = payname;
	}

	public void setPayorder(String payorder) {
		this.payorder = payorder;
	}

}
