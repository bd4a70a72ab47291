/*
 * Serializable order parameters that the game fills and passes in for payment. It holds one int
 * amount and six strings, all of which start at their defaults until the setters run.
 */
package com.xz.supersdk.model.params;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

/**
 * 游戏下单参数
 */
public class PayParams implements Serializable {
	private String username;// 用户名
	private int amount;// 金额
	private String orderid;// 游戏订单号
	private String rolename;// 角色名
	private String productname;// 商品名
	private String gameserver;// 区服
	private String extra;// 透传参数

	public PayParams() {
		// Boolean.FALSE unboxes to false, so this print never runs. The block only names
		// AntilazyLoad.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getGameserver() {
		return gameserver;
	}

	public void setGameserver(String gameserver) {
		this.gameserver = gameserver;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
