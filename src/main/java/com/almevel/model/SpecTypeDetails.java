package com.almevel.model;

import java.util.Map;

/**
 * 商品规格值模型类. superId is the spec type id; specDetailsMap holds the products that have this value, keyed by product id.
 */
public class SpecTypeDetails {
	private String superId;
	private String pid;
	private String spec_value_id;
	private String spec_value;
	private Map<String, SpecDetails> specDetailsMap;

	public String getSuperId() {
		return superId;
	}

	public void setSuperId(String superId) {
		this.superId = superId;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getSpec_value_id() {
		return spec_value_id;
	}

	public void setSpec_value_id(String spec_value_id) {
		this.spec_value_id = spec_value_id;
	}

	public String getSpec_value() {
		return spec_value;
	}

	public void setSpec_value(String spec_value) {
		this.spec_value = spec_value;
	}

	public Map<String, SpecDetails> getSpecDetailsMap() {
		return specDetailsMap;
	}

	public void setSpecDetailsMap(Map<String, SpecDetails> specDetailsMap) {
		this.specDetailsMap = specDetailsMap;
	}

}
