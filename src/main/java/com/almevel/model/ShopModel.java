/*
 * Pairs two strings, num and shoping. One constructor sets both, the empty one leaves them null,
 * and toString prints both by name.
 */
package com.almevel.model;

public class ShopModel {
	private String num;
	private String shoping;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getShoping() {
		return shoping;
	}

	public void setShoping(String shoping) {
		this.shoping = shoping;
	}

	@Override
	public String toString() {
		return "ShopModel [num=" + num + ", shoping=" + shoping + "]";
	}

	public ShopModel(String num, String shoping) {
		super();
		this.num = num;
		this.shoping = shoping;
	}

	public ShopModel() {
		super();
	}

}
