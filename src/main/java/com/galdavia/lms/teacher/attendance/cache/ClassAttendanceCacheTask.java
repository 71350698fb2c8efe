/*
 * Loads the cached batch attendance list from the manager and hands it to the delegate's success
 * callback. Any exception from the load or the callback is reported through the same error
 * callback the save task uses. Both fields must be set before run().
 */
package com.galdavia.lms.teacher.attendance.cache;

import com.galdavia.lms.db.teacher.TBatchClassAttendance;
import com.galdavia.lms.teacher.student.cache.ClassAttendanceCacheManager;
import com.galdavia.lms.teacher.teachkit.listener.ClassAttendanceCacheListener;

import java.util.List;

public class ClassAttendanceCacheTask implements Runnable {

    public ClassAttendanceCacheManager manager;
    public ClassAttendanceCacheListener delegate;

    @Override
    public void run() {
        try {
            List<TBatchClassAttendance> list = manager.getBatchClassAttendance();
            delegate.onSuccessCacheClassAttendance(list);
        } catch (Exception e) {
            delegate.onErrorCacheClassAttendance();
        }
    }
}
