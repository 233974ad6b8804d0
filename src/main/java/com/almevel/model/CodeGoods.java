/*
 * A plain bean for one goods hit of a barcode lookup, with shop, distance and price all kept as
 * text, so callers parse numbers themselves. company_id has a setter but no getter, so nothing can
 * read it back through this class.
 */
package com.almevel.model;

/**
 * 条码商品模型类. The JSON key "name" is kept as goods_name.
 */
public class CodeGoods {
	private String barcode;
	private String thumbnail_pic;
	private String company_id;
	private String goods_id;
	private String goods_name;
	private String shop_name;
	/**
	 * Stored as received; this class fixes no unit or number format.
	 */
	private String distance;
	private String price;

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
