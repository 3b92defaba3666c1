/*
 * Timer callback that reports a timeout for one task handle. Depending on whether the task is
 * still waiting or already running, it asks the queue to end it and calls onTaskResponse with the
 * matching timeout code.
 */
package com.belretra.streetuser.threadpool;

import java.util.TimerTask;

/**
 * 超时任务
 *
 */
public class TimeoutTask extends TimerTask {
    private TaskQueue taskQueue = null;  /*任务请求队列*/
    private TaskHandleImpl taskHandle = null;  /*任务句柄*/

    /**
     * 构造函数
     *
     * @param taskQueue  任务请求队列
     * @param taskHandle 任务句柄
     */
    protected TimeoutTask(TaskQueue taskQueue, TaskHandleImpl taskHandle) {
        this.taskQueue = taskQueue;
        this.taskHandle = taskHandle;
    }
    
    /*
     * 定时器执行内容
     */
    @Override
    public void run() {
        // Both references are used below, so if either is missing the timeout does nothing.
        if (null == taskHandle || null == taskQueue) {
            return;
        }
        
        // 判断任务是否执行，分别进行超时错误响应
        switch (taskHandle.getState()) {
            case TaskHandle.TASK_STATE_WAITING:
                taskQueue.terminateTaskRunning(taskHandle.getTaskThread(), taskHandle);
                taskHandle.getTaskObject().onTaskResponse(TaskObject.RESPONSE_TIMEOUT_ONRUN);
                break;
            case TaskHandle.TASK_STATE_RUNNING:
                taskQueue.terminateTaskRunning(taskHandle.getTaskThread(), taskHandle);
                taskHandle.getTaskObject().onTaskResponse(TaskObject.RESPONSE_TIMEOUT_RUNNING);
                break;
            // Initial, finished and cancelled states get no timeout response.
            default:
                break;
        }
    }
}
