/*
 * A serializable tree node for a goods category, holding a label, a cat_id and its children in
 * list. Because list starts as an empty ArrayList, getList is non-null unless setList is given
 * null.
 */
package com.almevel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类模型类. list holds the sub categories and is empty for a leaf.
 */
public class Category implements Serializable {
	private String label;
	private String cat_id;
	private List<Category> list = new ArrayList<Category>();

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public List<Category> getList() {
		return list;
	}

	public void setList(List<Category> list) {
		this.list = list;
	}

}
