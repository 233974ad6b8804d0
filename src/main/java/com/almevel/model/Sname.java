/*
 * A search history entry filled in a single constructor call and never changed, since it has no
 * setters. id is stored but has no getter.
 */
package com.almevel.model;

/**
 * 搜索历史模型类 (a row of the sname table)
 */
public class Sname {
	private int id;
	private String name;
	private String createtime;

	public Sname(int id, String name, String createtime) {
		this.id = id;
		this.name = name;
		this.createtime = createtime;
	}

	public String getName() {
		return name;
	}

	public String getCreatetime() {
		return createtime;
	}

}
