/*
 * A single shared Observable that ConnectionTask instances register with; when it notifies, each
 * registered task cancels its request.
 */
package com.belretra.streetuser.utils;

import java.util.Observable;

/**
 * 请求取消的被观察者：注册在此的 ConnectionTask 收到通知即取消
 */
public class HttpObservable extends Observable {

	private static HttpObservable instance;

	private HttpObservable() {
	}

	public static synchronized HttpObservable getInstance() {
		if (instance == null) {
			instance = new HttpObservable();
		}
		return instance;
	}
}
