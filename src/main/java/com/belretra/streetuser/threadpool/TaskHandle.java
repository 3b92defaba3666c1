/*
 * Defines a handle for a queued task, with its six state codes, cancellation, and access to the
 * task object and current state.
 */
package com.belretra.streetuser.threadpool;

/**
 * 任务句柄接口
 *
 */
public interface TaskHandle {
    /**
     * States are plain ints compared by value; TaskHandleImpl starts at TASK_STATE_INITIALIZE.
     */
    public static final int TASK_STATE_INITIALIZE = 0; /* 初始化状态*/
    public static final int TASK_STATE_WAITING = 1; /* 等待执行状态*/
    public static final int TASK_STATE_RUNNING = 2; /* 执行状态*/
    public static final int TASK_STATE_FINISHED = 3; /* 完成状态*/
    public static final int TASK_STATE_CANCEL = 4; /*取消状态*/
    public static final int TASK_STATE_CANCELRUNNING = 5; /*取消执行中状态*/
    
    /**
     * 取消任务
     *
     * @return 取消是否成功
     */
    public boolean cancel();



    public TaskObject getTaskObject();

    public int getState();
}
