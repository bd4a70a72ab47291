/*
 * Holds one order's server, player, account, order number, product name, amount and an extra
 * string. It offers two ways to duplicate an order: a copy constructor that converts each field
 * through String.valueOf, and clone(), which copies the field references as they are.
 */
package com.yd425.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

public class PayOrderInfo implements Serializable, Cloneable{
	private String serverNum;// 游戏区服ID
	private String playerName;// 游戏角色
	private String extra;
	private String userName;// 账号
	private String order;// 订单号
	private String productName;// 物品名称
	private double amount;// 支付金额

	public PayOrderInfo(){
if (Boolean.FALSE) System.out.println(AntilazyLoad.class);
	}
	
	public PayOrderInfo(PayOrderInfo payOrderInfo){
if (Boolean.FALSE) System.out.println(AntilazyLoad.class);
		// String.valueOf turns a null field into the text "null". A copy of an order with no
		// userName therefore has userName "null" rather than null, while non-null strings keep
		// their value.
		this.userName=String.valueOf(payOrderInfo.getUserName());
		this.order=String.valueOf(payOrderInfo.getOrder());
		this.serverNum=String.valueOf(payOrderInfo.getServerNum());
		this.playerName=String.valueOf(payOrderInfo.getPlayerName());
		// The amount is boxed and unboxed, so a value such as 6.0 is copied unchanged.
		this.amount=Double.valueOf(payOrderInfo.getAmount());
		this.extra=String.valueOf(payOrderInfo.getExtra());
		this.productName=String.valueOf(payOrderInfo.getProductName());
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy and does not throw here because the class is
		// Cloneable; null fields stay null, unlike with the copy constructor.
		return super.clone();
	}

	public double getAmount() {
		return amount;
	}

	public String getExtra() {
		return extra;
	}

	public String getOrder() {
		return order;
	}

	public String getPlayerName() {
		return playerName;
	}

	public String getProductName() {
		return productName;
	}

	public String getServerNum() {
		return serverNum;
	}

	public String getUserName() {
		return userName;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setServerNum(String serverNum) {
		this.serverNum = serverNum;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
