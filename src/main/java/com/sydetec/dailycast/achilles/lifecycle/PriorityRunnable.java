/*
 * Wraps a Runnable so that a priority queue can order it, with lower priority values first and
 * earlier enqueue times first among equals. It runs the task at background thread priority.
 */
package com.sydetec.dailycast.achilles.lifecycle;

import android.os.Process;

public class PriorityRunnable implements Comparable<PriorityRunnable>, Runnable {

    private Runnable task;
    private int priority = 5;
    private long enqueueTime;

    public PriorityRunnable(Runnable task) {
        this.task = task;
    }

    public void setEnqueueTime(long enqueueTime) {
        this.enqueueTime = enqueueTime;
    }

    /**
     * Example: two tasks both at priority 5, enqueued at 100 and 200, compare as -1, so the
     * earlier one runs first.
     */
    public int compareWith(PriorityRunnable another) {
        int result;
        if (this.priority < another.priority) {
            result = -1;
        } else if (this.priority > another.priority) {
            result = 1;
        } else if (this.enqueueTime < another.enqueueTime) {
            result = -1;
        } else if (this.enqueueTime > another.enqueueTime) {
            result = 1;
        } else {
            result = 0;
        }

        return result;
    }

    @Override
    public int compareTo(PriorityRunnable another) {
        return compareWith(another);
    }

    @Override
    public void run() {
        // This changes the priority of the executing thread itself, and the priority is not
        // restored after the task.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        task.run();
    }
}
