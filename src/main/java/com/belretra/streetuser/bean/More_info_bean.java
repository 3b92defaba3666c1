/*
 * Holds the Car/more_info answer: a code plus data, a list of seven value groups whose meaning
 * comes only from their position.
 */
package com.belretra.streetuser.bean;

import java.util.List;

/**
 * 车辆配置参数 (Car/more_info): data holds the seven groups of values, each read by position.
 */
public class More_info_bean {

	private int code;

	/**
	 * The outer index picks the group and the inner index picks the value.
	 */
	private List<List<DataEntity>> data;

	public int getCode() {
		return code;
	}

	public List<List<DataEntity>> getData() {
		return data;
	}

	public static class DataEntity {

		private String value;

		public String getValue() {
			return value;
		}
	}
}
