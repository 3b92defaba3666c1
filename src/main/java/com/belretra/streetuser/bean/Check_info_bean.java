/*
 * Object tree for a response with an int code and a data part holding two lists: info rows of
 * eight string slots and check_report rows of thirty-four int slots. Everything is plain get and
 * set with no logic, so the nesting is the only structure. A reader calls getData(), then
 * getInfo() or getCheck_report(), then indexes into the list. Any reference level may be null when
 * unset, and the lists are stored and returned as the same reference.
 */
package com.belretra.streetuser.bean;

import java.util.List;

/**
 * Unlike BuyCarPriceBean and CarDetailsBean, this class does not implement Serializable.
 */
public class Check_info_bean {
	
	
	/**
	 * code is a primitive int, so an unset value reads as 0, not null. A caller cannot tell a
	 * missing code from a real 0.
	 */
	private int code;

	/**
	 * data is null until setData runs, so callers must check it before walking into the lists.
	 */
	private DataEntity data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public DataEntity getData() {
		return data;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	/**
	 * This is a static nested class, so it can be created on its own without an outer
	 * Check_info_bean instance.
	 */
	public static class DataEntity {

		/**
		 * info and check_report are separate lists. Nothing keeps their lengths equal or pairs row
		 * i of one with row i of the other.
		 */
		private List<InfoEntity> info;

		private List<CheckReportEntity> check_report;

		/**
		 * Returns the stored list itself, so changes made through the returned list show up in
		 * this object.
		 */
		public List<InfoEntity> getInfo() {
			return info;
		}

		/**
		 * Stores the given list reference as it is. Null and an empty list are both accepted.
		 */
		public void setInfo(List<InfoEntity> info) {
			this.info = info;
		}

		public List<CheckReportEntity> getCheck_report() {
			return check_report;
		}

		public void setCheck_report(List<CheckReportEntity> check_report) {
			this.check_report = check_report;
		}

		/**
		 * Eight String slots, xx_1 to xx_8, each null until it is set.
		 */
		public static class InfoEntity {
			private String xx_1;
			private String xx_2;
			private String xx_3;
			private String xx_4;
			private String xx_5;
			private String xx_6;
			private String xx_7;
			private String xx_8;

			public String getXx_1() {
				return xx_1;
			}

			public void setXx_1(String xx_1) {
				this.xx_1 = xx_1;
			}

			public String getXx_2() {
				return xx_2;
			}

			public void setXx_2(String xx_2) {
				this.xx_2 = xx_2;
			}

			public String getXx_3() {
				return xx_3;
			}

			public void setXx_3(String xx_3) {
				this.xx_3 = xx_3;
			}

			public String getXx_4() {
				return xx_4;
			}

			public void setXx_4(String xx_4) {
				this.xx_4 = xx_4;
			}

			public String getXx_5() {
				return xx_5;
			}

			public void setXx_5(String xx_5) {
				this.xx_5 = xx_5;
			}

			public String getXx_6() {
				return xx_6;
			}

			public void setXx_6(String xx_6) {
				this.xx_6 = xx_6;
			}

			public String getXx_7() {
				return xx_7;
			}

			public void setXx_7(String xx_7) {
				this.xx_7 = xx_7;
			}

			public String getXx_8() {
				return xx_8;
			}

			public void setXx_8(String xx_8) {
				this.xx_8 = xx_8;
			}
		}

		/**
		 * Fourteen wg_ slots and twenty aq_ slots, all primitive ints. Each one defaults to 0, so
		 * an unset slot and a real 0 look the same.
		 */
		public static class CheckReportEntity {
			private int wg_1;
			private int wg_2;
			private int wg_3;
			private int wg_4;
			private int wg_5;
			private int wg_6;
			private int wg_7;
			private int wg_8;
			private int wg_9;
			private int wg_10;
			private int wg_11;
			private int wg_12;
			private int wg_13;
			private int wg_14;
			private int aq_1;
			private int aq_2;
			private int aq_3;
			private int aq_4;
			private int aq_5;
			private int aq_6;
			private int aq_7;
			private int aq_8;
			private int aq_9;
			private int aq_10;
			private int aq_11;
			private int aq_12;
			private int aq_13;
			private int aq_14;
			private int aq_15;
			private int aq_16;
			private int aq_17;
			private int aq_18;
			private int aq_19;
			private int aq_20;

			/**
			 * Each accessor reads or writes one slot with no range check, so any int, including a
			 * negative one, is accepted.
			 */
			public int getWg_1() {
				return wg_1;
			}

			public void setWg_1(int wg_1) {
				this.wg_1 = wg_1;
			}

			public int getWg_2() {
				return wg_2;
			}

			public void setWg_2(int wg_2) {
				this.wg_2 = wg_2;
			}

			public int getWg_3() {
				return wg_3;
			}

			public void setWg_3(int wg_3) {
				this.wg_3 = wg_3;
			}

			public int getWg_4() {
				return wg_4;
			}

			public void setWg_4(int wg_4) {
				this.wg_4 = wg_4;
			}

			public int getWg_5() {
				return wg_5;
			}

			public void setWg_5(int wg_5) {
				this.wg_5 = wg_5;
			}

			public int getWg_6() {
				return wg_6;
			}

			public void setWg_6(int wg_6) {
				this.wg_6 = wg_6;
			}

			public int getWg_7() {
				return wg_7;
			}

			public void setWg_7(int wg_7) {
				this.wg_7 = wg_7;
			}

			public int getWg_8() {
				return wg_8;
			}

			public void setWg_8(int wg_8) {
				this.wg_8 = wg_8;
			}

			public int getWg_9() {
				return wg_9;
			}

			public void setWg_9(int wg_9) {
				this.wg_9 = wg_9;
			}

			public int getWg_10() {
				return wg_10;
			}

			public void setWg_10(int wg_10) {
				this.wg_10 = wg_10;
			}

			public int getWg_11() {
				return wg_11;
			}

			public void setWg_11(int wg_11) {
				this.wg_11 = wg_11;
			}

			public int getWg_12() {
				return wg_12;
			}

			public void setWg_12(int wg_12) {
				this.wg_12 = wg_12;
			}

			public int getWg_13() {
				return wg_13;
			}

			public void setWg_13(int wg_13) {
				this.wg_13 = wg_13;
			}

			public int getWg_14() {
				return wg_14;
			}

			public void setWg_14(int wg_14) {
				this.wg_14 = wg_14;
			}

			/**
			 * The aq_ accessors run from aq_2 to aq_17, then aq_19 and aq_20, with aq_1 and aq_18
			 * placed last. Every aq_ field still has exactly one getter and one setter.
			 */
			public int getAq_2() {
				return aq_2;
			}

			public void setAq_2(int aq_2) {
				this.aq_2 = aq_2;
			}

			public int getAq_3() {
				return aq_3;
			}

			public void setAq_3(int aq_3) {
				this.aq_3 = aq_3;
			}

			public int getAq_4() {
				return aq_4;
			}

			public void setAq_4(int aq_4) {
				this.aq_4 = aq_4;
			}

			public int getAq_5() {
				return aq_5;
			}

			public void setAq_5(int aq_5) {
				this.aq_5 = aq_5;
			}

			public int getAq_6() {
				return aq_6;
			}

			public void setAq_6(int aq_6) {
				this.aq_6 = aq_6;
			}

			public int getAq_7() {
				return aq_7;
			}

			public void setAq_7(int aq_7) {
				this.aq_7 = aq_7;
			}

			public int getAq_8() {
				return aq_8;
			}

			public void setAq_8(int aq_8) {
				this.aq_8 = aq_8;
			}

			public int getAq_9() {
				return aq_9;
			}

			public void setAq_9(int aq_9) {
				this.aq_9 = aq_9;
			}

			public int getAq_10() {
				return aq_10;
			}

			public void setAq_10(int aq_10) {
				this.aq_10 = aq_10;
			}

			public int getAq_11() {
				return aq_11;
			}

			public void setAq_11(int aq_11) {
				this.aq_11 = aq_11;
			}

			public int getAq_12() {
				return aq_12;
			}

			public void setAq_12(int aq_12) {
				this.aq_12 = aq_12;
			}

			public int getAq_13() {
				return aq_13;
			}

			public void setAq_13(int aq_13) {
				this.aq_13 = aq_13;
			}

			public int getAq_14() {
				return aq_14;
			}

			public void setAq_14(int aq_14) {
				this.aq_14 = aq_14;
			}

			public int getAq_15() {
				return aq_15;
			}

			public void setAq_15(int aq_15) {
				this.aq_15 = aq_15;
			}

			public int getAq_16() {
				return aq_16;
			}

			public void setAq_16(int aq_16) {
				this.aq_16 = aq_16;
			}

			public int getAq_17() {
				return aq_17;
			}

			public void setAq_17(int aq_17) {
				this.aq_17 = aq_17;
			}

			public int getAq_19() {
				return aq_19;
			}

			public void setAq_19(int aq_19) {
				this.aq_19 = aq_19;
			}

			public int getAq_20() {
				return aq_20;
			}

			public void setAq_20(int aq_20) {
				this.aq_20 = aq_20;
			}

			/**
			 * The aq_1 pair is kept apart from the other aq_ accessors above.
			 */
			public int getAq_1() {
				return aq_1;
			}

			public void setAq_1(int aq_1) {
				this.aq_1 = aq_1;
			}

			/**
			 * The aq_18 pair is the last accessor in the class.
			 */
			public int getAq_18() {
				return aq_18;
			}

			public void setAq_18(int aq_18) {
				this.aq_18 = aq_18;
			}
		}
	}
}
