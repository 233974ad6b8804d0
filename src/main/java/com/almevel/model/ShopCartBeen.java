/*
 * Holds the cart's item list, which starts empty rather than null; setList replaces it with the
 * caller's list.
 */
package com.almevel.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车数据模型类
 */
public class ShopCartBeen {
	private List<Sopcartitem> list =new ArrayList<Sopcartitem>();

	public List<Sopcartitem> getList() {
		return list;
	}

	public void setList(List<Sopcartitem> list) {
		this.list = list;
	}

}
