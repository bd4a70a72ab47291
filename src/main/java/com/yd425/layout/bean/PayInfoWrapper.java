/*
 * Gathers the data for one payment request: product amount and name, player and account, order,
 * pay method and bank, card details, voucher choice and several extra strings. Every field has a
 * plain getter and setter with no validation. A new instance starts with amount 0.0, payMethod 0,
 * useVoucher false and every reference null. It is Serializable, so Java serialization can write
 * it as long as the list held in voucherList is serializable; its PayVoucher elements are.
 */
package com.yd425.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;
import java.util.List;

/**
 * 支付信息
 */
public class PayInfoWrapper implements Serializable{

	/**
	 * A double, so amounts such as 0.1 are binary approximations; summing or displaying them needs
	 * rounding.
	 */
	private double amount;// 商品价格

	private String productName;// 商品名称

	private String pKey;

	private String playerName;// 游戏昵称

	private String time;

	private String pid;

	/**
	 * Defaults to false, so vouchers stay off until setUseVoucher(true) is called.
	 */
	private boolean useVoucher;// false不使用代金券，true使用代金券

	/**
	 * Held by reference: the list passed to setVoucherList is the same one getVoucherList returns,
	 * so changes to it are shared.
	 */
	private List<PayVoucher> voucherList;// 代金券列表

	private String vouKey;// 代金券key

	private String vouType;

	private String deduction;

	/**
	 * An int code with no range check; it is 0 until set.
	 */
	private int payMethod;

	private String bank;

	private String extra;

	private String cardNum;

	private String cardPwd;

	private String cardAmount;

	private String serverNum;

	private String userName;

	private String order;

	private String cps;
	private String mode;
	private String flag;
	private String ip;
	
	public PayInfoWrapper(){
if (Boolean.FALSE) System.out.println(AntilazyLoad.class);
	}

	public double getAmount() {
		return amount;
	}

	public String getBank() {
		return bank;
	}

	public String getCardAmount() {
		return cardAmount;
	}

	public String getCardNum() {
		return cardNum;
	}

	public String getCardPwd() {
		return cardPwd;
	}

	public String getCps() {
		return cps;
	}

	public String getDeduction() {
		return deduction;
	}

	public String getExtra() {
		return extra;
	}

	public String getFlag() {
		return flag;
	}

	public String getIp() {
		return ip;
	}

	public String getMode() {
		return this.mode;
	}

	public String getOrder() {
		return order;
	}

	public int getPayMethod() {
		return payMethod;
	}

	public String getPid() {
		return pid;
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

	public String getTime() {
		return time;
	}

	public String getUserName() {
		return userName;
	}

	public String getVouKey() {
		return vouKey;
	}

	public String getVouType() {
		return vouType;
	}

	public List<PayVoucher> getVoucherList() {
		return voucherList;
	}

	/**
	 * The lowercase p after "get" follows the field name pKey.
	 */
	public String getpKey() {
		return pKey;
	}

	public boolean isUseVoucher() {
		return this.useVoucher;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public void setCardAmount(String cardAmount) {
		this.cardAmount = cardAmount;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public void setCardPwd(String cardPwd) {
		this.cardPwd = cardPwd;
	}

	public void setCps(String cps) {
		this.cps = cps;
	}

	public void setDeduction(String deduction) {
		this.deduction = deduction;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setPayMethod(int payMethod) {
		this.payMethod = payMethod;
	}

	public void setPid(String pid) {
		this.pid = pid;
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

	public void setTime(String time) {
		this.time = time;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUseVoucher(boolean useVoucher) {
		this.useVoucher = useVoucher;
	}

	public void setVouKey(String vouKey) {
		this.vouKey = vouKey;
	}

	public void setVouType(String vouType) {
		this.vouType = vouType;
	}

	public void setVoucherList(List<PayVoucher> voucherList) {
		this.voucherList = voucherList;
	}

	public void setpKey(String pKey) {
		this.pKey = pKey;
	}

}
