/*
 * Holds two ratings from a comment, logistics_rank and rendor_rank, as strings with a getter and
 * setter each.
 */
package com.almevel.model;

/**
 * 评论详情
 */
public class Shop_comment_info {
	String logistics_rank;
	String rendor_rank;
	public String getRendor_rank() {
		return rendor_rank;
	}
	public void setRendor_rank(String rendor_rank) {
		this.rendor_rank = rendor_rank;
	}
	public String getLogistics_rank() {
		return logistics_rank;
	}
	public void setLogistics_rank(String logistics_rank) {
		this.logistics_rank = logistics_rank;
	}
}
