/*
 * Builds a flat table-of-contents list off the main thread. Each chapter that OMbookManager
 * returns becomes one header row with a null page, followed by one row for each of its pages. The
 * activity's progress indicator is shown before loading and hidden after the listener has received
 * the list.
 */
package com.galdavia.lms.ombook.tasks

import android.os.AsyncTask

import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.ChapterLockType
import com.galdavia.lms.db.Ombookpage
import com.galdavia.lms.ombook.listener.OMBookListener
import com.galdavia.lms.ombook.manager.OMbookManager
import com.galdavia.lms.ombook.stuct.OmBookChapterPage

import java.util.ArrayList

class TOCChapterPageTask(private val activity: BaseActivity, private val oMbookManager: OMbookManager, private val listener: OMBookListener) : AsyncTask<Void, Void, List<OmBookChapterPage>>() {

    override fun onPreExecute() {
        super.onPreExecute()
        activity?.showSDProgrss()
    }

    override fun doInBackground(vararg params: Void): List<OmBookChapterPage>? {
        val chapters = oMbookManager.getOmbookChapters()
        val chapterPages = ArrayList<OmBookChapterPage>()
        if (!chapters.isEmpty()) {
            for (chapter in chapters) {
                // The header row is added before the lock check, so locked chapters still appear
                // but with no page rows. For example, chapter A (unlocked, two pages) and chapter
                // B (locked) give A/null, A/p1, A/p2, B/null.
                chapterPages.add(OmBookChapterPage(chapter, null))

                if (chapter.locktype == ChapterLockType.LOCK.type) {
                    continue
                }
                var pages: List<Ombookpage> = arrayListOf()
                pages = oMbookManager.getOmbookChapterPages(chapter, -2)
                if (!pages.isEmpty()) {
                    for (pg in pages) {
                        chapterPages.add(OmBookChapterPage(chapter, pg))
                    }
                }
            }
        }

        return chapterPages
    }

    override fun onPostExecute(result: List<OmBookChapterPage>?) {
        super.onPostExecute(result)
        activity ?: return
        // The listener runs before the progress indicator is hidden.
        listener.onTOCChapterPage(result)
        activity.hideSDProgress()
    }


}
