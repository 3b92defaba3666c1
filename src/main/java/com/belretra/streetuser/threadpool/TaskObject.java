package com.belretra.streetuser.threadpool;

import java.util.TimerTask;

/**
 * 任务对象接口
 *
 */
public interface TaskObject {
	/** 响应成功 */
	public static final int RESPONSE_SUCCESS = 0;
	/** 排队超时，未执行 */
	public static final int RESPONSE_TIMEOUT_ONRUN = 1;
	/** 请求超时， 执行中 */
	public static final int RESPONSE_TIMEOUT_RUNNING = 2;

	/**
	 * 开始任务
	 * 
	 * @throws InterruptedException
	 * 
	 */
	public void runTask() throws InterruptedException;

	/**
	 * 任务响应处理
	 * 
	 * @param responseCode
	 *            响应码
	 */
	public void onTaskResponse(int responseCode);

	/**
	 * 任务取消
	 */
	public void onCancelTask();

	/**
	 * 开始定时器
	 */
	public void startTimeoutTimer();

	/**
	 * 停止定时器
	 */
	public void stopTimeoutTimer();

	/**
	 * 设置超时任务
	 * 
	 * @param timeoutTask
	 *            超时任务
	 */
	public void setTimeoutTask(TimerTask timeoutTask);
}
