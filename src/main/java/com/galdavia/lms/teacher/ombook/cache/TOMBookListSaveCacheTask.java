/*
 * Writes a teacher book list response through TOMBookListCacheManager.saveOMBokList, then tells
 * the delegate on the Handler's thread. A true result calls onSuccessSaveOMbook; a false result or
 * any exception calls onDBError. The caller sets the fields directly before run.
 */
package com.galdavia.lms.teacher.ombook.cache;

import android.os.Handler;

import com.galdavia.lms.teacher.ombook.TOMBookCacheListener;
import com.galdavia.lms.teacher.teachkit.cache.TOMBookListCacheManager;
import com.galdavia.network.model.response.teacher.TOMBookListResponse;

public class TOMBookListSaveCacheTask implements Runnable {

    public TOMBookCacheListener delegate;

    public Handler handler;

    public TOMBookListCacheManager manager;

    public TOMBookListResponse response;

    @Override
    public void run() {
        boolean saved;
        try {
            saved = manager.saveOMBokList(response);
        } catch (Exception e) {
            saved = false;
        }
        final boolean success = saved;
        // Without a handler the result is dropped; delegate is only read inside the posted
        // Runnable.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        delegate.onSuccessSaveOMbook();
                    } else {
                        delegate.onDBError();
                    }
                }
            });
        }
    }
}
