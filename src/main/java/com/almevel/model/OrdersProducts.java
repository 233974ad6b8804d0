/*
 * A bean for one product line in an order list: name, price, nums and picture as text, with rebate
 * as a string map. amount has a setter only. getRebate returns the map it holds, so a caller's
 * edits to it change this object as well.
 */
package com.almevel.model;

import java.util.Map;

/**
 * 订单商品模型类. rebate is null when the product has no rebate.
 */
public class OrdersProducts {
	private String name;
	private String price;
	private String amount;
	private String nums;
	private String thumbnail_pic;
	private Map<String, String> rebate;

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

	public Map<String, String> getRebate() {
		return rebate;
	}

	public void setRebate(Map<String, String> rebate) {
		this.rebate = rebate;
	}

}
