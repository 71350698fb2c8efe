/*
 * Reads the batch students from the log manager and passes them to the student listener, or calls
 * its teach-kit error callback if the read throws; set both fields before calling run.
 */
package com.galdavia.lms.teacher.logs.cache;

import com.galdavia.lms.db.teacher.TBatchStudent;
import com.galdavia.lms.teacher.student.cache.TLogManager;
import com.galdavia.lms.teacher.teachkit.listener.StudentCacheListener;

import java.util.List;

class GetLogTask implements Runnable {

    TLogManager manager;
    StudentCacheListener delegate;

    @Override
    public void run() {
        try {
            List<TBatchStudent> batchSTudents = manager.getBatchSTudents();
            delegate.onSuccessCacheStudent(batchSTudents);
        } catch (Exception e) {
            delegate.onErrorCacheTeachKits();
        }
    }
}
