/*
 * Receives a page of notification entries, typed as Course, together with the next page number.
 */
package com.galdavia.lms.home.listener;

import androidx.annotation.NonNull;

import com.galdavia.lms.base.listener.BaseListener;
import com.galdavia.lms.db.Course;

import java.util.List;

public interface NotificationListener extends BaseListener {
    void onSuccess(@NonNull List<Course> notificationList, int nxtPage);
}
