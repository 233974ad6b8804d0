/*
 * Groups the cart or checkout products of one shop: its Products in list plus shop name, freight
 * cost, memo key, id and minimum order amount. weight and total_price have setters only, so values
 * written there cannot be read back. list has no default and stays null until setList is called,
 * so callers check it before iterating.
 */
package com.almevel.model;

import java.util.List;

/**
 * 购物车/结算店铺模型类
 */
public class Companies {
	private String weight;
	private List<Products> list;
	private String shop_name;
	private String cost_freight;
	private String total_price;
	private String key_memo;
	private String company_id;
	private String order_lowest_amount;

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public List<Products> getList() {
		return list;
	}

	public void setList(List<Products> list) {
		this.list = list;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getCost_freight() {
		return cost_freight;
	}

	public void setCost_freight(String cost_freight) {
		this.cost_freight = cost_freight;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getKey_memo() {
		return key_memo;
	}

	public void setKey_memo(String key_memo) {
		this.key_memo = key_memo;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getOrder_lowest_amount() {
		return order_lowest_amount;
	}

	public void setOrder_lowest_amount(String order_lowest_amount) {
		this.order_lowest_amount = order_lowest_amount;
	}

}
