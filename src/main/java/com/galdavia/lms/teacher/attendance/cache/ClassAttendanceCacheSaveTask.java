/*
 * Saves a class-attendance response through the cache manager, then calls the delegate's
 * save-success callback. If the save or that callback throws, the delegate's cache error callback
 * runs instead. The three public fields must be set before run().
 */
package com.galdavia.lms.teacher.attendance.cache;

import com.galdavia.lms.teacher.student.cache.ClassAttendanceCacheManager;
import com.galdavia.lms.teacher.teachkit.listener.ClassAttendanceCacheListener;
import com.galdavia.network.model.response.teacher.TClassAttendanceResponse;

public class ClassAttendanceCacheSaveTask implements Runnable {

    public TClassAttendanceResponse response;
    public ClassAttendanceCacheManager cacheManager;
    public ClassAttendanceCacheListener delegate;

    @Override
    public void run() {
        try {
            // A failure here skips the success callback entirely.
            cacheManager.saveClasssAttendance(response);
            delegate.onSuccessSaveClassAttendance();
        } catch (Exception e) {
            delegate.onErrorCacheClassAttendance();
        }
    }
}
