/*
 * Loads a batch's classes for a teacher screen, trying the local cache before a network fetch.
 * init chooses the cache or the API. A status 1 response is saved to the cache and read back, so
 * the delegate's onSuccess always carries cached rows. The apiCalled flag allows at most one
 * fallback fetch after a cache miss. Cache results reach the delegate through the handler.
 */
package com.galdavia.lms.teacher.batches.manager

import android.os.Handler

import com.android.volley.VolleyError
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.db.teacher.TBatchClass
import com.galdavia.lms.teacher.batches.TBatchListener.TClassListener
import com.galdavia.lms.teacher.student.cache.ClassCacheManager
import com.galdavia.lms.teacher.teachkit.listener.ClassCacheListener
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.api.teacher.TBatchClassAPI
import com.galdavia.network.model.response.teacher.TClassResponse
import com.galdavia.util.SMALog

class TClassManager : SMAVolleyListener<TClassResponse>, ClassCacheListener {

    val cacheManager: ClassCacheManager
    private val delegate: TClassListener?
    val handler: Handler
    private val context: BaseActivity?
    val courseId: Int
    val batchId: Int

    /**
     * Set by apiCall and reset by init. It tells the cache callbacks whether the network was
     * already tried.
     */
    var apiCalled = false

    constructor(context: BaseActivity?, courseId: Int, batchId: Int, handler: Handler, delegate: TClassListener?) {
        this.delegate = delegate
        this.context = context
        this.handler = handler
        this.courseId = courseId
        this.batchId = batchId
        // The !! makes a null context fail here, even though later code checks context for null.
        cacheManager = ClassCacheManager(courseId, batchId, context?.baseContext!!)
    }

    fun apiCall() {
        apiCalled = true
        TBatchClassAPI.Builder().setTag(context).setCourseId(courseId).setBatchId(batchId).setListener(this).build().execute()
    }

    fun init(fromApi: Boolean) {
        apiCalled = false
        if (!fromApi) {
            cacheManager.getBatchClasss(this)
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
     * Reports not found right away and, on the first miss, also fetches, so the delegate may get
     * onSuccess later.
     */
    override fun onClassNotFound() {
        handler.post { delegate?.onClassNotFound() }
        if (!apiCalled) {
            apiCall()
        }
    }

    /**
     * An empty list fetches only if the API has not been tried yet. Otherwise it is reported as
     * not found, so an empty server result never loops.
     */
    override fun onSuccessCacheClass(list: List<TBatchClass>) {

        if (!list.isEmpty()) {
            handler.post {
                delegate?.onSuccess(list)
            }
        } else if (apiCalled) {
            handler.post {
                delegate?.onClassNotFound()
            }

        } else {
            apiCall()
        }
    }


    /**
     * Cache read errors become "not found" and do not fall back to the network.
     */
    override fun onErrorCacheClass() {
        handler.post {
            delegate?.onClassNotFound()
        }
    }

    /**
     * Runs without the handler. A null context or delegate discards the response.
     */
    override fun onResponse(response: TClassResponse) {
        SMALog.d("courses got response from api ")

        if (context != null && delegate != null) {

            if (response.status != 1) {
                delegate!!.onError(response.error_description)
                return
            }

            cacheManager.saveClasss(response, this)
        }


    }

    /**
     * The read-back after saving goes through onSuccessCacheClass with apiCalled true.
     */
    override fun onSuccessSaveClass() {
        cacheManager.getBatchClasss(this)

    }


}
