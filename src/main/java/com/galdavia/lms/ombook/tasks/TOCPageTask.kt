/*
 * Fetches the pages of a single chapter off the main thread, passing the given pos through to
 * getOmbookChapterPages. The pages go to OMBookListener.onTOCPages. Unlike the other TOC tasks, it
 * shows no progress indicator.
 */
package com.galdavia.lms.ombook.tasks

import android.os.AsyncTask

import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.db.Ombookchapter
import com.galdavia.lms.db.Ombookpage
import com.galdavia.lms.ombook.listener.OMBookListener
import com.galdavia.lms.ombook.manager.OMbookManager

class TOCPageTask(private val activity: BaseActivity, private val oMbookManager: OMbookManager, private val ombookchapter: Ombookchapter, private val pos: Int, private val listener: OMBookListener) : AsyncTask<Void, Void, List<Ombookpage>>() {

    override fun onPreExecute() {
        super.onPreExecute()
    }

    override fun doInBackground(vararg params: Void): List<Ombookpage>? {
        val pages = arrayListOf<Ombookpage>()
        return oMbookManager.getOmbookChapterPages(ombookchapter, pos)

    }

    override fun onPostExecute(result: List<Ombookpage>?) {
        super.onPostExecute(result)
        // A null result from the background step is passed to the listener unchanged.
        listener.onTOCPages(result)
    }


}
