/*
 * Holds one shared executor for database log tasks, created on the first getInstance call, and
 * lets callers cancel a queued task and drop all pending ones.
 */
package com.galdavia.lms.teacher.logs.cache;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galdavia.lms.base.application.SMAApplication;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DBLogQueue {
    static DBLogQueue sharedServerContext;
    public ThreadPoolExecutor queue;
    SharedPreferences preferences;

    public DBLogQueue() {
        init();
    }

    public static DBLogQueue getInstance() {
        if (null == sharedServerContext) {
            sharedServerContext = new DBLogQueue();
        }
        return sharedServerContext;
    }

    void init() {
        preferences = PreferenceManager
                .getDefaultSharedPreferences(SMAApplication.getAppContext());

        TimeUnit timeUnit = TimeUnit.SECONDS;
        BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<>();
        // The queue has no bound, so the pool never grows past its one core thread and tasks run
        // one at a time in submission order; the 10-second keep-alive applies only to extra
        // threads.
        queue = new ThreadPoolExecutor(1, 2,
                10, // Keep alive timeout
                timeUnit, blockingQueue);
    }

    /**
     * Removes runnable only if it is still waiting, then clears every other pending task; a task
     * that is already running is not interrupted.
     */
    public void stop(Runnable runnable) {
        try {
            if (null != queue && null != runnable) {
                queue.remove(runnable);
            }

            if (null != queue) {
                String size = "live DBQueue " + queue.getQueue().size();
                queue.getQueue().clear();
            }
        } catch (Exception s) {
            s.printStackTrace();
        }

    }
}
