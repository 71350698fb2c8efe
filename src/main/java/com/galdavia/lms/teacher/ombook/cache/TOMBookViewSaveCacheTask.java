/*
 * Stores a single book view's OmbookResponse through saveOMBookResponse and passes the result to
 * TOMBookCacheListener through the Handler. An exception from the manager is reported as
 * onDBError, the same as a false return.
 */
package com.galdavia.lms.teacher.ombook.cache;

import android.os.Handler;

import com.galdavia.lms.teacher.ombook.TOMBookCacheListener;
import com.galdavia.lms.teacher.teachkit.cache.TOMBookViewCacheManager;
import com.galdavia.network.model.response.OmbookResponse;

public class TOMBookViewSaveCacheTask implements Runnable {

    public TOMBookCacheListener delegate;

    public Handler handler;

    public TOMBookViewCacheManager manager;

    public OmbookResponse response;

    @Override
    public void run() {
        boolean saved;
        try {
            saved = manager.saveOMBookResponse(response);
        } catch (Exception e) {
            saved = false;
        }
        // Copied to a final local so the posted Runnable can capture it.
        final boolean success = saved;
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
