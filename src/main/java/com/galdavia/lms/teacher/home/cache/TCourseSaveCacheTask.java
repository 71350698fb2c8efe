/*
 * Saves a teacher's course list response through TCourseListCacheManager and reports the outcome
 * on the thread of the given Handler. The public fields must be set before run. A save that
 * returns false or throws becomes onDBError(false); a successful one becomes onSaved.
 */
package com.galdavia.lms.teacher.home.cache;

import android.os.Handler;

import com.galdavia.lms.teacher.home.listeners.TCourseListCacheListener;
import com.galdavia.lms.teacher.teachkit.cache.TCourseListCacheManager;
import com.galdavia.network.model.response.teacher.TMyCoursesResponse;

public class TCourseSaveCacheTask implements Runnable {
    public Handler handler;
    public TCourseListCacheManager manager;
    public TCourseListCacheListener delegate;
    public TMyCoursesResponse response;

    @Override
    public void run() {
        boolean saved;
        try {
            saved = manager.saveCourse(response);
        } catch (Exception e) {
            saved = false;
        }
        final boolean success = saved;
        // With no handler, the save still happens but the delegate is never told.
        if (handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        delegate.onSaved();
                    } else {
                        delegate.onDBError(false);
                    }
                }
            });
    }
}
