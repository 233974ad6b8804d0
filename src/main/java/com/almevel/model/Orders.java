/*
 * Holds one order as plain strings: ids, status fields, shop, payment and shipping details, and
 * totals, plus its list of products. Each private field has a getter and setter that only read or
 * write it, with no validation or conversion. Numbers, amounts and times therefore stay in
 * whatever text form the caller stores, and parsing them is up to callers.
 */
package com.almevel.model;

import java.util.List;

/**
 * 订单数据模型类
 */
public class Orders {
	private String status_desc;
	private String pay_status;
	private String status;
	private String ship_status;
	private String order_id;
	private String createtime;
	private String itemnum;
	private String shopName;
	private String shoplink;

	/* 支付方式 */
	private String payed;
	private String paymethod;
	private String shipping;

	public String getShoplink() {
		return shoplink;
	}

	public void setShoplink(String shoplink) {
		this.shoplink = shoplink;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getPaymethod() {
		return paymethod;
	}

	public void setPaymethod(String paymethod) {
		this.paymethod = paymethod;
	}

	public String getStatus_desc() {
		return status_desc;
	}

	public void setStatus_desc(String status_desc) {
		this.status_desc = status_desc;
	}

	public String getPayed() {
		return payed;
	}

	public void setPayed(String payed) {
		this.payed = payed;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getShip_status() {
		return ship_status;
	}

	public void setShip_status(String ship_status) {
		this.ship_status = ship_status;
	}

	public String getShipping() {
		return shipping;
	}

	public void setShipping(String shipping) {
		this.shipping = shipping;
	}

	public String getItemnum() {
		return itemnum;
	}

	public void setItemnum(String itemnum) {
		this.itemnum = itemnum;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	private String ship_name;
	private String total_amount;

	public String getShip_name() {
		return ship_name;
	}

	public void setShip_name(String ship_name) {
		this.ship_name = ship_name;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	/**
	 * payment_name is a separate field from paymethod; each is set on its own, and setting one
	 * leaves the other unchanged.
	 */
	public String getPayment_name() {
		return payment_name;
	}

	public void setPayment_name(String payment_name) {
		this.payment_name = payment_name;
	}

	/* 商品列表 */
	private List<OrdersProducts> list;

	private String payment_name;

	/**
	 * Returns the stored list itself, so changes made through it affect this order; the list is
	 * null until setList is called.
	 */
	public List<OrdersProducts> getList() {
		return list;
	}

	public void setList(List<OrdersProducts> list) {
		this.list = list;
	}

}
