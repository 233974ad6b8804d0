/*
 * Holds a total and a paid amount as strings. It compares by value on both fields, and its
 * toString takes its surrounding text from Messages.
 */
package com.almevel.model;

/**
 * 金额模型类
 */
public class Amount {
	String total;/*总金额*/
	String payed;/*已支付*/
	
	
	public Amount() {
		super();
	}


	/**
	 * @param total
	 * @param payed
	 */
	public Amount(String total, String payed) {
		this.total = total;
		this.payed = payed;
	}


	/**
	 * @return the payed
	 */
	public String getPayed() {
		return payed;
	}


	/**
	 * @param payed the payed to set
	 */
	public void setPayed(String payed) {
		this.payed = payed;
	}


	/**
	 * @return the total
	 */
	public String getTotal() {
		return total;
	}


	/**
	 * @param total the total to set
	 */
	public void setTotal(String total) {
		this.total = total;
	}


	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}


	/**
	 * Equal only when the other object has exactly this class and both payed and total match; two
	 * nulls count as a match.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Amount other = (Amount) obj;
		if (payed == null) {
			if (other.payed != null)
				return false;
		} else if (!payed.equals(other.payed))
			return false;
		if (total == null) {
			if (other.total != null)
				return false;
		} else if (!total.equals(other.total))
			return false;
		return true;
	}


	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}


	/**
	 * Uses the same two fields as equals, with null counted as 0; with both fields null, the
	 * result is 31 * (31 * 1 + 0) + 0 = 961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((payed == null) ? 0 : payed.hashCode());
		result = prime * result + ((total == null) ? 0 : total.hashCode());
		return result;
	}


	@Override
	public String toString() {
		// Keys Amount.0 to Amount.2 give the text around the values; a missing key shows as the
		// key between exclamation marks.
		return Messages.getString("Amount.0")+total+Messages.getString("Amount.1")+payed+Messages.getString("Amount.2");
	}
	
	
	
}
