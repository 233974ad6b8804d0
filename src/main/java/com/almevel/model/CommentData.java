/*
 * A bean for one goods comment, with text, rank, author and time each kept as a String.
 * comment_rank is text, so a rating display must parse it, and it stays null if never set.
 */
package com.almevel.model;

/**
 * 商品评论模型类. time is epoch seconds as text.
 */
public class CommentData {
	private String comment;
	private String comment_rank;
	private String author;
	private String time;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getComment_rank() {
		return comment_rank;
	}

	public void setComment_rank(String comment_rank) {
		this.comment_rank = comment_rank;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
