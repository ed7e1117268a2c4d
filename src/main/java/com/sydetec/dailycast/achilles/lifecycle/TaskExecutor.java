package com.sydetec.dailycast.achilles.lifecycle;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One background thread for the app's small jobs, run in PriorityRunnable order. Jobs handed in
 * before start() wait in the queue and run once start() has been called.
 */
public class TaskExecutor {

    private static TaskExecutor instance;

    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new PriorityBlockingQueue<Runnable>());
    private long enqueueCount;
    private boolean started;

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public synchronized void execute(Runnable task) {
        PriorityRunnable runnable = new PriorityRunnable(task);
        // A running count keeps equal priorities first in, first out.
        runnable.setEnqueueTime(enqueueCount++);
        if (started) {
            executor.execute(runnable);
        } else {
            executor.getQueue().add(runnable);
        }
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            executor.prestartCoreThread();
        }
    }
}
