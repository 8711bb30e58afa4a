/*
 * Transfer query response: adds the transfer records as untyped maps and a total count to the base
 * status fields. The total is an int, so it reads 0 when never set.
 */
package com.dornemex.youshang.api.gy.response;

import java.util.List;
import java.util.Map;

public class GetTransferResponse extends GYBaseResponse {

	/**
	 * 调拨单记录, 原样保留服务端返回的字段
	 */
	private List<Map<String, Object>> transfers;

	private int total;

	public List<Map<String, Object>> getTransfers() {
		return transfers;
	}

	public void setTransfers(List<Map<String, Object>> transfers) {
		this.transfers = transfers;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
