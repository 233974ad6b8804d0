package com.almevel.model;

/**
 *  模型类
 */
public class Params {
	/**
	 * Payment submission parameters. All fields are public strings, so the getters and setters are
	 * optional access.
	 */
	public String merId;/*商户号*/
	/**
	 * dealFee is text. No format or unit is enforced here.
	 */
	public String dealFee;/*总金额*/
	public String dealReturn;
	public String dealNotify;
	public String submitUrl;
	public String dealOrder;
	/**
	 * dealSignure is stored exactly as given. Nothing here computes or checks it.
	 */
	public String dealSignure;
	/**
	 * @return the merId
	 */
	public String getMerId() {
		return merId;
	}
	/**
	 * @param merId the merId to set
	 */
	public void setMerId(String merId) {
		this.merId = merId;
	}
	/**
	 * @return the dealFee
	 */
	public String getDealFee() {
		return dealFee;
	}
	/**
	 * @param dealFee the dealFee to set
	 */
	public void setDealFee(String dealFee) {
		this.dealFee = dealFee;
	}
	/**
	 * @return the dealReturn
	 */
	public String getDealReturn() {
		return dealReturn;
	}
	/**
	 * @param dealReturn the dealReturn to set
	 */
	public void setDealReturn(String dealReturn) {
		this.dealReturn = dealReturn;
	}
	/**
	 * @return the dealNotify
	 */
	public String getDealNotify() {
		return dealNotify;
	}
	/**
	 * @param dealNotify the dealNotify to set
	 */
	public void setDealNotify(String dealNotify) {
		this.dealNotify = dealNotify;
	}
	/**
	 * @return the submitUrl
	 */
	public String getSubmitUrl() {
		return submitUrl;
	}
	/**
	 * @param submitUrl the submitUrl to set
	 */
	public void setSubmitUrl(String submitUrl) {
		this.submitUrl = submitUrl;
	}
	/**
	 * @return the dealOrder
	 */
	public String getDealOrder() {
		return dealOrder;
	}
	/**
	 * @param dealOrder the dealOrder to set
	 */
	public void setDealOrder(String dealOrder) {
		this.dealOrder = dealOrder;
	}
	/**
	 * @return the dealSignure
	 */
	public String getDealSignure() {
		return dealSignure;
	}
	/**
	 * @param dealSignure the dealSignure to set
	 */
	public void setDealSignure(String dealSignure) {
		this.dealSignure = dealSignure;
	}
	
	
}
