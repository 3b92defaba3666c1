/*
 * Holds a brand or series: its id b_id and its name b_name.
 */
package com.belretra.streetuser.bean;

/**
 * 车系或热门品牌：b_id 编号，b_name 名称
 */
public class CarBrandBean {

	private String b_id;
	private String b_name;

	public String getB_id() {
		return b_id;
	}

	public void setB_id(String b_id) {
		this.b_id = b_id;
	}

	public String getB_name() {
		return b_name;
	}

	public void setB_name(String b_name) {
		this.b_name = b_name;
	}

	@Override
	public String toString() {
		// Lists both fields, for logging.
		return "CarBrandBean [b_id=" + b_id + ", b_name=" + b_name + "]";
	}
}
