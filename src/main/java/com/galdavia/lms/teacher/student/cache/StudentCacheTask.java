/*
 * Loads the cached batch students from the manager and hands the list to the listener; any
 * exception while loading or delivering the list goes to onErrorCacheTeachKits instead.
 */
package com.galdavia.lms.teacher.student.cache;

import com.galdavia.lms.db.teacher.TBatchStudent;
import com.galdavia.lms.teacher.teachkit.listener.StudentCacheListener;

import java.util.List;

class StudentCacheTask implements Runnable {

    StudentCacheManager manager;

    StudentCacheListener delegate;

    @Override
    public void run() {
        try {
            List<TBatchStudent> tBatchStudentList = manager.getBatchSTudents();
            delegate.onSuccessCacheStudent(tBatchStudentList);
        } catch (Exception e) {
            delegate.onErrorCacheTeachKits();
        }
    }
}
