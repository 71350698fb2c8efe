/*
 * Uploads offline course data for every OMbook that OMbookManager reports as pending. For each
 * book it builds an OMbookManager from that book's ids and runs a ContentUpdateRunnable on this
 * IntentService's worker thread, one book at a time. If one book throws, the error is logged and
 * the loop moves on to the next.
 */
package com.galdavia.lms.ombook.service

import android.app.IntentService
import android.content.Intent

import com.galdavia.lms.ombook.manager.OMbookManager
import com.galdavia.lms.ombook.tasks.ContentUpdateRunnable
import com.galdavia.util.SMALog

class UploadUserOfflineCourseDataService : IntentService("UploadUserOfflineCourseDataService") {

    override fun onHandleIntent(intent: Intent?) {
        val oMbooks = OMbookManager.getPendingUploadOMBook(this)
        for (ombook in oMbooks) {
            try {
                // The manager is created per book, so no state carries over from one upload to the
                // next.
                val manager = OMbookManager(ombook.courseid, ombook.gradeid, ombook.ombookid, ombook.sub_course_id)
                val runnable = ContentUpdateRunnable(ombook, null, manager)
                val thread = Thread(runnable)
                // Runs synchronously on the service's worker thread
                thread.run()
            } catch (e: Exception) {
                SMALog.e(e)
            }
        }
    }
}
