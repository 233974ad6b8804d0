/*
 * A bean for one rebate goods entry: name, picture, price, rate, rebate count, id and shop name,
 * all as text. Each getter returns exactly what was set, or null for anything never set. Rate and
 * price therefore need a null check and parsing before any arithmetic.
 */
package com.almevel.model;

/**
 * 返利商品模型类
 */
public class Data {
	private String name;
	private String thumbnail_pic;
	private String price;
	private String rate;
	private String rebate_count;
	private String goods_id;
	private String shopName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getRebate_count() {
		return rebate_count;
	}

	public void setRebate_count(String rebate_count) {
		this.rebate_count = rebate_count;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

}
