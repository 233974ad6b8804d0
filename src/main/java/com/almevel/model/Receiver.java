/*
 * A bean for a delivery receiver: name, address and mobile as text, each null until set.
 */
package com.almevel.model;

/**
 * 收货人模型类
 */
public class Receiver {
	private String name;
	private String addr;
	private String mobile;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
