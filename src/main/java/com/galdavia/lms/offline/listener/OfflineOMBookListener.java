/*
 * Actions on a book chapter kept for offline use: download it, delete it, and signal that a delete
 * has finished.
 */
package com.galdavia.lms.offline.listener;

import com.galdavia.lms.db.Ombookchapter;

public interface OfflineOMBookListener {
    void downloadChapter(Ombookchapter ombookchapter);

    void deleteChapter(Ombookchapter ombookchapter);

    void onSuccessDeleteChapter();
}
