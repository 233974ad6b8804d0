/*
 * A bean for one product line of an order's details: name, price, amount, nums and picture as
 * text, plus rebate money and status. amount has a setter but no getter, so it cannot be read back
 * through this class.
 */
package com.almevel.model;

/**
 * 订单详情商品模型类. rebate_money and rebate_status stay null when the reply leaves them out.
 */
public class Items {
	private String name;
	private String price;
	private String amount;
	private String nums;
	private String thumbnail_pic;
	private String rebate_money;
	private String rebate_status;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}

	public String getRebate_money() {
		return rebate_money;
	}

	public void setRebate_money(String rebate_money) {
		this.rebate_money = rebate_money;
	}

	public String getRebate_status() {
		return rebate_status;
	}

	public void setRebate_status(String rebate_status) {
		this.rebate_status = rebate_status;
	}

}
