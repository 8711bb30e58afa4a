/*
 * Holds the query parameters for the refund lookup. fastjson annotations map each field to the key
 * it is written under, and dates are written as yyyy-MM-dd HH:mm:ss text. The base class is typed
 * with GetRefundResponse, and responseClass exposes that type at runtime. Paging defaults to page
 * 1 with 10 rows; every other filter starts unset.
 */
package com.dornemex.youshang.api.gy.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.dornemex.youshang.api.gy.response.GetRefundResponse;

import java.util.Date;

public class GetRefundRequest extends GYBaseRequest<GetRefundResponse>{

	/**
	 * Page number and size are int, so they always carry a value, unlike the nullable filters
	 * below.
	 */
	@JSONField(name="page_no")
	private int pageNo = 1;
	
	@JSONField(name="page_size")
	private int pageSize = 10;
	
	private  String code;

	/**
	 * Each date filter is written as text in this pattern, with 24-hour time to the second, e.g.
	 * 09:05:00 for five past nine in the morning.
	 */
	@JSONField(name="start_create",format = "yyyy-MM-dd HH:mm:ss")
	private Date startCreate;
	
	/**
	 * The field and its accessors are spelled endcreate; only the annotation decides that the key
	 * is end_create.
	 */
	@JSONField(name="end_create",format = "yyyy-MM-dd HH:mm:ss")
	private Date endcreate;
	
	@JSONField(name="start_agree_date",format = "yyyy-MM-dd HH:mm:ss")
	private Date startAgreeDate;
	
	@JSONField(name="end_agree_date",format = "yyyy-MM-dd HH:mm:ss")
	private Date endAgreeDate;
	
	/**
	 * The key is spelled platfrom_code, as is the field, so changing either spelling changes what
	 * is sent.
	 */
	@JSONField(name="platfrom_code")
	private String platfromCode;
	
	@JSONField(name="refund_code")
	private String refundCode;
	
	@JSONField(name="type_code")
	private String typeCode;
	
	@JSONField(name="vip_name")
	private String vipName;

	/**
	 * Integer rather than int, so null can leave refund type unfiltered; cancel below is nullable
	 * in the same way.
	 */
	@JSONField(name="refund_type")
	private Integer refundType;
	
	@JSONField(name="payment_type_code")
	private String paymentTypeCode;
	
	@JSONField(name="shop_code")
	private String shopCode;
	
	/**
	 * No annotation, so it is written under the key cancel.
	 */
	private Integer cancel;
	
	public int getPageNo() {
		return pageNo;
	}


	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}


	public int getPageSize() {
		return pageSize;
	}


	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}


	public String getCode() {
		return code;
	}


	public void setCode(String code) {
		this.code = code;
	}


	public String getPlatfromCode() {
		return platfromCode;
	}


	public void setPlatfromCode(String platfromCode) {
		this.platfromCode = platfromCode;
	}


	public String getRefundCode() {
		return refundCode;
	}


	public void setRefundCode(String refundCode) {
		this.refundCode = refundCode;
	}


	public String getTypeCode() {
		return typeCode;
	}


	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}


	public String getVipName() {
		return vipName;
	}


	public void setVipName(String vipName) {
		this.vipName = vipName;
	}

	public String getPaymentTypeCode() {
		return paymentTypeCode;
	}


	public void setPaymentTypeCode(String paymentTypeCode) {
		this.paymentTypeCode = paymentTypeCode;
	}


	public String getShopCode() {
		return shopCode;
	}


	public Date getStartCreate() {
		return startCreate;
	}


	public void setStartCreate(Date startCreate) {
		this.startCreate = startCreate;
	}


	public Date getEndcreate() {
		return endcreate;
	}


	public void setEndcreate(Date endcreate) {
		this.endcreate = endcreate;
	}


	public Date getStartAgreeDate() {
		return startAgreeDate;
	}


	public void setStartAgreeDate(Date startAgreeDate) {
		this.startAgreeDate = startAgreeDate;
	}


	public Date getEndAgreeDate() {
		return endAgreeDate;
	}


	public void setEndAgreeDate(Date endAgreeDate) {
		this.endAgreeDate = endAgreeDate;
	}


	public Integer getRefundType() {
		return refundType;
	}


	public void setRefundType(Integer refundType) {
		this.refundType = refundType;
	}


	public Integer getCancel() {
		return cancel;
	}


	public void setCancel(Integer cancel) {
		this.cancel = cancel;
	}


	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	/**
	 * Supplies the remote method name to the base class; change it together with responseClass so
	 * the reply type still matches.
	 */
	@Override
	public String apiMethodName() {
		return "gy.erp.trade.refund.get";
	}

	/**
	 * Returns the generic reply type as a Class object, which erasure would otherwise hide at
	 * runtime.
	 */
	@Override
	public Class<GetRefundResponse> responseClass() {
		return GetRefundResponse.class;
	}

}
