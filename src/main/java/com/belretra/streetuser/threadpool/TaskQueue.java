/*
 * Runs TaskObject work on a pool of daemon threads that grows on demand up to maxThreadCount.
 * addTask stores a WAITING handle, arms its timeout, starts a thread if needed and wakes any
 * waiting thread. Threads take handles through obtainTask, which marks them RUNNING, and get null
 * after KEEP_ALIVE with nothing to do. deleteThread drops a thread and may start another if work
 * is still waiting. Every method locks the queue itself, and waiting uses that same monitor.
 */
package com.belretra.streetuser.threadpool;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 任务请求队列：保存任务句柄，并按需启动执行线程（不超过最大线程数）。
 * 线程空闲超过 KEEP_ALIVE 毫秒没有任务时退出。
 */
public class TaskQueue {
    /**
     * 30 000 ms of idle time before obtainTask gives up.
     */
    private static final long KEEP_ALIVE = 30 * 1000;

    /**
     * Running handles stay in this list too. They leave only through removeTask or
     * terminateTaskRunning.
     */
    private final LinkedList<TaskHandleImpl> taskList = new LinkedList<TaskHandleImpl>(); /* 任务句柄*/
    private final List<TaskThread> threadList = new ArrayList<TaskThread>(); /* 执行线程*/
    private int maxThreadCount; /* 最大线程数*/
    /**
     * Changed only through increaseIdleCount and decreaseIdleCount, and read when deciding whether
     * to start a thread.
     */
    private int idleCount = 0; /* 空闲线程数*/

    /**
     * 构造函数
     *
     * @param maxThreadCount 最大线程数
     */
    public TaskQueue(int maxThreadCount) {
        this.maxThreadCount = maxThreadCount;
    }

    /**
     * 添加任务：任务进入等待状态并开始超时计时
     *
     * @param taskObject 任务对象
     * @return 任务句柄
     */
    public synchronized TaskHandle addTask(TaskObject taskObject) {
        TaskHandleImpl taskHandle = new TaskHandleImpl(this, taskObject);
        taskHandle.setState(TaskHandle.TASK_STATE_WAITING);
        taskList.add(taskHandle);
        // The timeout starts counting at queue time, not when the task begins to run.
        taskObject.setTimeoutTask(new TimeoutTask(this, taskHandle));
        taskObject.startTimeoutTimer();
        startThreadIfNeeded();
        // Wakes threads blocked in obtainTask so that one of them picks up the new handle.
        notifyAll();
        return taskHandle;
    }

    /**
     * 取出一个等待执行的任务，置为执行状态并记下执行线程；没有任务时等待，空闲超时返回null
     */
    protected synchronized TaskHandle obtainTask(TaskThread taskThread) throws InterruptedException {
        // The deadline is fixed once, so wakeups that find no WAITING handle do not restart the 30
        // s.
        long deadline = System.currentTimeMillis() + KEEP_ALIVE;
        while (true) {
            // Scans in insertion order, so the oldest WAITING handle is taken first. Running and
            // cancelled handles are skipped.
            for (TaskHandleImpl taskHandle : taskList) {
                if (taskHandle.getState() == TaskHandle.TASK_STATE_WAITING) {
                    taskHandle.setState(TaskHandle.TASK_STATE_RUNNING);
                    taskHandle.setTaskThread(taskThread);
                    return taskHandle;
                }
            }
            long rest = deadline - System.currentTimeMillis();
            if (rest <= 0) {
                return null;
            }
            // Releases the monitor while waiting, which lets addTask get in.
            wait(rest);
        }
    }

    /**
     * 从队列移除任务
     *
     * @return 队列中是否有该任务
     */
    protected synchronized boolean removeTask(TaskHandle taskHandle) {
        return taskList.remove(taskHandle);
    }

    /**
     * 终止任务：执行中的任务中断其线程（线程继续服务其他任务），等待中的任务（线程为null）直接取消
     */
    protected synchronized void terminateTaskRunning(TaskThread taskThread, TaskHandleImpl taskHandle) {
        // A RUNNING handle becomes CANCELRUNNING and any other becomes CANCEL. Either way it
        // leaves the list.
        if (taskHandle.getState() == TaskHandle.TASK_STATE_RUNNING) {
            taskHandle.setState(TaskHandle.TASK_STATE_CANCELRUNNING);
            if (taskThread != null) {
                taskThread.interrupt();
            }
        } else {
            taskHandle.setState(TaskHandle.TASK_STATE_CANCEL);
        }
        taskList.remove(taskHandle);
    }

    protected synchronized void increaseIdleCount() {
        idleCount++;
    }

    protected synchronized void decreaseIdleCount() {
        idleCount--;
    }

    protected synchronized int getThreadCount() {
        return threadList.size();
    }

    protected synchronized int getMaxThreadCount() {
        return maxThreadCount;
    }

    /**
     * 删除退出的线程；若仍有等待的任务则补起线程
     */
    protected synchronized void deleteThread(TaskThread taskThread) {
        threadList.remove(taskThread);
        startThreadIfNeeded();
    }

    /**
     * 等待的任务多于空闲线程且未达最大线程数时，启动新线程
     */
    private void startThreadIfNeeded() {
        int waiting = 0;
        for (TaskHandleImpl taskHandle : taskList) {
            if (taskHandle.getState() == TaskHandle.TASK_STATE_WAITING) {
                waiting++;
            }
        }
        // At most one thread is started per call. For example, with 3 waiting, 1 idle, 2 threads
        // and a maximum of 4, one thread starts. With 1 waiting and 1 idle, none starts.
        if (waiting > idleCount && threadList.size() < maxThreadCount) {
            TaskThread taskThread = new TaskThread(this);
            // Daemon threads do not keep the JVM alive.
            taskThread.setDaemon(true);
            threadList.add(taskThread);
            taskThread.start();
        }
    }
}
