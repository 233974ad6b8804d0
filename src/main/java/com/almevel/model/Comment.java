/*
 * A setter-only holder for a comment summary: total, pagetitle and item are written but cannot be
 * read back through this class.
 */
package com.almevel.model;

/**
 * 评论汇总模型类
 */
public class Comment {
	private String total;
	private String pagetitle;
	private String item;

	public void setTotal(String total) {
		this.total = total;
	}

	public void setPagetitle(String pagetitle) {
		this.pagetitle = pagetitle;
	}

	public void setItem(String item) {
		this.item = item;
	}

}
