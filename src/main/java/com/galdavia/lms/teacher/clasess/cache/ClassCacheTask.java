/*
 * Reads the cached batch classes from the manager and passes the list to the listener, or reports
 * an error if the read throws; set delegate and manager before calling run.
 */
package com.galdavia.lms.teacher.clasess.cache;

import com.galdavia.lms.db.teacher.TBatchClass;
import com.galdavia.lms.teacher.student.cache.ClassCacheManager;
import com.galdavia.lms.teacher.teachkit.listener.ClassCacheListener;

import java.util.List;

public class ClassCacheTask implements Runnable {
    public ClassCacheListener delegate;

    public ClassCacheManager manager;

    @Override
    public void run() {
        try {
            List<TBatchClass> classes = manager.getBatchClass();
            delegate.onSuccessCacheClass(classes);
        } catch (Exception e) {
            delegate.onErrorCacheClass();
        }
    }
}
