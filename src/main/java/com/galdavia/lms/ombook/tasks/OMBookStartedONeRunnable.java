/*
 * Records the first time a course is opened. When the course's progress is still -1, it stamps the
 * book's first access time, moves the course to progress 0 and saves both. Later runs see progress
 * 0 or more and do nothing.
 */
package com.galdavia.lms.ombook.tasks;

import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Ombook;
import com.galdavia.lms.home.manager.CourseManager;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;

public final class OMBookStartedONeRunnable implements Runnable {
    private final Ombook ombook;
    private final Course course;

    private OMBookStartedONeRunnable() {
        ombook = null;
        this.course = null;

    }

    public OMBookStartedONeRunnable(Ombook ombook, Course course) {
        this.ombook = ombook;
        // The course is taken as returned by CourseManager.getCourse, and run checks progress on
        // that copy.
        this.course = CourseManager.getCourse(course);

    }

    @Override
    public void run() {
        if (course != null && course.getProgress() == -1 && ombook != null) {

            ombook.setFirst_access_timestamp(DateTimeUtil.getCurrentUTCTimeInMilliSecond());
            ombook.save();
            course.setProgress(0);
            course.save();
            SMALog.d("course and ombook started on " + ombook.getFirst_access_timestamp());
            SMALog.d(course.toString());
        }
    }
}
