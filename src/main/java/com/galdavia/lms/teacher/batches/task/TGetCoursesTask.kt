/*
 * Runs getTeachKits on a background thread and passes the resulting list to the listener's
 * onDBSuccess, along with the isSearch flag given at construction.
 */
package com.galdavia.lms.teacher.batches.task

import android.os.AsyncTask
import com.galdavia.lms.db.teacher.TBatchTeachkit
import com.galdavia.lms.teacher.batches.manager.TTeackitListingManager

class TGetCoursesTask(private val tcourseManager: TTeackitListingManager, val isSearch: Boolean, val tGetCourseListener: TGetTopicSubtopicListener) : AsyncTask<String, Int, List<TBatchTeachkit>>() {


    override fun doInBackground(vararg params: String?): List<TBatchTeachkit> {

        return tcourseManager.getTeachKits()
    }

    override fun onPostExecute(result: List<TBatchTeachkit>) {
        super.onPostExecute(result)
        // A cancelled task never reports its result, and this class never calls onDBError.
        if (isCancelled) {
            return
        }
        tGetCourseListener.onDBSuccess(result, isSearch)

    }



}
