/*
 * Receives loaded course schedules, and also carries the shared base listener callbacks and the
 * not-found callback from BaseNotFoundLitener.
 */
package com.galdavia.lms.home.listener;

import androidx.annotation.NonNull;

import com.galdavia.lms.base.listener.BaseListener;
import com.galdavia.lms.base.listener.BaseNotFoundLitener;
import com.galdavia.lms.db.Courseschedule;

import java.util.List;

public interface CourseScheduleListener extends BaseListener, BaseNotFoundLitener {
    void onSuccessSchedule(@NonNull List<Courseschedule> courseschedules);
}
