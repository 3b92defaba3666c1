package com.belretra.streetuser.util;

import java.util.Timer;

/**
 * 公共常量
 */
public class FusionCode {

	/** 网络请求超时用的定时器，所有请求共用 */
	public static final Timer timer = new Timer("connection-timeout", true);
}
