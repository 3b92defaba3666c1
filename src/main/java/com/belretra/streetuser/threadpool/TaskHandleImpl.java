/*
 * Holds one task's queue, task object, running thread and state, and carries out cancellation
 * according to that state. The queue and thread code update the state and thread through the
 * protected setters. cancel then either removes the task from the queue or stops the thread
 * running it, and drops the task object afterwards unless no queue is set.
 */
package com.belretra.streetuser.threadpool;

/**
 * 任务句柄实现类
 *
 */
public class TaskHandleImpl implements TaskHandle {
    private TaskQueue taskQueue = null; /* 任务请求队列*/
    private TaskObject taskObject = null; /* 任务对象*/
    private TaskThread taskThread = null; /* 任务线程*/
    private int state = TASK_STATE_INITIALIZE; /*任务状态*/

    /**
     * 构造函数
     *
     * @param taskQueue  任务请求队列
     * @param taskObject 任务对象
     */
    protected TaskHandleImpl(TaskQueue taskQueue, TaskObject taskObject) {
        this.taskQueue = taskQueue;
        this.taskObject = taskObject;
    }


    /*
     * 取消任务
     */
    @Override
    public boolean cancel() {
        boolean ret = false;
        // Without a queue nothing can be removed or stopped, so cancel returns false and leaves
        // the task object in place.
        if (null == taskQueue) {
            return ret;
        }
        if (null != taskObject) {
            // The timeout timer is stopped before the state is examined, so this happens whatever
            // the state.
            taskObject.stopTimeoutTimer();
        }
        switch (state) {
            case TASK_STATE_INITIALIZE:
                break;
            case TASK_STATE_WAITING:
                // For a waiting task, the result is whatever removeTask reports. A running task is
                // stopped through its thread and always reports true.
                ret = taskQueue.removeTask(this);
                taskObject.onCancelTask();
                break;
            case TASK_STATE_RUNNING:
                taskQueue.terminateTaskRunning(taskThread, this);
                taskObject.onCancelTask();
                ret = true;
                break;
            case TASK_STATE_FINISHED:
                taskQueue.removeTask(this);
                break;
            case TASK_STATE_CANCEL:
                taskQueue.removeTask(this);
                ret = true;
                break;
            case TASK_STATE_CANCELRUNNING:
                taskQueue.removeTask(this);
                ret = true;
                break;
            default:
                break;
        }
        // Clearing the task object makes later getTaskObject calls return null, which TaskThread
        // checks before running a task.
        taskObject = null;
        return ret;
    }
    
    /*
     * 获取任务对象
     */
    @Override
    public TaskObject getTaskObject() {
        return taskObject;
    }
    
    /**
     * 获取任务执行线程
     *
     * @return 任务执行线程
     */
    protected TaskThread getTaskThread() {
        return taskThread;
    }
    
    /**
     * 设置任务执行线程
     *
     * @param taskThread 任务执行线程
     */
    protected void setTaskThread(TaskThread taskThread) {
        this.taskThread = taskThread;
    }
    
    /**
     * 设置任务状态
     *
     * @param state 任务状态
     */
    protected void setState(int state) {
        this.state = state;
    }
    
    /*
     * 获取任务状态
     */
    @Override
    public int getState() {
        return this.state;
    }
}
