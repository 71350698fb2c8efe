/*
 * Runs as an IntentService, which handles intents one at a time on a worker thread. For each
 * intent it syncs every Ombook row flagged as offline content needing upload, through
 * TimeSpendManager with a fresh OMbookManager per book. A static running flag, cleared only in
 * onDestroy, makes later intents return at once until the service is destroyed.
 */
package com.galdavia.lms.base;

import android.app.IntentService;
import android.content.Intent;

import com.galdavia.lms.db.Ombook;
import com.galdavia.lms.ombook.manager.OMbookManager;
import com.galdavia.lms.ombook.manager.TimeSpendManager;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.util.List;

public class SyncCourseDataService extends IntentService {

    private static boolean running;

    public SyncCourseDataService() {
        super("SyncCourseDataService");
    }

    private synchronized void syncData() {

        if (running) return;

        try {
            running = true;

            if (!AppUtil.isNetworkAvailable(SyncCourseDataService.this)) {
                SMALog.d("SyncCourseDataService network not available");
                return;
            }

            // Only rows with both offlinecontent and needupload equal to 1 are synced.
            List<Ombook> offlineCourses = SugarRecord.find(Ombook.class, "offlinecontent = 1 and needupload = 1");
            if (offlineCourses.size() == 0) {
                SMALog.d("  new offline Ombook founds size " + offlineCourses.size());
                return;
            }

            for (Ombook ombook : offlineCourses) {
                OMbookManager manager = new OMbookManager(ombook.getCourseid(), ombook.getGradeid(), ombook.getOmbookid(), ombook.getSub_course_id());
                TimeSpendManager.getInstance().syncOfflineCourse(ombook, manager);

            }
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
        }
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        syncData();
    }
}
