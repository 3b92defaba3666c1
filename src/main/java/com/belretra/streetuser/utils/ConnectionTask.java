/*
 * Performs one HTTP GET or POST and reports the outcome exactly once. runTask only records the
 * outcome in fields (result, errorCode, errorDescription, timedOut). onTaskResponse reads those
 * fields later and either posts the result to the Handler or calls the listener. onCancelTask and
 * update handle cancellation, and the synchronized responded flag lets only the first of these
 * callbacks notify anyone. The optional TimerTask runs on the Timer given to setTimer and is
 * cancelled when any response or cancel arrives.
 */
package com.belretra.streetuser.utils;

import android.os.Handler;

import com.belretra.streetuser.threadpool.TaskHandle;
import com.belretra.streetuser.threadpool.TaskObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 一次网络请求，由线程池执行。
 * 成功时向handler发送 what=300、obj=返回内容（type为2时是byte[]，否则为UTF-8文本）；
 * 失败、超时、取消分别通过 IStatusListener 的 onConnError、onTimeOut、onCancle 通知。
 * 作为观察者注册到 HttpObservable 时，收到通知即取消请求。
 */
public class ConnectionTask implements TaskObject, Observer {
	/** 请求成功 */
	private static final int MSG_SUCCESS = 300;
	/** 图片/资源下载 */
	private static final int TYPE_DOWNLOAD = 2;

	private IStatusListener listener;
	private int timeout;
	private Handler handler;
	private int type;
	private boolean isGet;

	private Timer timer;
	private TimerTask timeoutTask;
	private String httpUrl;
	private byte[] dataBuf;
	private TaskHandle taskHandle;

	private Object result;
	private int errorCode;
	private String errorDescription;
	private boolean timedOut;
	private boolean responded = false;

	/**
	 * @param listener 状态监听（请求的发起者）
	 * @param timeout  超时时间（毫秒）
	 * @param handler  接收结果
	 * @param type     0 普通，2 下载，3 上传
	 * @param isGet    true 为GET，false 为POST（请求体为 dataBuf）
	 */
	public ConnectionTask(IStatusListener listener, int timeout, Handler handler, int type, boolean isGet) {
		this.listener = listener;
		this.timeout = timeout;
		this.handler = handler;
		this.type = type;
		this.isGet = isGet;
	}

	public void setTimer(Timer timer) {
		this.timer = timer;
	}

	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}

	public void setDataBuf(byte[] dataBuf) {
		this.dataBuf = dataBuf;
	}

	public void setTaskHandle(TaskHandle taskHandle) {
		this.taskHandle = taskHandle;
	}

	@Override
	public void runTask() throws InterruptedException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(httpUrl).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			if (!isGet) {
				// A null dataBuf is sent as an empty body with a content length of 0.
				byte[] body = dataBuf == null ? new byte[0] : dataBuf;
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			// Any status other than 200, even 201 or 204, is a failure: errorCode takes the status
			// and the body is not read.
			if (code != HttpURLConnection.HTTP_OK) {
				errorCode = code;
				errorDescription = "HTTP " + code;
			} else {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					bos.write(buf, 0, n);
				}
				in.close();
				// Download tasks (type 2) keep the raw bytes; every other type gets the body
				// decoded as UTF-8 text.
				result = type == TYPE_DOWNLOAD ? bos.toByteArray() : bos.toString("UTF-8");
			}
		} catch (SocketTimeoutException e) {
			timedOut = true;
			errorDescription = e.toString();
		} catch (Exception e) {
			// Other failures leave errorCode at 0 and are recorded only in the description.
			errorDescription = e.toString();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// 执行中被终止（超时或取消）时不再当作完成
		if (Thread.interrupted()) {
			// Thread.interrupted also clears the interrupt flag, so the thread is not left
			// interrupted after this exception.
			throw new InterruptedException();
		}
	}

	@Override
	public void onTaskResponse(int responseCode) {
		// Stopping the timer first keeps a pending timeout task from firing after a real answer.
		stopTimeoutTimer();
		if (!markResponded()) {
			return;
		}
		switch (responseCode) {
			case RESPONSE_SUCCESS:
				// The order matters: a socket timeout is reported as a timeout rather than a
				// connection error, and success is assumed only while errorDescription is still
				// null.
				if (timedOut) {
					listener.onTimeOut(responseCode, errorDescription);
				} else if (errorDescription != null) {
					listener.onConnError(errorCode, errorDescription);
				} else {
					handler.sendMessage(handler.obtainMessage(MSG_SUCCESS, result));
				}
				break;
			case RESPONSE_TIMEOUT_ONRUN:
			case RESPONSE_TIMEOUT_RUNNING:
			default:
				// Every code other than RESPONSE_SUCCESS, known or not, is reported as a timeout.
				listener.onTimeOut(responseCode, "timeout");
				break;
		}
	}

	@Override
	public void onCancelTask() {
		stopTimeoutTimer();
		// The listener is told only if no response was delivered before, and it gets code 0.
		if (markResponded()) {
			listener.onCancle(0, "cancel");
		}
	}

	@Override
	public void startTimeoutTimer() {
		// Does nothing until both setTimer and setTimeoutTask have been called.
		if (timer != null && timeoutTask != null) {
			timer.schedule(timeoutTask, timeout);
		}
	}

	@Override
	public void stopTimeoutTimer() {
		if (timeoutTask != null) {
			timeoutTask.cancel();
		}
	}

	@Override
	public void setTimeoutTask(TimerTask timeoutTask) {
		this.timeoutTask = timeoutTask;
	}

	/**
	 * HttpObservable 通知：取消本次请求
	 */
	@Override
	public void update(Observable observable, Object data) {
		// A task never passed to ConnectionLogic.addRequest has no handle, so the notification is
		// ignored.
		if (taskHandle != null) {
			taskHandle.cancel();
		}
	}

	/**
	 * 每个请求只通知一次结果
	 */
	private synchronized boolean markResponded() {
		// Synchronized so that if callbacks race, exactly one caller sees true.
		if (responded) {
			return false;
		}
		responded = true;
		return true;
	}
}
