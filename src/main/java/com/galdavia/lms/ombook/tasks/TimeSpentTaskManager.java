/*
 * Uploads one chapter's time on a repeating schedule. syncAndStartService schedules a
 * ContentUpdateRunnable for the chapter on a one-thread scheduler. It first runs after 10 seconds
 * and then 300 seconds after each run ends, until stopService shuts the scheduler down.
 */
package com.galdavia.lms.ombook.tasks;

import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Ombook;
import com.galdavia.lms.ombook.manager.OMbookManager;
import com.galdavia.util.SMALog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TimeSpentTaskManager {

    private final String cid;
    private final Ombook ombook;
    private final OMbookManager oMbookManager;
    private ScheduledExecutorService scheduledExecutorService;
    private BaseActivity activity;

    public TimeSpentTaskManager(Ombook ombook, String cid, OMbookManager oMbookManager) {
        this.ombook = ombook;
        this.cid = cid;
        this.oMbookManager = oMbookManager;

        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newScheduledThreadPool(1);
        }

    }

    private void startService() {

        SMALog.d("starting Service  ");
        ContentUpdateRunnable contentUpdateRunnable = new ContentUpdateRunnable(ombook, cid, oMbookManager);

        scheduledExecutorService
                .scheduleWithFixedDelay(contentUpdateRunnable, 10, 300
                        , TimeUnit.SECONDS);

    }

    /**
     * Afterwards the field is null, so this manager cannot be started again. A task already
     * running may still finish.
     */
    public void stopService() {
        scheduledExecutorService.shutdown();
        scheduledExecutorService = null;

        SMALog.d("stop upload content Service  ");
    }


    /**
     * Each call schedules another repeating task on the same thread.
     */
    public void syncAndStartService() {
        SMALog.d("starting syncing with server ");
        startService();
    }
}
