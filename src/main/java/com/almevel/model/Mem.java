/*
 * A bean for a member's contact profile: address, mobile, and province, city and country as
 * separate text fields. A getter returns null for any field never set, so joining them into one
 * address line needs null checks.
 */
package com.almevel.model;

/**
 * 会员资料模型类
 */
public class Mem {
	private String addr;
	private String mobile;
	private String province;
	private String city;
	private String country;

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

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

}
