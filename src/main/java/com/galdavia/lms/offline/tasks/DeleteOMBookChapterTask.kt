/*
 * Deletes one offline book chapter on a background thread and then tells the delegate. The
 * background step bails out with false if the task was cancelled or if the chapter or activity is
 * missing. Otherwise it asks the chapter to delete its offline copy.
 */
package com.galdavia.lms.offline.tasks

import android.os.AsyncTask

import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.db.Ombookchapter
import com.galdavia.lms.offline.listener.OfflineOMBookListener

class DeleteOMBookChapterTask(private val activity: BaseActivity?, val chapter: Ombookchapter?, val delegate: OfflineOMBookListener) : AsyncTask<String, Int, Boolean>() {

     override fun doInBackground(vararg params: String?): Boolean {

        // Checked first so a task cancelled before it started does no deletion work.
        if (isCancelled)
            return false


        if (chapter == null || activity == null)
            return false

        chapter!!.deleteOfflineChapter(activity!!)

        return true
    }

    override fun onPostExecute(aBoolean: Boolean?) {
        super.onPostExecute(aBoolean)

        // A cancelled task never reaches the delegate, even if the deletion already ran.
        if (isCancelled)
            return

        if (activity == null)
            return

        // The delegate hears success whenever the task was not cancelled and an activity exists,
        // whatever doInBackground returned.
        if(delegate != null)
        {
            delegate.onSuccessDeleteChapter()
        }
    }
}
