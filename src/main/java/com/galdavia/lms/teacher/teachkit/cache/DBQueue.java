package com.galdavia.lms.teacher.teachkit.cache;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Single queue that runs the teacher cache (Sugar DB) tasks off the main thread.
 */
public class DBQueue {
    private static DBQueue sharedServerContext;
    public ThreadPoolExecutor queue;

    private DBQueue() {
        queue = new ThreadPoolExecutor(1, 2,
                10, // Keep alive timeout
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public static synchronized DBQueue getInstance() {
        if (null == sharedServerContext) {
            sharedServerContext = new DBQueue();
        }
        return sharedServerContext;
    }
}
