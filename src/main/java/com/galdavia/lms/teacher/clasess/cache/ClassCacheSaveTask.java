/*
 * Saves one class response through the cache manager and reports the outcome to the listener; set
 * all three public fields before calling run.
 */
package com.galdavia.lms.teacher.clasess.cache;

import com.galdavia.lms.teacher.student.cache.ClassCacheManager;
import com.galdavia.lms.teacher.teachkit.listener.ClassCacheListener;
import com.galdavia.network.model.response.teacher.TClassResponse;

public class ClassCacheSaveTask implements Runnable {

    public ClassCacheListener delegate;
    public ClassCacheManager manager;

    public TClassResponse response;

    @Override
    public void run() {
        try {
            manager.saveClasss(response);
            delegate.onSuccessSaveClass();
        } catch (Exception e) {
            // Reached if either the save or the success callback throws.
            delegate.onErrorCacheClass();
        }
    }
}
