/*
 * Loads the course list from the local cache on whichever thread runs this task, then posts either
 * the data or the error to the handler's thread. needAPICall goes unchanged to whichever callback
 * runs.
 */
package com.galdavia.lms.teacher.home.cache;

import android.os.Handler;

import com.galdavia.lms.teacher.home.listeners.TCourseListCacheListener;
import com.galdavia.lms.teacher.home.manger.TCourseManager;
import com.galdavia.lms.teacher.teachkit.cache.TCourseListCacheManager;

public class TCourseListCacheTask implements Runnable {
    public Handler handler;
    public TCourseListCacheManager manager;
    public TCourseListCacheListener delegate;
    public boolean exactSearch;
    public String searchString;
    public boolean needAPICall;

    @Override
    public void run() {
        try {
            TCourseManager.MyCoursesData data = manager.getCourses(searchString, exactSearch);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.onDBSuccess(data, needAPICall);
                }
            });

        } catch (Exception e) {
            // If handler is null, the post in the try block also throws; this check then lets the
            // task end without any callback.
            if (handler != null)
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onDBError(needAPICall);
                    }
                });
        }
    }
}
