/*
 * Fetches a TCourse list from TCourseManager.getSearchSuggestionCourseData off the main thread.
 * onPreExecute builds the manager on the UI thread, and doInBackground queries it. onPostExecute
 * then passes the list to onSuccessTCourseSuggestionTitle on the UI thread, unless the task was
 * cancelled. Each task instance builds and uses its own manager.
 */
package com.galdavia.lms.teacher.home.tasks

import android.os.AsyncTask

import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.db.teacher.TCourse
import com.galdavia.lms.teacher.home.listeners.TSearchLandingListenr
import com.galdavia.lms.teacher.home.manger.TCourseManager

import java.util.ArrayList

class TGetSearchSuggestionCourseTaskTask(
    private val activity: BaseActivity, val listener: TSearchLandingListenr
) : AsyncTask<String, Int, ArrayList<TCourse>>() {
    private var tcourseManager: TCourseManager? = null

    override fun onPreExecute() {
        super.onPreExecute()
        tcourseManager = TCourseManager(activity, null, null)
    }

    override fun doInBackground(vararg params: String?): ArrayList<TCourse>? {
        return tcourseManager?.getSearchSuggestionCourseData()
    }

    override fun onPostExecute(result: ArrayList<TCourse>) {
        super.onPostExecute(result)
        if (isCancelled) return
        listener.onSuccessTCourseSuggestionTitle(result)
    }
}
