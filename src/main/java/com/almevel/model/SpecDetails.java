/*
 * A bean for one product variant: id, stock, description, price and its spec_value_id map.
 * spec_value_id has a setter only. Goods.getSpecDetails returns one of these once the id is found
 * in every chosen value's map.
 */
package com.almevel.model;

import java.util.Map;

/**
 * 规格商品(货品)模型类. order_lowest_amount is never filled and reads null.
 */
public class SpecDetails {
	private String id;
	private String store;
	private String pdt_desc;
	private String price;
	private Map<String, String> spec_value_id;
	private String order_lowest_amount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getPdt_desc() {
		return pdt_desc;
	}

	public void setPdt_desc(String pdt_desc) {
		this.pdt_desc = pdt_desc;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSpec_value_id(Map<String, String> spec_value_id) {
		this.spec_value_id = spec_value_id;
	}

	public String getOrder_lowest_amount() {
		return order_lowest_amount;
	}

}
