/*
 * Refund query response: adds a list of refund records and a separate total count to the base
 * status fields. The list stays null unless it is set.
 */
package com.dornemex.youshang.api.gy.response;

import com.dornemex.youshang.api.gy.domain.TradeRefund;

import java.util.List;

public class GetRefundResponse extends GYBaseResponse {

	private List<TradeRefund> refunds;

	private int total;

	public List<TradeRefund> getRefunds() {
		return refunds;
	}

	public void setRefunds(List<TradeRefund> refunds) {
		this.refunds = refunds;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
