/*
 * A bean for one spec type of a product: an id, a name and its values in specTypeDetailsMap. id
 * has a setter only. The values are SpecTypeDetails, the type that Goods.getSpecDetails takes one
 * of per spec type.
 */
package com.almevel.model;

import java.util.Map;

/**
 * 商品规格类型模型类
 */
public class SpecType {
	private String id;
	private String name;
	private Map<String, SpecTypeDetails> specTypeDetailsMap;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Map<String, SpecTypeDetails> getSpecTypeDetailsMap() {
		return specTypeDetailsMap;
	}

	public void setSpecTypeDetailsMap(Map<String, SpecTypeDetails> specTypeDetailsMap) {
		this.specTypeDetailsMap = specTypeDetailsMap;
	}

}
