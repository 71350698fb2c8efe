/*
 * Updates one student's attendance entry, passing the whole list along to the cache manager, then
 * tells the delegate it succeeded. If the update or the callback throws, onErrorClassAttendance
 * runs, a different error callback from the one the save and load tasks call. All four fields must
 * be set before run().
 */
package com.galdavia.lms.teacher.attendance.cache;

import com.galdavia.lms.db.teacher.TBatchClassAttendance;
import com.galdavia.lms.teacher.student.cache.ClassAttendanceCacheManager;
import com.galdavia.lms.teacher.teachkit.listener.ClassAttendanceCacheListener;

import java.util.List;

public class UpdateClassAttendanceCacheTask implements Runnable {
    public TBatchClassAttendance student;
    public List<TBatchClassAttendance> list;
    public ClassAttendanceCacheManager cacheManager;
    public ClassAttendanceCacheListener delegate;

    @Override
    public void run() {
        try {
            cacheManager.updateClassAttendance(student, list);
            delegate.onSuccessUpdateClassAttendance();
        } catch (Exception e) {
            delegate.onErrorClassAttendance();
        }
    }
}
