/*
 * Holds the query parameters for the stock transfer lookup and follows the refund request's
 * pattern: @JSONField keys, yyyy-MM-dd HH:mm:ss dates, paging from page 1 with 10 rows, and
 * GetTransferResponse as the typed reply. Its filters are three date ranges (date, create,
 * operation), the out and in warehouses, a code, and out and in status.
 */
package com.dornemex.youshang.api.gy.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.dornemex.youshang.api.gy.response.GetTransferResponse;

import java.util.Date;

public class GetTransferRequest extends GYBaseRequest<GetTransferResponse>{
	
	
	/**
	 * Paging is int, so it always has a value, while every filter below can stay null.
	 */
	@JSONField(name="page_no")
	private int pageNo = 1;
	
	@JSONField(name="page_size")
	private int pageSize = 10;
	
	/**
	 * Each start/end pair bounds one date range; either end left null is unset.
	 */
	@JSONField(name="start_date" ,format = "yyyy-MM-dd HH:mm:ss")
	private Date startDate;
	
	@JSONField(name="end_date" ,format = "yyyy-MM-dd HH:mm:ss")
	private Date endDate;
	
	@JSONField(name="start_create" ,format = "yyyy-MM-dd HH:mm:ss")
	private Date startCreate;
	
	/**
	 * The field and its accessors are spelled endcreate; the key written is end_create.
	 */
	@JSONField(name="end_create" ,format = "yyyy-MM-dd HH:mm:ss")
	private Date endcreate;

	@JSONField(name="start_operation" ,format = "yyyy-MM-dd HH:mm:ss")
	private Date startOperation;
	@JSONField(name="end_operation" ,format = "yyyy-MM-dd HH:mm:ss")
	private Date endOperation;
	
	/**
	 * Out and in warehouse filters, written under the keys warehouse_out and warehouse_in.
	 */
	@JSONField(name="warehouse_out")
	private String warehouseOut;
	@JSONField(name="warehouse_in")
	private String warehouseIn;

	private String code;
	
	/**
	 * Integer, so a status filter can stay null; the in and out filters map to status_in and
	 * status_out.
	 */
	@JSONField(name="status_in")
	private Integer statusIn;
	
	@JSONField(name="status_out")
	private Integer statusOut;
	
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


	public Date getStartDate() {
		return startDate;
	}


	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	
	
	public Date getEndDate() {
		return endDate;
	}


	public void setEndDate(Date endDate) {
		this.endDate = endDate;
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


	public Date getStartOperation() {
		return startOperation;
	}


	public void setStartOperation(Date startOperation) {
		this.startOperation = startOperation;
	}


	public Date getEndOperation() {
		return endOperation;
	}


	public void setEndOperation(Date endOperation) {
		this.endOperation = endOperation;
	}


	public String getWarehouseOut() {
		return warehouseOut;
	}


	public void setWarehouseOut(String warehouseOut) {
		this.warehouseOut = warehouseOut;
	}


	public String getWarehouseIn() {
		return warehouseIn;
	}


	public void setWarehouseIn(String warehouseIn) {
		this.warehouseIn = warehouseIn;
	}

	public String getCode() {
		return code;
	}


	public void setCode(String code) {
		this.code = code;
	}


	public Integer getStatusIn() {
		return statusIn;
	}


	public void setStatusIn(Integer statusIn) {
		this.statusIn = statusIn;
	}


	public Integer getStatusOut() {
		return statusOut;
	}


	public void setStatusOut(Integer statusOut) {
		this.statusOut = statusOut;
	}


	/**
	 * Remote method name for this request; keep it in step with responseClass below.
	 */
	@Override
	public String apiMethodName() {
		return "gy.erp.stock.transfer.get";
	}

	/**
	 * Exposes the generic reply type so the reply can be parsed into GetTransferResponse at
	 * runtime.
	 */
	@Override
	public Class<GetTransferResponse> responseClass() {
		return GetTransferResponse.class;
	}

}
