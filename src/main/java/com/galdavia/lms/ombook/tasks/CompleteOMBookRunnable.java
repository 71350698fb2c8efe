/*
 * Runs when a book is finished. It recalculates and saves progress through the inherited
 * updateProgress, then stamps and saves the book's last access time. It queues a
 * ContentUpdateRunnable with no chapter id, so every chapter is uploaded, and finally notifies the
 * listener.
 */
package com.galdavia.lms.ombook.tasks;

import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Ombook;
import com.galdavia.lms.ombook.listener.OMBookListener;
import com.galdavia.lms.ombook.manager.OMbookManager;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;

public class CompleteOMBookRunnable extends ProgressRunnable implements Runnable {

    private final OMBookListener listener;

    private CompleteOMBookRunnable() {
        listener = null;
    }

    @Override
    public void run() {
        try {
            // Runs first so that progress and completion timestamps are saved before the queued
            // upload reads the book.
            updateProgress();

            ombook.setLast_access_timestamp(DateTimeUtil.getCurrentUTCTimeInMilliSecond());
            ombook.save();

            SMALog.d("OmbookResponse.StudentData.LastAccess" + " " + " saved ");

            ContentUpdateRunnable contentUpdateRunnable = new ContentUpdateRunnable(ombook, null, oMbookManager);
            TaskExecutorQueue.getInstance().addTask(contentUpdateRunnable);

            if (listener != null) {
                listener.onCourseComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e("Exception" + this.toString(), e);

        }
    }

    public CompleteOMBookRunnable(BaseActivity activity, Course course, Ombook ombook, OMbookManager oMbookManager, OMBookListener listener) {
        super(activity, course, ombook, oMbookManager);
        this.listener = listener;
    }
}
