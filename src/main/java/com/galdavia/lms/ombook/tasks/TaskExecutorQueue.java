/*
 * Process-wide singleton around one worker thread, so queued tasks run one at a time, in the order
 * added, off the caller's thread.
 */
package com.galdavia.lms.ombook.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutorQueue {
    private static TaskExecutorQueue instance = new TaskExecutorQueue();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskExecutorQueue() {

    }

    public static TaskExecutorQueue getInstance() {
        return instance;
    }

    public void addTask(Runnable runnable) {
        executor.execute(runnable);
    }

}
