/*
 * One sort menu entry. GroupAdapter shows orderType, and orderCode is the parameter that gets
 * sent.
 */
package com.belretra.streetuser.bean;

/**
 * One entry of the sort menu: orderType is the label shown, orderCode the sort parameter sent
 * (empty for the default order).
 */
public class OrderBean {

	private String orderType;

	/**
	 * Empty for the default order.
	 */
	private String orderCode;

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
}
