package com.belretra.streetuser.threadpool;

/**
 * 任务执行线程
 *
 */
public class TaskThread extends Thread {
    private boolean isTerminate = false; /* 是否终止*/
	private TaskQueue taskQueue = null; /* 请求队列*/

	/**
	 * 构造函数
	 * 
	 * @param taskQueue
	 *            任务请求队列
	 */
	protected TaskThread(TaskQueue taskQueue) {
		this.taskQueue = taskQueue;
	}

	/*
	 * 执行内容
	 */
	@Override
	public void run() {
		TaskObject taskObject = null;
		TaskHandleImpl taskHandle = null;
		// Idle count rule: +1 on start, -1 when a task is taken, +1 after it ends, -1 on exit.
		taskQueue.increaseIdleCount();
		while (true) {
			try {
				if (taskQueue.getThreadCount() > taskQueue.getMaxThreadCount()) {
					// 当前线程数大于最大线程数，线程退出
					break;
				}

                // 获取等待执行任务
				taskHandle = (TaskHandleImpl) taskQueue.obtainTask(this);
				if (taskHandle == null) {
					// 无任务，线程退出
					break;
				}
			} catch (InterruptedException exception) {
				exception.printStackTrace();
				break;
			}

			taskQueue.decreaseIdleCount();
			try {
				taskObject = taskHandle.getTaskObject();
				if (null != taskObject) {
					// 执行任务对象
					taskObject.runTask();
					taskHandle.setState(TaskHandle.TASK_STATE_FINISHED);
					taskQueue.increaseIdleCount();
                    // 任务结束，调用onTaskResponse进行处理，成功为0
					taskObject.onTaskResponse(TaskObject.RESPONSE_SUCCESS);
					// Removes the finished handle from the queue and drops its task object.
					taskHandle.cancel();
				}
			} catch (InterruptedException exception) {
				exception.printStackTrace();
                // An interrupt gives the idle count back. Without the terminate flag it only aborts
                // the current task, and the thread keeps serving.
				taskQueue.increaseIdleCount();
                if (isTerminate()) {
					break;
				}
			} catch (RuntimeException exception) {
				// A task that throws ends this thread the normal way, so the pool lets it go.
				exception.printStackTrace();
				if (taskHandle.getState() != TaskHandle.TASK_STATE_FINISHED) {
					taskQueue.increaseIdleCount();
				}
				break;
			}
		}
		taskQueue.decreaseIdleCount();
		// 删除对应线程
		taskQueue.deleteThread(this);
	}

	/**
	 * 设置是否终止
	 * 
	 * @param isTerminate
	 *            是否终止
	 */
	public void setTerminate(boolean isTerminate) {
		// Synchronized so that a flag set from another thread is seen by run().
		synchronized (this) {
			this.isTerminate = isTerminate;
		}
	}

	/**
	 * 是否终止
	 * 
	 * @return 是否终止
	 */
	public synchronized boolean isTerminate() {
		return isTerminate;
	}
}
