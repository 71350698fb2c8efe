/*
 * Receives a page of courses with the next page number, and also inherits the schedule, base and
 * not-found callbacks.
 */
package com.galdavia.lms.home.listener;

import androidx.annotation.NonNull;

import com.galdavia.lms.base.listener.BaseListener;
import com.galdavia.lms.db.Course;

import java.util.List;

public interface CourseListener extends BaseListener, CourseScheduleListener {
    void onSuccess(@NonNull List<Course> courseList, int nxtPage);
}
