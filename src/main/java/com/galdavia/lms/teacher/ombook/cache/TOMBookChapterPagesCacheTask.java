/*
 * Loads one chapter and its pages through the manager, then reports the result on the handler's
 * thread. run first looks up the chapter by cid, then asks for that chapter's pages, passing skip
 * along. It posts the list to onSuccessCacheOMBookChapterPages. Any exception posts onDBError
 * instead. All public fields must be set before run is called.
 */
package com.galdavia.lms.teacher.ombook.cache;

import android.os.Handler;

import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.teacher.ombook.TOMBookViewCacheListener;
import com.galdavia.lms.teacher.teachkit.cache.TOMBookViewCacheManager;

import java.util.List;

public class TOMBookChapterPagesCacheTask implements Runnable {

    public TOMBookViewCacheListener delegate;

    public Handler handler;

    public TOMBookViewCacheManager manager;

    public String cid;
    public int skip;

    @Override
    public void run() {

        try {
            // The chapter must be loaded first because the page query takes the chapter object,
            // not the cid.
            final Ombookchapter ombookchapter = manager.getOmBookChapter(cid);
            final List<Ombookpage> pages  = manager.getOmbookChapterPages(ombookchapter, skip);

            // The callback is posted so that the delegate runs on the handler's looper thread, not
            // on the thread running this task.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.onSuccessCacheOMBookChapterPages(pages);
                }
            });
        }

        catch (Exception e) {
            // If handler is null, the success post throws, the exception lands here, and nothing
            // is reported to the delegate.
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
