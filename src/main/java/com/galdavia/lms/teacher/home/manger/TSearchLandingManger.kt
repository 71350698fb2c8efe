/*
 * Starts one of two AsyncTasks, and each reports back through the shared listener. A new task is
 * built on every call because an AsyncTask instance can execute only once.
 */
package com.galdavia.lms.teacher.home.manger

import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.teacher.home.listeners.TSearchLandingListenr
import com.galdavia.lms.teacher.home.tasks.TGetSearchSuggestionCourseTaskTask
import com.galdavia.lms.teacher.home.tasks.TSearchLandingTask

class TSearchLandingManger(val activity: BaseActivity, val listner: TSearchLandingListenr) {


    fun getSearchLanding() {
        TSearchLandingTask(activity, listner).execute()
    }

    fun getSearchSuggestionCourse() {
        TGetSearchSuggestionCourseTaskTask(activity, listner).execute()
    }

}
