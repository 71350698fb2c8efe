/*
 * Adds reading time to a chapter's time record, optionally marks the chapter complete, links the
 * record to its book's ids and saves it. The database work runs inside one lock: read the record,
 * change it, save it, record the last page opened, flag the book for upload, then maybe reload the
 * listener and call updateProgress. The course, book and manager passed to the superclass
 * constructor are used throughout. When the immediate flag is set, a ContentUpdateRunnable for the
 * same chapter is queued after the lock is released.
 */
package com.galdavia.lms.ombook.tasks;

import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.CourseType;
import com.galdavia.lms.db.Chaptertimespend;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Ombook;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.ombook.listener.OMBookListener;
import com.galdavia.lms.ombook.manager.OMbookManager;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;

public class UpdateDBTimeSpendRunnable extends ProgressRunnable implements Runnable {
    protected final String cid;
    protected final long spendTime;
    protected final long serverSpendTime;
    protected final Ombookpage ombookpage;
    private final OMBookListener listener;
    private final boolean markAsComplete;
    private final boolean apiCallImidiate;

    @Override
    public void run() {
        try {
            // Locking on the Chaptertimespend class makes concurrent runs read, add to and save
            // the same record one at a time, so no increment is overwritten by a parallel save.
            synchronized (Chaptertimespend.class) {
                Chaptertimespend chaptertimespend = oMbookManager.getChaptertimespend(cid, true);

                if (markAsComplete && chaptertimespend != null) {
                    if (course.getGradetype() == CourseType.BLENDED.getType() && chaptertimespend.getLive_session() == 1) {
                        // a live session of a blended course is not marked complete here
                        if (chaptertimespend.getStart_timestamp() > 0) {
                            long lCurrentTimeStamps = chaptertimespend.getStart_timestamp();
                            long lCurrentDateTime = DateTimeUtil.getCurrentLocalTimeInMilliSecond();
                            if (lCurrentTimeStamps < lCurrentDateTime) {
                            } else if (lCurrentTimeStamps > lCurrentDateTime) {
                            }
                        }
                    } else {
                        chaptertimespend.setCompleted(true);
                    }
                }
                // The sum is computed before the sentinel check but only written when spendTime is
                // not -1; e.g. a stored 120 with spendTime 30 is saved as 150, while spendTime -1
                // leaves 120.
                long lintTimeSpent = chaptertimespend.getTimespend();
                lintTimeSpent += spendTime;
                if (spendTime != -1L) {
                    chaptertimespend.setTimespend(lintTimeSpent);
                }
                // Server time replaces the stored value rather than adding to it; -1 means "leave
                // it unchanged".
                if (serverSpendTime != -1L) {
                    chaptertimespend.setServertimespend(serverSpendTime);
                }
                // The book's ids and the cid are written on every save, so the record always
                // carries the current book, course, grade and sub-course.
                chaptertimespend.setOmbookid(ombook.getOmbookid());
                chaptertimespend.setCourseid(ombook.getCourseid());
                chaptertimespend.setGradeid(ombook.getGradeid());
                chaptertimespend.setSubcourseid(ombook.getSub_course_id());
                chaptertimespend.setCid(cid);
                chaptertimespend.save();
                // The last-access page is only recorded when the caller supplied a page object.
                if (ombookpage != null) {
                    oMbookManager.updateLastAcces(cid, ombookpage.getPid());
                }
                if (ombook != null) {
                    // Setting needupload to 1 marks the book as having local changes still to
                    // send.
                    ombook.setNeedupload(1L);
                    ombook.save();
                }
                // The book is reloaded only when this run was meant to complete the chapter.
                if (listener != null && markAsComplete) {
                    listener.onReloadOMBook();
                }
                // Progress is recomputed when no server time came with the call or an immediate
                // API call is wanted, so a plain server-time sync skips it.
                if (serverSpendTime == -1L || apiCallImidiate) {
                    updateProgress();
                }
            }
            // Queuing the content update happens outside the synchronized block, so the class lock
            // is not held while the task is handed off.
            if (apiCallImidiate) {
                ContentUpdateRunnable fetchApiCalRunnable = new ContentUpdateRunnable(ombook, cid, oMbookManager);
                TaskExecutorQueue.getInstance().addTask(fetchApiCalRunnable);
                SMALog.d("saved onCompleteModule calling api " + apiCallImidiate);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e("Exception" + toString(), e);
        }
    }

    @Override
    public String toString() {
        return "UpdateDBTimeSpendRunnable{" +
                "cid='" + cid + '\'' +
                ", oMbookManager=" + oMbookManager +
                ", spendTime=" + spendTime +
                ", ombook=" + ombook +
                ", serverSpendTime=" + serverSpendTime +
                ", ombookpage=" + ombookpage +
                ", markAsComplete=" + markAsComplete +
                '}';
    }

    /**
     * Assigns a default to every final field, as Java requires; being private, it can only be
     * called from inside this class.
     */
    private UpdateDBTimeSpendRunnable(){
        cid = null;
        spendTime = 0;
        serverSpendTime = 0;
        ombookpage = null;
        listener = null;
        markAsComplete = false;
        apiCallImidiate =false;
    }

    /**
     * The API flag becomes apiCallImidiate; -1 for spendTime or serverSpendTime tells run() to
     * skip that value.
     */
    public UpdateDBTimeSpendRunnable(BaseActivity activity, String cid, Course course, Ombook ombook, long spendTime, final long serverSpendTime, OMbookManager
            manager, Ombookpage pageObject, boolean markAsComplete, boolean API, final OMBookListener listener) {
        super(activity, course, ombook, manager);
        this.cid = cid;
        this.spendTime = spendTime;
        this.serverSpendTime = serverSpendTime;
        this.ombookpage = pageObject;
        this.markAsComplete = markAsComplete;
        this.apiCallImidiate = API;
        this.listener = listener;
    }
}
