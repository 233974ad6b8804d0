/*
 * A bean for a goods rebate: status plus money, count and vipcount as text. The getters return
 * whatever was set, so callers check status before relying on the other three.
 */
package com.almevel.model;

/**
 * 商品返利模型类. money, count and vipcount stay null when status is "0".
 */
public class Rebate {
	private String status;
	private String money;
	private String count;
	private String vipcount;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getVipcount() {
		return vipcount;
	}

	public void setVipcount(String vipcount) {
		this.vipcount = vipcount;
	}

}
