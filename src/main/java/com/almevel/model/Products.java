/*
 * A bean for one cart or checkout product, carrying its ids, prices, stock, weight, quantity as
 * nums, and its company's shop and minimum order data; Companies groups these in its list. bn,
 * sale_price, weight, store, pdt_desc, goods_id, product_id and amount have setters but no
 * getters. Only name, price, picture, nums, key, lowest buy number, company, shop name and minimum
 * order amount can be read back. All numbers stay text, so callers parse nums and price before
 * arithmetic.
 */
package com.almevel.model;

/**
 * 购物车/结算商品模型类
 */
public class Products {
	private String bn;
	private String name;
	private String sale_price;
	private String price;
	private String weight;
	private String store;
	private String pdt_desc;
	private String goods_id;
	private String product_id;
	private String thumbnail_pic;
	private String amount;
	/**
	 * The quantity as text; any change to it is a setNums call with new text.
	 */
	private String nums;
	/**
	 * Stored and returned as given; this class puts no format on it.
	 */
	private String key;
	private String lowest_buy_num;
	private String company_id;
	private String shopName;
	private String order_lowest_amount;

	public void setBn(String bn) {
		this.bn = bn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public void setPdt_desc(String pdt_desc) {
		this.pdt_desc = pdt_desc;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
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

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getLowest_buy_num() {
		return lowest_buy_num;
	}

	public void setLowest_buy_num(String lowest_buy_num) {
		this.lowest_buy_num = lowest_buy_num;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getOrder_lowest_amount() {
		return order_lowest_amount;
	}

	public void setOrder_lowest_amount(String order_lowest_amount) {
		this.order_lowest_amount = order_lowest_amount;
	}

}
