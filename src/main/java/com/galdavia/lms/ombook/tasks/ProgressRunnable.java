/*
 * Recomputes a course's progress from its books' chapter states and saves it on the book,
 * pack-course and course records. updateProgress walks either the pack's courses or the course's
 * books and creates an OMbookManager for each. It gets each book's percentage from
 * getOMBookProgress, sums these values and averages them by a rule that depends on the course
 * type. The result is written to the course unless the course already stands at 100.
 * CompleteOMBookRunnable calls updateProgress from its run method.
 */
package com.galdavia.lms.ombook.tasks;

import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.ChapterLockType;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Ombook;
import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.db.PackCourse;
import com.galdavia.lms.home.manager.CourseDetailManager;
import com.galdavia.lms.home.manager.CourseManager;
import com.galdavia.lms.ombook.manager.OMbookManager;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.IPreferenceConstants;

import java.util.List;

public class ProgressRunnable {

    /**
     * Course progress value that is never overwritten once reached.
     */
    private static final int CANT_COMPLETE_A_COURSE_UNLESS_IT_IS_COMPLETED = 100;

    protected final OMbookManager oMbookManager;
    protected final Course course;
    protected final BaseActivity activity;
    protected final Ombook ombook;

    protected ProgressRunnable() {
        activity = null;
        oMbookManager = null;
        course = null;
        ombook = null;
    }


    /**
     * Returns -2 when the manager has no book and -1 when the book has no chapters. Otherwise it
     * returns the share of chapters whose lock type is COMPLETED, truncated to a whole percent: 2
     * of 3 gives 66. A book already at COMPLETED_PROGRESS keeps that value without recounting.
     * Otherwise the computed value is saved on the book, with a completion time when it reaches
     * COMPLETED_PROGRESS.
     */
    private int getOMBookProgress(OMbookManager omBookManagerL) {
        Ombook ombookL = omBookManagerL.getOmbook();
        int progress = -2;
        if (ombookL == null) {
            return progress;
        }

        List<Ombookchapter> omBookChapters = omBookManagerL.getOmbookChapters();

        progress = -1;
        if (omBookChapters != null && omBookChapters.size() > 0) {

            int count = 0;

            for (Ombookchapter omBookChapter : omBookChapters) {
                if (omBookChapter.getLocktype() == ChapterLockType.COMPLETED.getType()) {
                    count += 1;
                }
            }
            progress = (int) (((double) count / (double) omBookChapters.size()) * 100);

            if (ombookL.getProgress() == IPreferenceConstants.COMPLETED_PROGRESS) {
                return IPreferenceConstants.COMPLETED_PROGRESS;
            }

            ombookL.setProgress(progress);
            if (progress == IPreferenceConstants.COMPLETED_PROGRESS) {
                ombookL.setCompleted_on(DateTimeUtil.getCurrentUTCTimeInMilliSecond());
            }

            ombookL.save();

        }
        return progress;
    }

    public void updateProgress() {
        int progressValue = 0;
        if (course.ispackcourse()) {

            // True when the previous pack course in list order is complete. It sets lock to 0 on
            // the pack course right after that one.
            Boolean pre_completed = false;

            CourseDetailManager courseDetailManagerL = new CourseDetailManager(activity, course, null);
            List<PackCourse> packCourseList = courseDetailManagerL.getPackCoursesList();

            for (PackCourse packCourse : packCourseList) {
                OMbookManager omBookManagerL = new OMbookManager(activity, course.getCourseid(),
                        course.getGradeid(), packCourse.getOmbook_id(), packCourse.getSubcourseid(),
                        0, null);
                int progress = getOMBookProgress(omBookManagerL);

                packCourse.setProgress(progress);

                if (pre_completed) {
                    packCourse.setLock(0);
                }

                packCourse.save();

                if (progress == IPreferenceConstants.COMPLETED_PROGRESS) {
                    pre_completed = true;
                } else {
                    pre_completed = false;
                }

                progressValue += progress;
            }


            double packCourseProgess = 0.0;
            // Limited packs divide by the larger of activated and numberofcourses: a sum of 250
            // with 2 activated and 5 courses gives 50. Other packs divide by the number of pack
            // courses.
            if (course.getLimited() == 1) {
                if (course.getActivated() > course.getNumberofcourses()) {
                    packCourseProgess = progressValue / (double) course.getActivated();
                } else {
                    packCourseProgess = progressValue / (double) course.getNumberofcourses();
                }
            } else {
                packCourseProgess = progressValue / (double) packCourseList.size();
            }

            progressValue = (int) (packCourseProgess);

            // Once the course stands at 100 it is left as is, so a later recount can't lower it.
            if (CANT_COMPLETE_A_COURSE_UNLESS_IT_IS_COMPLETED != course.getProgress()) {
                course.setProgress(progressValue);
                if (progressValue == IPreferenceConstants.COMPLETED_PROGRESS) {
                    course.setCoursecompletedtimestamp(DateTimeUtil.getCurrentUTCTimeInMilliSecond());
                }

                course.save();
            }
        } else {

            List<Ombook> omBookList = oMbookManager.getOmBookList();

            for (Ombook ombookL : omBookList) {

                OMbookManager omBookManagerL = new OMbookManager(activity, course.getCourseid(),
                        course.getGradeid(), ombookL.getOmbookid(), ombookL.getSub_course_id(),
                        0, null);

                int progress = getOMBookProgress(omBookManagerL);

                progressValue += progress;

            }

            // When selectoneombook is set, the sum is used as is. Otherwise it is averaged, so
            // books at 50 and 100 give 75, and an empty list gives NaN, which casts to 0.
            if (!course.getSelectoneombook()) {
                double cp = progressValue / (double) omBookList.size();
                progressValue = (int) (cp);
            }

            if (CANT_COMPLETE_A_COURSE_UNLESS_IT_IS_COMPLETED != course.getProgress()) {
                course.setProgress(progressValue);
                if (progressValue == IPreferenceConstants.COMPLETED_PROGRESS) {
                    course.setCoursecompletedtimestamp(DateTimeUtil.getCurrentUTCTimeInMilliSecond());
                }
                course.save();
            }

        }

    }

    /**
     * The book and course are taken as returned by OMbookManager.getOmBook and
     * CourseManager.getCourse rather than as passed in.
     */
    public ProgressRunnable(BaseActivity activity, Course course, Ombook ombook, OMbookManager oMbookManager) {
        this.activity = activity;
        this.oMbookManager = oMbookManager;
        this.ombook = OMbookManager.getOmBook(ombook);

        this.course = CourseManager.getCourse(course);
    }
}
