/*
 * Holds one balance log entry as four strings: memo, time, balance and amount. The fields are
 * public, and the getters and setters read and write them directly.
 */
package com.almevel.model;

public class Advlogs {
	public String memo;// 备注
	public String mtime;// 时间
	public String member_advance;// 余额
	public String money;// 金额

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMtime() {
		return mtime;
	}

	public void setMtime(String mtime) {
		this.mtime = mtime;
	}

	public String getMember_advance() {
		return member_advance;
	}

	public void setMember_advance(String member_advance) {
		this.member_advance = member_advance;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public Advlogs(String memo, String mtime, String member_advance,
			String money) {
		super();
		this.memo = memo;
		this.mtime = mtime;
		this.member_advance = member_advance;
		this.money = money;
	}

	public Advlogs() {
		super();
		
	}

	/**
	 * Prints all four fields by name; a null field appears as null.
	 */
	@Override
	public String toString() {
		return "Advlogs [memo=" + memo + ", mtime=" + mtime
				+ ", member_advance=" + member_advance + ", money=" + money
				+ "]";
	}

	
}
