/*
 * Loads the students of a batch for a teacher screen, reading the local cache first and fetching
 * from the network when it is missing or empty. init picks the source. A status 1 response is
 * saved to the cache and then read back, so onSuccess delivers stored rows. The apiCalled flag
 * limits each init to one fallback fetch. Cache results reach the delegate through the handler.
 */
package com.galdavia.lms.teacher.batches.manager

import android.os.Handler

import com.android.volley.VolleyError
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.db.teacher.TBatchStudent
import com.galdavia.lms.teacher.batches.TBatchListener.TStudentListener
import com.galdavia.lms.teacher.student.cache.StudentCacheManager
import com.galdavia.lms.teacher.teachkit.listener.StudentCacheListener
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.api.teacher.TBatchStudentAPI
import com.galdavia.network.model.response.teacher.TStudentResponse
import com.galdavia.util.SMALog

class TStudentManager : SMAVolleyListener<TStudentResponse>, StudentCacheListener {

    val cacheManager: StudentCacheManager
    private val delegate: TStudentListener?
    val handler: Handler
    private val context: BaseActivity?
    val courseId: Int
    val batchId: Int

    /**
     * Set by apiCall and cleared by init. The cache callbacks use it to choose between fetching
     * and reporting not found.
     */
    var apiCalled = false

    constructor(context: BaseActivity?, courseId: Int, batchId: Int, handler: Handler, delegate: TStudentListener?) {
        this.delegate = delegate
        this.context = context
        this.handler = handler
        this.courseId = courseId
        this.batchId = batchId
        // The !! throws when context is null, so a non-null activity is required.
        cacheManager = StudentCacheManager(courseId, batchId, context?.baseContext!!)
    }

    fun apiCall() {
        apiCalled = true
        TBatchStudentAPI.Builder().setTag(context).setCourseId(courseId).setBatchId(batchId).setListener(this).build().execute()
    }

    fun init(fromApi: Boolean) {
        apiCalled = false
        if (!fromApi) {
            cacheManager.getBatchSTudents(this)
        } else {
            apiCall()
        }
    }

    override fun onErrorResponse(error: VolleyError) {
        SMALog.d("course got some error " + error)
        if (context != null && delegate != null) {
            delegate!!.onError(error)
        }
    }

    /**
     * The delegate hears "not found" even when a fetch then starts, so a later onSuccess may
     * follow.
     */
    override fun onStudentNotFound() {
        handler.post { delegate?.onStudentNotFound() }
        if (!apiCalled) {
            apiCall()
        }
    }

    /**
     * For example, an empty cache on init(false) triggers a fetch, and an empty read-back after
     * that fetch is reported as not found instead of fetching again.
     */
    override fun onSuccessCacheStudent(list: List<TBatchStudent>) {

        if (!list.isEmpty()) {
            handler.post {
                delegate?.onSuccess(list)
            }
        } else if (apiCalled) {
            handler.post {
                delegate?.onStudentNotFound()
            }
        } else {
            apiCall()
        }
    }


    /**
     * Any cache read error is shown to the delegate as "not found", with no network fallback.
     */
    override fun onErrorCacheTeachKits() {
        handler.post {
            delegate?.onStudentNotFound()
        }
    }

    /**
     * Called outside the handler. The response is ignored when context or delegate is null.
     */
    override fun onResponse(response: TStudentResponse) {
        SMALog.d("courses got response from api ")

        if (context != null && delegate != null) {

            if (response.status != 1) {
                delegate!!.onError(response.error_description)
                return
            }

            cacheManager.saveStudents(response, this)
        }


    }

    /**
     * Reading back after the save routes the stored students through onSuccessCacheStudent.
     */
    override fun onSuccessSaveStudent() {
        cacheManager.getBatchSTudents(this)

    }


}
