/*
 * Holds a shipping cost as a string behind a getter and setter.
 */
package com.almevel.model;

/**
 * 运费
 */
public class Shipping {
	String cost;

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}
}
