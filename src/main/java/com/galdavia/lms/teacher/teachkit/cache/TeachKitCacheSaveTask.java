/*
 * Runnable that saves a teach kit detail response through TeachKitCacheManager and then reports
 * success. If saving or the success callback throws, it reports onErrorCacheTeachKits instead. All
 * three fields must be set before run.
 */
package com.galdavia.lms.teacher.teachkit.cache;

import com.galdavia.lms.teacher.teachkit.listener.TeachKitCacheListener;
import com.galdavia.network.model.response.teacher.TTeachkitDetailResponse;

class TeachKitCacheSaveTask implements Runnable {

    TeachKitCacheManager teachKitCacheManager;

    TeachKitCacheListener delegate;

    TTeachkitDetailResponse response;

    @Override
    public void run() {
        try {
            teachKitCacheManager.saveTeachkitPages(response);
            delegate.onSuccessSaveTeachKits();
        } catch (Exception e) {
            delegate.onErrorCacheTeachKits();
        }
    }
}
