/*
 * Reads every page through the view cache manager and hands the list to the delegate's
 * chapter-pages callback on the handler's thread. Any exception posts onDBError instead, when a
 * handler exists. delegate, handler and manager must be set before run.
 */
package com.galdavia.lms.teacher.ombook.cache;

import android.os.Handler;

import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.teacher.ombook.TOMBookViewCacheListener;
import com.galdavia.lms.teacher.teachkit.cache.TOMBookViewCacheManager;

import java.util.List;

public class TOMBookViewCacheTask implements Runnable {

    public TOMBookViewCacheListener delegate;

    public Handler handler;

    public TOMBookViewCacheManager manager;

    @Override
    public void run() {

        try {
            // Unlike the chapter-pages task, this call takes no chapter id and no skip count.
            final List<Ombookpage> pages  = manager.getOMBookPages();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.onSuccessCacheOMBookChapterPages(pages);

                }
            });
        }

        catch (Exception e) {
            // With a null handler the failure produces no callback.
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
