/*
 * Holds a submit response's code. It has no setter, so outside code can only read it, and it is 0
 * until filled.
 */
package com.belretra.streetuser.bean;

/**
 * 提交后的返回结果，code为1表示成功
 */
public class FeedBean {
	private int code;

	public int getCode() {
		return code;
	}
}
