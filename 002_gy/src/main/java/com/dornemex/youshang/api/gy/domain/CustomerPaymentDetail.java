package com.dornemex.youshang.api.gy.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;

/**
 * Payment state of one order. Payment, paymentCurrent and paymentLeft are separate BigDecimal
 * values, and nothing in this class checks that the current and remaining parts add up to the
 * total.
 */
public class CustomerPaymentDetail {

	@JSONField(name = "order_code")
	private String orderCode;
	
	@JSONField(name = "platform_code")
	private String platformCode;
	
	/**
	 * 付款总额
	 */
	private BigDecimal payment;
	
	/**
	 * 当前付款金额
	 */
	@JSONField(name = "payment_current")
	private BigDecimal paymentCurrent;
	
	/**
	 * 剩余未付款
	 */
	@JSONField(name = "payment_left")
	private BigDecimal paymentLeft;
	
	
	private String note;
	
	@JSONField(name = "shop_code")
	private String shopCode;

	/**
	 * @return the orderCode
	 */
	public String getOrderCode() {
		return orderCode;
	}

	/**
	 * @param orderCode the orderCode to set
	 */
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	/**
	 * @return the platformCode
	 */
	public String getPlatformCode() {
		return platformCode;
	}

	/**
	 * @param platformCode the platformCode to set
	 */
	public void setPlatformCode(String platformCode) {
		this.platformCode = platformCode;
	}

	/**
	 * @return the payment
	 */
	public BigDecimal getPayment() {
		return payment;
	}

	/**
	 * @param payment the payment to set
	 */
	public void setPayment(BigDecimal payment) {
		this.payment = payment;
	}

	/**
	 * @return the paymentCurrent
	 */
	public BigDecimal getPaymentCurrent() {
		return paymentCurrent;
	}

	/**
	 * @param paymentCurrent the paymentCurrent to set
	 */
	public void setPaymentCurrent(BigDecimal paymentCurrent) {
		this.paymentCurrent = paymentCurrent;
	}

	/**
	 * @return the paymentLeft
	 */
	public BigDecimal getPaymentLeft() {
		return paymentLeft;
	}

	/**
	 * @param paymentLeft the paymentLeft to set
	 */
	public void setPaymentLeft(BigDecimal paymentLeft) {
		this.paymentLeft = paymentLeft;
	}

	/**
	 * @return the note
	 */
	public String getNote() {
		return note;
	}

	/**
	 * @param note the note to set
	 */
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * @return the shopCode
	 */
	public String getShopCode() {
		return shopCode;
	}

	/**
	 * @param shopCode the shopCode to set
	 */
	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}
	
}
