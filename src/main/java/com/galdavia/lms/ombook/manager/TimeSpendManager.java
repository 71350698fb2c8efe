/*
 * Tracks reading time on book pages. Most public calls wrap their arguments in a task and queue it
 * on the shared TaskExecutorQueue instead of running it inline. One process-wide instance, created
 * lazily by getInstance, also owns at most one TimeSpentTaskManager, which uploads time for the
 * book currently open. isTimeOverFlow lets callers drop page time beyond a per-type cap before
 * calling updateTime.
 */
package com.galdavia.lms.ombook.manager;

import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.OMBookPageType;
import com.galdavia.lms.base.enums.TimeSpendLimit;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Ombook;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.ombook.listener.OMBookListener;
import com.galdavia.lms.ombook.tasks.CompleteOMBookRunnable;
import com.galdavia.lms.ombook.tasks.ContentUpdateRunnable;
import com.galdavia.lms.ombook.tasks.OMBookStartedONeRunnable;
import com.galdavia.lms.ombook.tasks.TaskExecutorQueue;
import com.galdavia.lms.ombook.tasks.TimeSpentTaskManager;
import com.galdavia.lms.ombook.tasks.UpdateDBTimeSpendRunnable;

/**
 * Records the time spent on OMBook pages in the db and keeps it synced with the server.
 */
public class TimeSpendManager {

    /**
     * Lazily created singleton. getInstance is synchronized, so concurrent first calls still build
     * only one object.
     */
    private static TimeSpendManager instance;
    /**
     * Uploader for the book now open, or null when none runs. It is only touched inside the
     * synchronized start and stop methods.
     */
    private TimeSpentTaskManager timeSpentTaskManager;

    private TimeSpendManager() {
    }

    public static synchronized TimeSpendManager getInstance() {
        if (instance == null) {
            instance = new TimeSpendManager();
        }
        return instance;
    }

    public void setOMBookStartedOn(Ombook ombook, Course course) {
        TaskExecutorQueue.getInstance().addTask(new OMBookStartedONeRunnable(ombook, course));
    }

    /** Time in seconds above the page type's limit is not counted (the user left the page open). */
    public boolean isTimeOverFlow(int ptype, long spendTime) {
        // Video, audio and interactive pages share the video cap; every other page type uses the
        // other cap.
        boolean isMedia = ptype == OMBookPageType.VIDEO.getType() || ptype == OMBookPageType.AUDIO.getType()
                || ptype == OMBookPageType.INTERACTIVE.getType();
        int limit = isMedia ? TimeSpendLimit.VIDEO_LIMIT.getLimit() : TimeSpendLimit.OTHERS_LIMIT.getLimit();
        // The comparison is strictly greater, so a time exactly equal to the limit still counts
        // and returns false.
        return spendTime > limit;
    }

    public void updateTime(BaseActivity activity, String cid, Course course, Ombook ombook, long spendTime, long serverSpendTime,
                           OMbookManager manager, Ombookpage page, boolean markAsComplete, boolean apiCallImidiate, OMBookListener listener) {
        // Only builds and queues an UpdateDBTimeSpendRunnable. All arguments, including both
        // times, the flags and the listener, are handed over unchanged.
        TaskExecutorQueue.getInstance().addTask(new UpdateDBTimeSpendRunnable(activity, cid, course, ombook, spendTime,
                serverSpendTime, manager, page, markAsComplete, apiCallImidiate, listener));
    }

    /**
     * Stops any earlier uploader before building a new one, so switching books never leaves two
     * running. syncAndStartService then starts the new one.
     */
    public synchronized void startUploading(Ombook ombook, String cid, OMbookManager manager) {
        stopUploading();
        timeSpentTaskManager = new TimeSpentTaskManager(ombook, cid, manager);
        timeSpentTaskManager.syncAndStartService();
    }

    public synchronized void stopUploading() {
        if (timeSpentTaskManager != null) {
            timeSpentTaskManager.stopService();
            timeSpentTaskManager = null;
        }
    }

    public void completeOMBook(BaseActivity activity, Course course, Ombook ombook, OMbookManager manager, OMBookListener listener) {
        TaskExecutorQueue.getInstance().addTask(new CompleteOMBookRunnable(activity, course, ombook, manager, listener));
    }

    public void syncOfflineCourse(Ombook ombook, OMbookManager manager) {
        TaskExecutorQueue.getInstance().addTask(new ContentUpdateRunnable(ombook, null, manager));
    }
}
