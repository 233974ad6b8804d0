/*
 * A bean for one order product on the comment screen, holding product data plus comment state.
 * nums, amount, product_id and goods_id have setters only, so the screen cannot read them back
 * from this object.
 */
package com.almevel.model;

/**
 * 订单评论项模型类. comment "1" means already commented (comment_content, comment_rank); otherwise rank_key and comment_key name the fields to send.
 */
public class OrderComments {
	private String name;
	private String price;
	private String nums;
	private String amount;
	private String product_id;
	private String goods_id;
	private String thumbnail_pic;
	/**
	 * This is text, so a check for "1" must use equals, not ==.
	 */
	private String comment;
	private String comment_content;
	private String comment_rank;
	/**
	 * Both key names stay null until set, so a sender using them as parameter names must first
	 * check them.
	 */
	private String rank_key;
	private String comment_key;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public String getComment_rank() {
		return comment_rank;
	}

	public void setComment_rank(String comment_rank) {
		this.comment_rank = comment_rank;
	}

	public String getRank_key() {
		return rank_key;
	}

	public void setRank_key(String rank_key) {
		this.rank_key = rank_key;
	}

	public String getComment_key() {
		return comment_key;
	}

	public void setComment_key(String comment_key) {
		this.comment_key = comment_key;
	}

}
