/*
 * One entry of the city picker: a province name plus its cities in son. A BuyCarCityAdapter2 grid
 * displays those cities.
 */
package com.belretra.streetuser.bean;

import java.util.List;

/**
 * 城市列表的一项：name 省份名，son 该省的城市
 */
public class BuyCarCityItemBean {

	private String name;
	private List<BuyCarCityBean> son;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<BuyCarCityBean> getSon() {
		return son;
	}

	public void setSon(List<BuyCarCityBean> son) {
		this.son = son;
	}

	/**
	 * 城市：a_id 编号，a_name 名称
	 */
	public static class BuyCarCityBean {

		/**
		 * a_id identifies the city and a_name is the text shown by BuyCarCityAdapter2.
		 */
		private String a_id;
		private String a_name;

		public String getA_id() {
			return a_id;
		}

		public void setA_id(String a_id) {
			this.a_id = a_id;
		}

		public String getA_name() {
			return a_name;
		}

		public void setA_name(String a_name) {
			this.a_name = a_name;
		}
	}
}
