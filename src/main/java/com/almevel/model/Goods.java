/*
 * Carries both a product list entry and the full product detail: basic fields, images as string
 * maps, the prototype attribute list, and spec as a map of SpecType. Each spec value lists the
 * products that have it. getSpecDetails walks those lists to find the product matching every
 * chosen value. bn, cat_id, intro_url and prototype have setters only.
 */
package com.almevel.model;

import java.util.List;
import java.util.Map;

/**
 * 商品模型类 (product list entry and product detail)
 */
public class Goods {
	private String bn;
	private String name;
	private String cat_id;
	private String price;
	private String store;
	private String goods_id;
	private String thumbnail_pic;
	private String shopName;
	private String is_match;
	private String lowest_buy_num;
	private String score_rate;
	/**
	 * Each image is a string map; this class fixes no keys inside it.
	 */
	private List<Map<String, String>> images;
	private String is_gather;
	private String comment_num;
	private String intro_url;
	private List<Prototype> prototype;
	private Map<String, SpecType> spec;
	private String order_lowest_amount;
	private String company_id;
	private String company_name;

	public void setBn(String bn) {
		this.bn = bn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getIs_match() {
		return is_match;
	}

	public void setIs_match(String is_match) {
		this.is_match = is_match;
	}

	public String getLowest_buy_num() {
		return lowest_buy_num;
	}

	public void setLowest_buy_num(String lowest_buy_num) {
		this.lowest_buy_num = lowest_buy_num;
	}

	public String getScore_rate() {
		return score_rate;
	}

	public void setScore_rate(String score_rate) {
		this.score_rate = score_rate;
	}

	public List<Map<String, String>> getImages() {
		return images;
	}

	public void setImages(List<Map<String, String>> images) {
		this.images = images;
	}

	public String getIs_gather() {
		return is_gather;
	}

	public void setIs_gather(String is_gather) {
		this.is_gather = is_gather;
	}

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public void setIntro_url(String intro_url) {
		this.intro_url = intro_url;
	}

	public void setPrototype(List<Prototype> prototype) {
		this.prototype = prototype;
	}

	public Map<String, SpecType> getSpec() {
		return spec;
	}

	public void setSpec(Map<String, SpecType> spec) {
		this.spec = spec;
	}

	public String getOrder_lowest_amount() {
		return order_lowest_amount;
	}

	public void setOrder_lowest_amount(String order_lowest_amount) {
		this.order_lowest_amount = order_lowest_amount;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	/**
	 * Returns the product that has every chosen spec value: a product id present in the
	 * specDetailsMap of each chosen SpecTypeDetails, or null when no product has them all.
	 * 
	 * @param chosen
	 *            the chosen value of each spec type, keyed by spec type id
	 */
	public SpecDetails getSpecDetails(Map<String, SpecTypeDetails> chosen) {
		// Candidates are taken from the first chosen value's products, since a match must appear
		// in every map, that one included. An empty chosen map throws NoSuchElementException here.
		Map<String, SpecDetails> first = chosen.values().iterator().next().getSpecDetailsMap();
		// Trace: red lists {p1, p2} and size L lists {p2, p3}. p1 fails at size L, p2 is in both
		// and is returned from red's map. If several products qualify, this map's iteration order
		// decides which one wins.
		for (String productId : first.keySet()) {
			boolean all = true;
			for (SpecTypeDetails std : chosen.values()) {
				// A candidate is dropped at the first chosen value whose map lacks it.
				if (!std.getSpecDetailsMap().containsKey(productId)) {
					all = false;
					break;
				}
			}
			if (all)
				return first.get(productId);
		}
		// Reached when no candidate is in every chosen map, for example red {p1} with size L {p3}.
		return null;
	}

}
