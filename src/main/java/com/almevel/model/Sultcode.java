/*
 * Holds a company id and an order's lowest amount as strings; the fields are public and can also
 * be reached through their getters and setters.
 */
package com.almevel.model;

/**
 * 购物车结算接口
 */
public class Sultcode {
	public String company_id; /*公司id*/
	public String order_lowest_amount; /*订单最小金额*/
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
	
	
}
