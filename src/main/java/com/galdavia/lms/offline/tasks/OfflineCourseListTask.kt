/*
 * Loads the offline teach kits matching a search string, totals their content size, and hands both
 * to a listener. The total is kept in the size field and filled in during the background step.
 * onPostExecute reads it after doInBackground has finished.
 */
package com.galdavia.lms.offline.tasks

import android.os.AsyncTask

import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.db.teacher.TTeachkit
import com.galdavia.lms.teacher.batches.TBatchListener.TTeachKitListener
import com.galdavia.lms.teacher.batches.manager.TTeackitListingManager

class OfflineCourseListTask(val activity: BaseActivity?, val searchString: String?, val listener: TTeachKitListener?) : AsyncTask<Void, Void, List<TTeachkit>>() {
    /**
     * Running total of contentsize over the loaded kits; starts at zero for each task instance.
     */
    var size: Long = 0

    override fun onPreExecute() {
        super.onPreExecute()
        activity?.showSDProgrss()
    }

    override fun doInBackground(vararg voids: Void): List<TTeachkit> {
        val offlineList : List<TTeachkit> = TTeackitListingManager.getOfflineTeachKits(searchString)
        // Example: kits with contentsize 100 and 250 leave size at 350.
        offlineList.forEach{it -> size += it.contentsize}
        return offlineList
    }

    override fun onPostExecute(teachkitList: List<TTeachkit>) {
        super.onPostExecute(teachkitList)
        if (activity == null) return
        // An empty result sends no callback at all, not even a size of zero.
        if (teachkitList.isNotEmpty()) {
            listener?.onOfflineTeackLitSuccess(teachkitList)
            listener?.onAvailableSize(size)
        }
        // The progress indicator is hidden whether or not any kits were found.
        activity.hideSDProgress()
    }
}
