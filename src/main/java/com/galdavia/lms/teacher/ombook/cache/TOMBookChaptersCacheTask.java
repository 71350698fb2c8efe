/*
 * Reads the full chapter list through the manager and delivers it to onSuccessCacheOMBookChapters
 * on the handler's thread. Any exception from the query or the post leads to onDBError instead,
 * when a handler is set. delegate, handler and manager must be assigned before run.
 */
package com.galdavia.lms.teacher.ombook.cache;

import android.os.Handler;

import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.teacher.ombook.TOMBookCacheListener;
import com.galdavia.lms.teacher.teachkit.cache.TOMBookViewCacheManager;

import java.util.List;

public class TOMBookChaptersCacheTask implements Runnable {

    public TOMBookCacheListener delegate;

    public Handler handler;

    public TOMBookViewCacheManager manager;

    @Override
    public void run() {

        try {
            final List<Ombookchapter> omBookChapter = manager.getOmbookChapters();
            // The list is captured as a final local so the posted Runnable can hand it over after
            // run returns.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.onSuccessCacheOMBookChapters(omBookChapter);
                }
            });
        }

        catch (Exception e) {
            // With a null handler the failure is swallowed and the delegate never hears back.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onDBError();

                    }
                });
            }
        }
    }
}
