/*
 * Deletes the offline files of one teach kit, looked up by id, behind a progress indicator. The
 * background step turns any exception from the lookup or the deletion into false. onPostExecute
 * then calls either the delete or the error callback on the listener.
 */
package com.galdavia.lms.offline.tasks

import android.os.AsyncTask

import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.db.teacher.TTeachkit
import com.galdavia.lms.teacher.batches.TBatchListener.TTeachKitListener

class OfflineDeleteFilesTask(activity: BaseActivity,
                             private var teachkitId: Int,
                             private var listener: TTeachKitListener) : AsyncTask<Void, Void, Boolean>() {

    private var activity: BaseActivity? = activity

    override fun onPreExecute() {
        super.onPreExecute()
        activity?.showSDProgrss()
    }

    override fun doInBackground(vararg voids: Void): Boolean? {
        try {
            // A missing kit or failed deletion throws, which is caught below and reported as
            // false.
            val teachKit: TTeachkit = TTeachkit.getTeachKit(teachkitId)
            teachKit.deleteOfflineFile(activity)
            return true
        } catch (e: Exception) {
            return false
        }

    }

    override fun onPostExecute(aBoolean: Boolean) {
        super.onPostExecute(aBoolean)

        if (activity == null)
            return

        if (aBoolean)
            listener.onTeachKitDelete()
        else
            listener.onErrorInFileDelete()

        // Hidden only after the listener has been called, so the callback runs while the indicator
        // is still visible.
        activity!!.hideSDProgress()
    }
}
