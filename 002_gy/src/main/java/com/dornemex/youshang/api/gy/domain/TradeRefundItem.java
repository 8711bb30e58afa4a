package com.dornemex.youshang.api.gy.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;

public class TradeRefundItem {

	/**
	 * 商品代码
	 */
	@JSONField(name = "item_code")
	private String itemCode;

	/**
	 * 规格代码
	 */
	@JSONField(name = "sku_code")
	private String skuCode;

	/**
	 * 数量
	 */
	private int qty;

	/**
	 * 单价
	 */
	private BigDecimal price;

	/**
	 * 金额
	 */
	private BigDecimal amount;

	/**
	 * 备注
	 */
	private String note;

	/**
	 * @return the itemCode
	 */
	public String getItemCode() {
		return itemCode;
	}

	/**
	 * @param itemCode the itemCode to set
	 */
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	/**
	 * @return the skuCode
	 */
	public String getSkuCode() {
		return skuCode;
	}

	/**
	 * @param skuCode the skuCode to set
	 */
	public void setSkuCode(String skuCode) {
		this.skuCode = skuCode;
	}

	/**
	 * @return the qty
	 */
	public int getQty() {
		return qty;
	}

	/**
	 * @param qty the qty to set
	 */
	public void setQty(int qty) {
		this.qty = qty;
	}

	/**
	 * @return the price
	 */
	public BigDecimal getPrice() {
		return price;
	}

	/**
	 * @param price the price to set
	 */
	public void setPrice(BigDecimal price) {
		this.price = price;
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

	@Override
	public String toString() {
		return "TradeRefundItem [itemCode=" + itemCode + ", skuCode=" + skuCode + ", qty=" + qty + ", price=" + price
				+ ", amount=" + amount + ", note=" + note + "]";
	}

}
