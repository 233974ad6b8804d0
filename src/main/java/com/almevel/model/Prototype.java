package com.almevel.model;

/**
 * 商品属性模型类 (name/value pair of the product detail "prototype")
 */
public class Prototype {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
