/*
 * Holds a brand grouped by initial: id b_id, initial mark and name b_name.
 */
package com.belretra.streetuser.bean;

/**
 * 品牌（按首字母分组）：b_id 编号，mark 首字母，b_name 名称
 */
public class CarTypeBean {

	private String b_id;
	/**
	 * The group letter that the brand is filed under.
	 */
	private String mark;
	private String b_name;

	public String getB_id() {
		return b_id;
	}

	public void setB_id(String b_id) {
		this.b_id = b_id;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getB_name() {
		return b_name;
	}

	public void setB_name(String b_name) {
		this.b_name = b_name;
	}

	@Override
	public String toString() {
		return "CarTypeBean [b_id=" + b_id + ", mark=" + mark + ", b_name=" + b_name + "]";
	}
}
