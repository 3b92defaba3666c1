/*
 * One search condition: mType is its kind, mKey the value sent to the server and mValue the text
 * shown.
 */
package com.belretra.streetuser.bean;

/**
 * 一个搜索条件：mType 条件类型（city、brandlv1、price、keyword ...），mKey 提交给服务器的值，mValue 显示的文字
 */
public class CommonSearchConditionBean {

	private String mType;
	/**
	 * mKey is what goes to the server. BuyCarTabAdapter shows mValue instead.
	 */
	private String mKey;
	private String mValue;

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public String getmKey() {
		return mKey;
	}

	public void setmKey(String mKey) {
		this.mKey = mKey;
	}

	public String getmValue() {
		return mValue;
	}

	public void setmValue(String mValue) {
		this.mValue = mValue;
	}
}
