/*
 * Fetches the book list from the list cache manager and posts it to onSuccessCacheOMBooks on the
 * handler's thread. It does the same work as the list task, despite its name. A failure posts
 * onDBError instead, but only when a handler is set.
 */
package com.galdavia.lms.teacher.ombook.cache;

import android.os.Handler;

import com.galdavia.lms.teacher.ombook.TOMBookCacheListener;
import com.galdavia.lms.teacher.teachkit.cache.TOMBookListCacheManager;

import java.util.List;

public class TOMBookPagesCacheTask implements Runnable {

    public TOMBookCacheListener delegate;

    public Handler handler;

    public TOMBookListCacheManager manager;

    @Override
    public void run() {

        try {
            // Raw List, so its element type is passed through unchecked.
            final List ombooks  = manager.getOMBooks();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.onSuccessCacheOMBooks(ombooks);
                }
            });
        }

        catch (Exception e) {
            // If handler is null, the exception is dropped and the delegate gets no callback.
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
