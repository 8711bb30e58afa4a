package com.dornemex.youshang.api.gy.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * One daily account line keyed by business date, supplier code and order code.
 */
public class DailyAccount {

	/**
	 * Written as "yyyy-MM-dd HH:mm:ss". Values compared by day must have the time part handled
	 * separately.
	 */
	@JSONField(name = "business_date", format = "yyyy-MM-dd HH:mm:ss")
	private Date businessDate;

	@JSONField(name = "supplier_code")
	private String supplierCode;

	@JSONField(name = "order_name")
	private String orderName;

	@JSONField(name = "order_code")
	private String orderCode;

	/**
	 * All three amounts are plain Strings, so the text sent by the server passes through
	 * unchanged. Parse them with BigDecimal before doing any arithmetic, since string comparison
	 * orders "10" before "9".
	 */
	@JSONField(name = "initial_amount")
	private String initialAmount;

	@JSONField(name = "adjustment_amount")
	private String adjustmentAmount;

	@JSONField(name = "final_amount")
	private String finalAmount;

	/**
	 * @return the businessDate
	 */
	public Date getBusinessDate() {
		return businessDate;
	}

	/**
	 * @param businessDate
	 *            the businessDate to set
	 */
	public void setBusinessDate(Date businessDate) {
		this.businessDate = businessDate;
	}

	/**
	 * @return the orderName
	 */
	public String getOrderName() {
		return orderName;
	}

	/**
	 * @param orderName
	 *            the orderName to set
	 */
	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	/**
	 * @return the initialAmount
	 */
	public String getInitialAmount() {
		return initialAmount;
	}

	/**
	 * @param initialAmount
	 *            the initialAmount to set
	 */
	public void setInitialAmount(String initialAmount) {
		this.initialAmount = initialAmount;
	}

	/**
	 * @return the adjustmentAmount
	 */
	public String getAdjustmentAmount() {
		return adjustmentAmount;
	}

	/**
	 * @param adjustmentAmount
	 *            the adjustmentAmount to set
	 */
	public void setAdjustmentAmount(String adjustmentAmount) {
		this.adjustmentAmount = adjustmentAmount;
	}

	/**
	 * @return the finalAmount
	 */
	public String getFinalAmount() {
		return finalAmount;
	}

	/**
	 * @param finalAmount
	 *            the finalAmount to set
	 */
	public void setFinalAmount(String finalAmount) {
		this.finalAmount = finalAmount;
	}

	/**
	 * @return the orderCode
	 */
	public String getOrderCode() {
		return orderCode;
	}

	/**
	 * @param orderCode
	 *            the orderCode to set
	 */
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	/**
	 * @return the supplierCode
	 */
	public String getSupplierCode() {
		return supplierCode;
	}

	/**
	 * @param supplierCode
	 *            the supplierCode to set
	 */
	public void setSupplierCode(String supplierCode) {
		this.supplierCode = supplierCode;
	}

}
