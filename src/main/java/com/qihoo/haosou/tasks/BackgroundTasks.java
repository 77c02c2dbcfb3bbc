package com.qihoo.haosou.tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Tasks put aside until a worker thread runs them.
 */
public class BackgroundTasks {
    private static final BackgroundTasks instance = new BackgroundTasks();

    private final List<Runnable> pending = new ArrayList<Runnable>();

    public static BackgroundTasks getInstance() {
        return instance;
    }

    public synchronized void add(Runnable task) {
        pending.add(task);
    }

    /**
     * Runs the tasks queued so far on the calling thread and empties the queue.
     */
    public void runPending() {
        List<Runnable> tasks;
        synchronized (this) {
            tasks = new ArrayList<Runnable>(pending);
            pending.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
