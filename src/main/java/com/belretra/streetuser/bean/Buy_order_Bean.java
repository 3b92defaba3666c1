/*
 * Mutable holder with a single public string field, code, and no accessors.
 */
package com.belretra.streetuser.bean;

public class Buy_order_Bean {

	public String code;
}
