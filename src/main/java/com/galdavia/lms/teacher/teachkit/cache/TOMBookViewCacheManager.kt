/*
 * Queues cache reads and writes for one OMbook view onto the shared DBQueue executor, plus one
 * synchronous save. Each asynchronous method builds a task, gives it the listener, this manager
 * and the handler, and then executes it. Any caller-specific arguments, such as a chapter id and
 * skip count, are set on the task before it is queued. When no handler was supplied, these methods
 * throw before anything is queued.
 */
package com.galdavia.lms.teacher.teachkit.cache

import android.content.Context
import android.os.Handler
import com.galdavia.lms.ombook.manager.OMbookBaseManager
import com.galdavia.lms.teacher.ombook.TOMBookCacheListener
import com.galdavia.lms.teacher.ombook.TOMBookViewCacheListener
import com.galdavia.lms.teacher.ombook.cache.TOMBookChapterPagesCacheTask
import com.galdavia.lms.teacher.ombook.cache.TOMBookChaptersCacheTask
import com.galdavia.lms.teacher.ombook.cache.TOMBookViewCacheTask
import com.galdavia.lms.teacher.ombook.cache.TOMBookViewSaveCacheTask
import com.galdavia.network.model.response.OmbookResponse

class TOMBookViewCacheManager(
    val courseId: Int,
    val batchId: Int,
    val ombookId: Int,
    val handler: Handler?,
    val activity: Context?
) : OMbookBaseManager(courseId, batchId, ombookId, -2) {
    /**
     * Passed to saveOMBookRes by the synchronous save; it defaults to 0, so callers set it before
     * saving.
     */
    var version: Int = 0
    fun getOMBookPages(delegate: TOMBookViewCacheListener) {
        val task = TOMBookViewCacheTask()
        task.delegate = delegate
        task.manager = this
        // A null handler throws NullPointerException here, so the task is never queued without
        // one.
        handler?.let { task.handler = it } ?: throw NullPointerException()
        DBQueue.getInstance().queue.execute(task)
    }
    /**
     * Returns false without touching storage when the response has no ombook; otherwise returns
     * whatever saveOMBookRes reports.
     */
    fun saveOMBookResponse(response: OmbookResponse): Boolean {
        if (response.ombook != null) {
            return saveOMBookRes(activity, response.ombook, version)
        }
        return false
    }


    /**
     * Same handler rule as getOMBookPages; the response travels on the task rather than being
     * saved on the calling thread.
     */
    fun saveOMBookResponse(response: OmbookResponse, delegate: TOMBookCacheListener) {
        val task = TOMBookViewSaveCacheTask()
        task.response = response
        task.delegate = delegate
        task.manager = this
        handler?.let {
            task.handler = it
        } ?: throw NullPointerException()
        DBQueue.getInstance().queue.execute(task)
    }

    fun getChapters(delegate: TOMBookViewCacheListener) {
        val task = TOMBookChaptersCacheTask()
        task.delegate = delegate
        task.manager = this
        handler?.let {
            task.handler = it
        } ?: throw NullPointerException()
        DBQueue.getInstance().queue.execute(task)
    }

    fun getChapterPages(cid: String, skip: Int, delegate: TOMBookViewCacheListener) {
        val task = TOMBookChapterPagesCacheTask()
        task.delegate = delegate
        // cid and skip are handed to the task unchanged.
        task.cid = cid
        task.skip = skip
        task.manager = this
        handler?.let {
            task.handler = it
        } ?: throw NullPointerException()
        DBQueue.getInstance().queue.execute(task)
    }
}
