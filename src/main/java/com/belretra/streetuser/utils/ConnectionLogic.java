/*
 * A lazily created singleton owns one TaskQueue, built with MAX_THREAD_COUNT, and hands each
 * ConnectionTask to it.
 */
package com.belretra.streetuser.utils;

import com.belretra.streetuser.threadpool.TaskQueue;

/**
 * 网络请求调度：把请求放入线程池队列执行
 */
public class ConnectionLogic {
	/** 同时执行的最大请求数 */
	private static final int MAX_THREAD_COUNT = 5;

	private static ConnectionLogic instance;
	private final TaskQueue taskQueue = new TaskQueue(MAX_THREAD_COUNT);

	private ConnectionLogic() {
	}

	public static synchronized ConnectionLogic getInstance() {
		if (instance == null) {
			instance = new ConnectionLogic();
		}
		return instance;
	}

	public void addRequest(ConnectionTask task) {
		// The handle returned by the queue is stored in the task, so a later cancel notification
		// can reach it.
		task.setTaskHandle(taskQueue.addTask(task));
	}
}
