package com.dornemex.youshang.api.gy.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;
import java.util.Date;

public class AlipayAccountOrder {

	@JSONField(name = "finance_code")
	private String financeCode;

	@JSONField(name = "account_date", format = "yyyy-MM-dd HH:mm:ss")
	private Date accountDate;

	/**
	 * Boxed Integer, so a missing key leaves null, which cannot be mistaken for a status of 0.
	 */
	@JSONField(name = "approve_status")
	private Integer approveStatus;

	@JSONField(name = "approve_date", format = "yyyy-MM-dd HH:mm:ss")
	private Date approveDate;

	@JSONField(name = "shop_code")
	private String shopCode;

	@JSONField(name = "platform_no")
	private String platformNo;

	/**
	 * Read from the key "alipay_order_no". A rename here must keep the annotation name, or the
	 * value silently stays null.
	 */
	@JSONField(name = "alipay_order_no")
	private String alipayOrderNo;

	@JSONField(name = "platform_subject_id")
	private String platformSubjectId;

	@JSONField(name = "first_sys_name")
	private String firstSysName;

	@JSONField(name = "second_sys_name")
	private String secondSysName;

	@JSONField(name = "account_info_id")
	private String accountInfoId;

	@JSONField(name = "account_code")
	private String accountCode;

	@JSONField(name = "account_name")
	private String accountName;

	private String account;

	private Integer type;

	/**
	 * BigDecimal keeps the amount exact. For example, 0.1 + 0.2 is exactly 0.3 here, which a
	 * double would not give.
	 */
	private BigDecimal amount;

	/**
	 * @return the financeCode
	 */
	public String getFinanceCode() {
		return financeCode;
	}

	/**
	 * @param financeCode
	 *            the financeCode to set
	 */
	public void setFinanceCode(String financeCode) {
		this.financeCode = financeCode;
	}

	/**
	 * @return the accountDate
	 */
	public Date getAccountDate() {
		return accountDate;
	}

	/**
	 * @param accountDate
	 *            the accountDate to set
	 */
	public void setAccountDate(Date accountDate) {
		this.accountDate = accountDate;
	}

	/**
	 * @return the approveStatus
	 */
	public Integer getApproveStatus() {
		return approveStatus;
	}

	/**
	 * @param approveStatus
	 *            the approveStatus to set
	 */
	public void setApproveStatus(Integer approveStatus) {
		this.approveStatus = approveStatus;
	}

	/**
	 * @return the approveDate
	 */
	public Date getApproveDate() {
		return approveDate;
	}

	/**
	 * @param approveDate
	 *            the approveDate to set
	 */
	public void setApproveDate(Date approveDate) {
		this.approveDate = approveDate;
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
	 * @return the platformNo
	 */
	public String getPlatformNo() {
		return platformNo;
	}

	/**
	 * @param platformNo
	 *            the platformNo to set
	 */
	public void setPlatformNo(String platformNo) {
		this.platformNo = platformNo;
	}

	/**
	 * @return the alipayOrderNo
	 */
	public String getAlipayOrderNo() {
		return alipayOrderNo;
	}

	/**
	 * @param alipayOrderNo
	 *            the alipayOrderNo to set
	 */
	public void setAlipayOrderNo(String alipayOrderNo) {
		this.alipayOrderNo = alipayOrderNo;
	}

	/**
	 * @return the platformSubjectId
	 */
	public String getPlatformSubjectId() {
		return platformSubjectId;
	}

	/**
	 * @param platformSubjectId
	 *            the platformSubjectId to set
	 */
	public void setPlatformSubjectId(String platformSubjectId) {
		this.platformSubjectId = platformSubjectId;
	}

	/**
	 * @return the firstSysName
	 */
	public String getFirstSysName() {
		return firstSysName;
	}

	/**
	 * @param firstSysName
	 *            the firstSysName to set
	 */
	public void setFirstSysName(String firstSysName) {
		this.firstSysName = firstSysName;
	}

	/**
	 * @return the secondSysName
	 */
	public String getSecondSysName() {
		return secondSysName;
	}

	/**
	 * @param secondSysName
	 *            the secondSysName to set
	 */
	public void setSecondSysName(String secondSysName) {
		this.secondSysName = secondSysName;
	}

	/**
	 * @return the accountInfoId
	 */
	public String getAccountInfoId() {
		return accountInfoId;
	}

	/**
	 * @param accountInfoId
	 *            the accountInfoId to set
	 */
	public void setAccountInfoId(String accountInfoId) {
		this.accountInfoId = accountInfoId;
	}

	/**
	 * @return the accountCode
	 */
	public String getAccountCode() {
		return accountCode;
	}

	/**
	 * @param accountCode
	 *            the accountCode to set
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
	 * @param accountName
	 *            the accountName to set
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
	 * @param account
	 *            the account to set
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * @return the type
	 */
	public Integer getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * @return the amount
	 */
	public BigDecimal getAmount() {
		return amount;
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	/**
	 * Prints all sixteen fields. Dates appear in Date.toString form, not in the JSON pattern.
	 */
	@Override
	public String toString() {
		return "AlipayAccountOrder [financeCode=" + financeCode + ", accountDate=" + accountDate + ", approveStatus="
				+ approveStatus + ", approveDate=" + approveDate + ", shopCode=" + shopCode + ", platformNo="
				+ platformNo + ", alipayOrderNo=" + alipayOrderNo + ", platformSubjectId=" + platformSubjectId
				+ ", firstSysName=" + firstSysName + ", secondSysName=" + secondSysName + ", accountInfoId="
				+ accountInfoId + ", accountCode=" + accountCode + ", accountName=" + accountName + ", account="
				+ account + ", type=" + type + ", amount=" + amount + "]";
	}

}
