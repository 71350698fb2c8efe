/*
 * Wraps two tasks that share one activity and listener: init loads the teachkit list for a query,
 * and delete removes one teachkit's files, with each task reporting back to that listener.
 */
package com.galdavia.lms.offline.manager

import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.offline.tasks.OfflineCourseListTask
import com.galdavia.lms.offline.tasks.OfflineDeleteFilesTask
import com.galdavia.lms.teacher.batches.TBatchListener.TTeachKitListener

class OfflineCourseListManager(private var activity: BaseActivity, private var listener: TTeachKitListener) {

    fun delete(teachkitId: Int) {
        OfflineDeleteFilesTask(activity, teachkitId, listener).execute()
    }

    fun init(queryString: String?) {
        OfflineCourseListTask(activity, queryString, listener).execute()
    }
}
