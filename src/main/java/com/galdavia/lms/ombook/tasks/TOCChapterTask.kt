/*
 * Loads the book's chapter list off the main thread through OMbookManager and passes it to
 * OMBookListener.onTOCChapter. The activity's progress indicator stays visible from onPreExecute
 * until the listener returns.
 */
package com.galdavia.lms.ombook.tasks

import android.os.AsyncTask

import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.db.Ombookchapter
import com.galdavia.lms.ombook.listener.OMBookListener
import com.galdavia.lms.ombook.manager.OMbookManager

class TOCChapterTask(private val activity: BaseActivity, private val oMbookManager: OMbookManager, private val listener: OMBookListener) : AsyncTask<Void, Void, List<Ombookchapter>>() {

    override fun onPreExecute() {
        super.onPreExecute()
        activity?.showSDProgrss()
    }

    override fun doInBackground(vararg params: Void): List<Ombookchapter>? {
        // The chapters are returned as they are, so locked chapters are not filtered or expanded
        // here.
        return oMbookManager.getOmbookChapters()
    }

    override fun onPostExecute(result: List<Ombookchapter>?) {
        super.onPostExecute(result)
        activity ?: return
        listener.onTOCChapter(result)
        activity.hideSDProgress()
    }


}
