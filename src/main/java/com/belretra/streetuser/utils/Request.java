/*
 * Builds ConnectionTask objects for GET, POST, upload, picture and download requests and queues
 * them on the ConnectionLogic singleton. For cancellable calls it also makes each task the only
 * observer of the HttpObservable singleton. Results reach the caller through the Handler given to
 * setHandler, which must be set before any send method, because every send method returns silently
 * while it is null. As an IStatusListener, the Request turns error, timeout and cancel events into
 * handler messages with what 500, 520 and 521 and the description as obj.
 */
package com.belretra.streetuser.utils;

import android.os.Handler;
import android.util.Log;

import com.belretra.streetuser.util.FusionCode;

import java.io.UnsupportedEncodingException;

/**
 * 网络请求类
 * 
 *
 */
public class Request implements IStatusListener{
	/**
	 * Default base URL; the one-argument constructor replaces it, and getUrl returns whichever
	 * value is in effect.
	 */
	private String interfaceUrl = "http://service.example/index.php/App/";

	public Request() {

	}

	public Request(String url) {
		this.interfaceUrl = url;
	}

	/**
	 * 步骤方法1
	 * 
	 * @return
	 */
	public String getUrl() {
		return interfaceUrl;
	}

	/**
	 * 步骤方法2
	 * 
	 * @param needCancel
	 */
	public void sendGetRequest(boolean needCancel) {
		if (handler == null) {
			return;
		}
		// The task receives this Request and the current handler; no data buffer is set for a GET.
		ConnectionTask ct = new ConnectionTask(this, 20000, handler, 0, true);
		ct.setTimer(FusionCode.timer);
		ct.setHttpUrl(interfaceUrl);
		ConnectionLogic.getInstance().addRequest(ct);
		if(needCancel)
		{
			// deleteObservers drops every previously registered task, so at most one cancellable
			// task is observed at a time, and a new cancellable request replaces the earlier one
			// rather than joining it.
			HttpObservable.getInstance().deleteObservers();
			HttpObservable.getInstance().addObserver(ct);
		}
	}

	/**
	 * 步骤方法2
	 * 
	 * @param body
	 */
	public void sendPostRequest(String body,boolean needCancel) {
		if (handler == null) {
			return;
		}
		ConnectionTask ct = new ConnectionTask(this, 20000, handler, 0, false);
		ct.setTimer(FusionCode.timer);
		ct.setHttpUrl(interfaceUrl);
		try {
			// A null body throws NullPointerException here, after the handler check but before the
			// task is queued.
			ct.setDataBuf(body.getBytes("utf-8"));

		} catch (UnsupportedEncodingException e) {
			// If this branch were ever reached, the task would still be queued, but with no body
			// set.
			e.printStackTrace();
		}
		ConnectionLogic.getInstance().addRequest(ct);
		if(needCancel)
		{
			HttpObservable.getInstance().deleteObservers();
			HttpObservable.getInstance().addObserver(ct);
		}
	}
	
	/**
	 * 特殊请求
	 * @param httpUrl
	 * @param body
	 * @param needCancel
	 */
	public void sendPostRequest(String httpUrl,String body,boolean needCancel)
	{
		if (handler == null) {
			return;
		}
		ConnectionTask ct = new ConnectionTask(this, 20000, handler, 0, false);
		ct.setTimer(FusionCode.timer);
		// Unlike the other send methods, this overload targets httpUrl instead of interfaceUrl and
		// leaves the stored URL unchanged.
		ct.setHttpUrl(httpUrl);
		try {
			ct.setDataBuf(body.getBytes("utf-8"));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ConnectionLogic.getInstance().addRequest(ct);
		if(needCancel)
		{
			HttpObservable.getInstance().deleteObservers();
			HttpObservable.getInstance().addObserver(ct);
		}
		
	}
	
	/**
	 * 步骤方法2,上传文件的Post请求
	 * @param body
	 */
	public void sendUploadFileRequest(String body,boolean needCancel)
	{
		if (handler == null) {
			return;
		}
		ConnectionTask ct = new ConnectionTask(this, 20000, handler, 3, false);
		ct.setTimer(FusionCode.timer);
		ct.setHttpUrl(interfaceUrl);
		try {
			ct.setDataBuf(body.getBytes("utf-8"));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ConnectionLogic.getInstance().addRequest(ct);
		if(needCancel)
		{
			HttpObservable.getInstance().deleteObservers();
			HttpObservable.getInstance().addObserver(ct);
		}
	}
	
	public void sendPicRequest() {

		if (handler == null) {
			return;
		}
		// Picture and download requests never register with HttpObservable, so the deleteObservers
		// calls made by cancellable requests leave them untouched.
		ConnectionTask ct = new ConnectionTask(this, 20000, handler, 2, true);
		ct.setTimer(FusionCode.timer);
		ct.setHttpUrl(interfaceUrl);
		ConnectionLogic.getInstance().addRequest(ct);
	}

	/**
	 * 下载资源文件
	 * 
	 * @param body
	 */
	public void downloadResRequest(String body) {
		if (handler == null) {
			return;
		}
		ConnectionTask ct = new ConnectionTask(this, 20000, handler, 2, false);
		ct.setTimer(FusionCode.timer);
		ct.setHttpUrl(interfaceUrl);
		try {
			ct.setDataBuf(body.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ConnectionLogic.getInstance().addRequest(ct);
	}

	private Handler handler;

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onConnError(int errorCode, String errorDescription) {
		// The errorCode is dropped; only the description travels as msg.obj, and what = 500 tells
		// the handler which event occurred.
		if(null != handler)
			handler.sendMessage(handler.obtainMessage(500, errorDescription));
		
	}
	@Override
	public void onTimeOut(int errorCode, String errorDescription) {
		// Timeouts are also logged with both code and description before being forwarded as what =
		// 520.
		Log.e("XY", errorCode+"----onTimeOut----"+errorDescription);
		if(null != handler)
			handler.sendMessage(handler.obtainMessage(520, errorDescription));
		
	}
	@Override
	public void onCancle(int errorCode, String errorDescription) {
		if(null != handler)
			handler.sendMessage(handler.obtainMessage(521, errorDescription));
		
	}

}
