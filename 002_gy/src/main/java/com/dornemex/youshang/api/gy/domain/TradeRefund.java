package com.dornemex.youshang.api.gy.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class TradeRefund {

	/**
	 * 退款单编号
	 */
	private String code;

	/**
	 * 申请理由
	 */
	private String reason;
	
	/**
	 * 创建日期
	 */
	@JSONField(name = "create_date", format = "yyyy-MM-dd HH:mm:ss")
	private Date createDate;
	
	/**
	 * 处理日期
	 */
	@JSONField(name = "agree_date", format = "yyyy-MM-dd HH:mm:ss")
	private Date agreeDate;
	
	/**
	 * 审核日期
	 */
	private Date approveDate;

	/**
	 * 网店编号
	 */
	@JSONField(name = "shop_code")
	private String shopCode;

	/**
	 * 平台退款编号
	 */
	@JSONField(name = "platform_code")
	private String platformCode;

	/**
	 * 会员编号
	 */
	@JSONField(name = "vip_code")
	private String vipCode;
	
	/**
	 * 退款方式
	 */
	@JSONField(name = "payment_type_code")
	private String paymentTypeCode;
	
	/**
	 * 退款金额
	 */
	private BigDecimal amount;
	
	/**
	 * 退款账户
	 */
	@JSONField(name = "account_id")
	private String accountId;
	
	/**
	 * 账户编号
	 */
	@JSONField(name = "account_code")
	private String accountCode;
	
	/**
	 * 账户名称
	 */
	@JSONField(name = "account_name")
	private String accountName;
	
	/**
	 * 账号
	 */
	private String account;
	
	/**
	 * 交易是否被取消
	 */
	private boolean cancel;

	/**
	 * 备注
	 */
	private String note;
	
	/**
	 * 平台编号
	 */
	@JSONField(name = "platfrom_code")
	private String platfromCode;
	
	/**
	 * 退款单编号
	 */
	@JSONField(name = "refund_code")
	private String refundCode;
	
	/**
	 * 退货类型
	 */
	@JSONField(name = "refund_type")
	private String refundType;
	
	/**
	 * 退款单明细列表
	 */
	private List<TradeRefundItem> details;
	
	/**
	 * Key "return_type" is separate from "refund_type" behind refundType. The two are not linked.
	 */
	@JSONField(name = "return_type")
	private String returnType;
	
	/**
	 * Primitive int, so an absent key and an explicit 0 look the same after parsing.
	 */
	@JSONField(name = "agree_refuse")
	private int agreeRefuse;
	
	@JSONField(name = "order_code")
	private String orderCode;
	
	@JSONField(name = "type_code")
	private String typeCode;

	/**
	 * @return the code
	 */
	public String getCode() {
		// Key "code", held apart from refundCode ("refund_code"). Nothing here keeps the two
		// equal.
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the reason
	 */
	public String getReason() {
		return reason;
	}

	/**
	 * @param reason
	 *            the reason to set
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * @return the shopCode
	 */
	public String getShopCode() {
		return shopCode;
	}

	/**
	 * @param shopCode
	 *            the shopCode to set
	 */
	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	/**
	 * @return the platformCode
	 */
	public String getPlatformCode() {
		return platformCode;
	}

	/**
	 * @param platformCode
	 *            the platformCode to set
	 */
	public void setPlatformCode(String platformCode) {
		this.platformCode = platformCode;
	}

	/**
	 * @return the vipCode
	 */
	public String getVipCode() {
		return vipCode;
	}

	/**
	 * @param vipCode
	 *            the vipCode to set
	 */
	public void setVipCode(String vipCode) {
		this.vipCode = vipCode;
	}

	/**
	 * @return the details
	 */
	public List<TradeRefundItem> getDetails() {
		// Returns the stored list itself. It is null when the key was absent, not an empty list.
		return details;
	}

	/**
	 * @param details
	 *            the details to set
	 */
	public void setDetails(List<TradeRefundItem> details) {
		this.details = details;
	}

	/**
	 * @return the returnType
	 */
	public String getReturnType() {
		return returnType;
	}

	/**
	 * @param returnType
	 *            the returnType to set
	 */
	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	/**
	 * @return the agreeRefuse
	 */
	public int getAgreeRefuse() {
		return agreeRefuse;
	}

	/**
	 * @param agreeRefuse
	 *            the agreeRefuse to set
	 */
	public void setAgreeRefuse(int agreeRefuse) {
		this.agreeRefuse = agreeRefuse;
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
	 * @return the paymentTypeCode
	 */
	public String getPaymentTypeCode() {
		return paymentTypeCode;
	}

	/**
	 * @param paymentTypeCode the paymentTypeCode to set
	 */
	public void setPaymentTypeCode(String paymentTypeCode) {
		this.paymentTypeCode = paymentTypeCode;
	}

	/**
	 * @return the amount
	 */
	public BigDecimal getAmount() {
		return amount;
	}

	/**
	 * @param amount the amount to set
	 */
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	/**
	 * @return the cancel
	 */
	public boolean isCancel() {
		// fastjson derives the key "cancel" from isCancel. A reply without the key leaves this
		// false.
		return cancel;
	}

	/**
	 * @param cancel the cancel to set
	 */
	public void setCancel(boolean cancel) {
		this.cancel = cancel;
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
	 * @return the platfromCode
	 */
	public String getPlatfromCode() {
		// Backed by the key "platfrom_code" exactly as spelled. This is a different key from
		// "platform_code" behind getPlatformCode, so the two values never share data.
		return platfromCode;
	}

	/**
	 * @param platfromCode the platfromCode to set
	 */
	public void setPlatfromCode(String platfromCode) {
		this.platfromCode = platfromCode;
	}

	/**
	 * @return the refundCode
	 */
	public String getRefundCode() {
		return refundCode;
	}

	/**
	 * @param refundCode the refundCode to set
	 */
	public void setRefundCode(String refundCode) {
		this.refundCode = refundCode;
	}

	/**
	 * @return the refundType
	 */
	public String getRefundType() {
		return refundType;
	}

	/**
	 * @param refundType the refundType to set
	 */
	public void setRefundType(String refundType) {
		this.refundType = refundType;
	}

	/**
	 * @return the createDate
	 */
	public Date getCreateDate() {
		return createDate;
	}

	/**
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/**
	 * @return the agreeDate
	 */
	public Date getAgreeDate() {
		return agreeDate;
	}

	/**
	 * @param agreeDate the agreeDate to set
	 */
	public void setAgreeDate(Date agreeDate) {
		this.agreeDate = agreeDate;
	}

	/**
	 * @return the approveDate
	 */
	public Date getApproveDate() {
		return approveDate;
	}

	/**
	 * @param approveDate the approveDate to set
	 */
	public void setApproveDate(Date approveDate) {
		this.approveDate = approveDate;
	}

	/**
	 * @return the accountId
	 */
	public String getAccountId() {
		return accountId;
	}

	/**
	 * @param accountId the accountId to set
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * @return the accountCode
	 */
	public String getAccountCode() {
		return accountCode;
	}

	/**
	 * @param accountCode the accountCode to set
	 */
	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}

	/**
	 * @return the accountName
	 */
	public String getAccountName() {
		return accountName;
	}

	/**
	 * @param accountName the accountName to set
	 */
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	/**
	 * @return the account
	 */
	public String getAccount() {
		return account;
	}

	/**
	 * @param account the account to set
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * @return the typeCode
	 */
	public String getTypeCode() {
		return typeCode;
	}

	/**
	 * @param typeCode the typeCode to set
	 */
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	/**
	 * Prints every field, including the whole details list. Dates appear in Date.toString form,
	 * not the JSON pattern.
	 */
	@Override
	public String toString() {
		return "TradeRefund [code=" + code + ", reason=" + reason + ", createDate=" + createDate + ", agreeDate="
				+ agreeDate + ", approveDate=" + approveDate + ", shopCode=" + shopCode + ", platformCode="
				+ platformCode + ", vipCode=" + vipCode + ", paymentTypeCode=" + paymentTypeCode + ", amount=" + amount
				+ ", accountId=" + accountId + ", accountCode=" + accountCode + ", accountName=" + accountName
				+ ", account=" + account + ", cancel=" + cancel + ", note=" + note + ", platfromCode=" + platfromCode
				+ ", refundCode=" + refundCode + ", refundType=" + refundType + ", details=" + details + ", returnType="
				+ returnType + ", agreeRefuse=" + agreeRefuse + ", orderCode=" + orderCode + ", typeCode=" + typeCode
				+ "]";
	}

}
