/*
 * Loads the SearchLandingItem list from TCourseManager.getSearchLandingData off the main thread.
 * onPreExecute creates the manager on the UI thread, and doInBackground queries it. onPostExecute
 * forwards the result to onSuccess unless the task was cancelled. Each instance builds its own
 * manager.
 */
package com.galdavia.lms.teacher.home.tasks

import android.os.AsyncTask

import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.teacher.home.data.SearchLandingItem
import com.galdavia.lms.teacher.home.listeners.TSearchLandingListenr
import com.galdavia.lms.teacher.home.manger.TCourseManager

class TSearchLandingTask(
    val activity: BaseActivity, val listener: TSearchLandingListenr
) : AsyncTask<String, Void, List<SearchLandingItem>>() {

    private var tcourseManager: TCourseManager? = null

    override fun onPreExecute() {
        super.onPreExecute()
        tcourseManager = TCourseManager(activity, null, null)
    }

    override fun doInBackground(vararg params: String?): List<SearchLandingItem>? {
        return tcourseManager?.getSearchLandingData()
    }

    override fun onPostExecute(result: List<SearchLandingItem>) {
        super.onPostExecute(result)
        if (isCancelled) return

        listener.onSuccess(result)
    }
}
