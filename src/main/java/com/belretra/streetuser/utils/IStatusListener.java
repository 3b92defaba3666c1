/*
 * Callback contract for reporting connection errors, timeouts and user cancellation, each with a
 * code and a description.
 */
package com.belretra.streetuser.utils;

public interface IStatusListener {
	//连接错误
		public void onConnError(int errorCode, String errorDescription);
		
		//连接超时
		public void onTimeOut(int errorCode, String errorDescription);
		
		//用户取消
		public void onCancle(int errorCode, String errorDescription);

}
