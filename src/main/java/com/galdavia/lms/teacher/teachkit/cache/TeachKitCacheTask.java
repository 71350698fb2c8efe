/*
 * Runnable that asks TeachKitCacheManager for the cached pages, passing hideInstruction through,
 * and hands them to the delegate. An exception from loading or from the success callback becomes
 * onErrorCacheTeachKits.
 */
package com.galdavia.lms.teacher.teachkit.cache;

import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.teacher.teachkit.listener.TeachKitCacheListener;

import java.util.List;

class TeachKitCacheTask implements Runnable {

    TeachKitCacheManager teachKitCacheManager;

    TeachKitCacheListener delegate;

    boolean hideInstruction;

    @Override
    public void run() {
        try {
            List<Ombookpage> pages = teachKitCacheManager.getTeachKitPages(hideInstruction);
            delegate.onSuccessCacheTeachKits(pages);
        } catch (Exception e) {
            delegate.onErrorCacheTeachKits();
        }
    }
}
