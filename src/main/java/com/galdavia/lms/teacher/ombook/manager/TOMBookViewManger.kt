/*
 * Loads the pages of one OM book. It compares the cached book record's version with its API
 * version and reads pages from the cache when they match and no refresh is forced. Otherwise it
 * fetches the book from the API, saves it, and reloads the pages from the cache. Chapters and
 * chapter pages are requested separately through getChapters and getChapterPages, and their
 * results reach the delegate through the cache listener callbacks. The book record must already be
 * in the DB, or init reports a download error.
 */
package com.galdavia.lms.teacher.ombook.manager

import android.os.Handler

import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.db.Ombook
import com.galdavia.lms.db.Ombookchapter
import com.galdavia.lms.db.Ombookpage
import com.galdavia.lms.teacher.ombook.TOMBooViewListener
import com.galdavia.lms.teacher.ombook.TOMBookViewCacheListener
import com.galdavia.lms.teacher.teachkit.cache.TOMBookViewCacheManager
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.api.OmbookAPI
import com.galdavia.network.model.response.OmbookResponse
import com.galdavia.util.SMALog

class TOMBookViewManger(
    private val context: BaseActivity?,
    val coureId: Int,
    val batchId: Int,
    val ombookId: Int,
    private val delegate: TOMBooViewListener?
) : SMAVolleyListener<OmbookResponse>, TOMBookViewCacheListener {


    val handler = Handler()
    val cacheManger: TOMBookViewCacheManager? = context?.let {
        TOMBookViewCacheManager(
            coureId,
            batchId,
            ombookId,
            handler,
            it
        )
    }
    var apiCalled = false

    fun apicall() {
        apiCalled = true

        OmbookAPI.Builder().apply {
            // The request sends 0 for batch and sub-course, so batchId is used only by the cache
            // manager.
            setBatch(0)
            setCourse(coureId)
            setOmbookid(ombookId)
            setSubCourseId(0)
            setListener(this@TOMBookViewManger)
        }.build().execute()
    }

    fun init(apicall: Boolean) {
        SMALog.d("get OMBooks  from api $apicall")
        apiCalled = false


        // Also null when cacheManger is null, which takes the same error path.
        val lastAPIVersion = cacheManger?.getOmBookFromDB(ombookId)

        if (lastAPIVersion == null) {
            delegate?.onErrorCacheOMbook(context?.getString(R.string.error_in_downloading)!!)

            return
        }

        val apiombookversion = lastAPIVersion.apiombookversion


        // The cache manager gets the API version before either the cache path or the API path
        // runs.
        cacheManger?.version = apiombookversion


        // For example, with version 3 and apiombookversion 3 the cache is used. With version 2 and
        // apiombookversion 3, or with apiombookversion 0, the API is called.
        if (!apicall && lastAPIVersion.version == apiombookversion && apiombookversion > 0) {

            SMALog.d(" OMBooks checking in cache")
            cacheManger?.getOMBookPages(this)

            return
        }
        SMALog.d("OMBooks not found cache calling api ")
        apicall()


    }

    override fun onDBError() {


        delegate?.onErrorCacheOMbook(context!!.getString(R.string.errorin_ombook))
    }

    override fun onErrorResponse(error: VolleyError) {
        SMALog.d("OMBooks got some error $error")
        context?.let {
            delegate?.onErrorCacheOMbook(error.localizedMessage ?: it.getString(R.string.error_in_downloading))
        }
    }

    override fun onOMBookNotFound() {

        delegate?.onOMBookNotFound()

    }


    override fun onSuccessCacheOMBookChapterPages(list: List<Ombookpage>) {


        // An empty page list falls back to the network, whatever the value of apiCalled.
        if (list.isNotEmpty()) {
            delegate?.onSuccessCacheOMBookChapterPages(list)
            return
        }


        apicall()

    }

    override fun onSuccessCacheOMBookChapters(list: List<Ombookchapter>) {
        delegate?.onSuccessOMBookChapters(list)
    }

    /**
     * Book list results are not used by this manager.
     */
    override fun onSuccessCacheOMBooks(list: List<Ombook>) {

    }

    /**
     * Reloads the pages from the cache that was just written.
     */
    override fun onSuccessSaveOMbook() {
        cacheManger?.getOMBookPages(this)
    }

    override fun onResponse(response: OmbookResponse?) {

        SMALog.d("TOMBookListResponse got response from api ")
        context ?: return
        delegate ?: return
        // Any status other than 1, or a null response, is reported as an error.
        if (response == null || response.status != 1) {
            delegate.onErrorCacheOMbook(response?.error_description + "")
            return
        }
        cacheManger?.saveOMBookResponse(response, this)

    }

    fun getChapters() {
        cacheManger?.getChapters(this)
    }

    /**
     * Passes the courseId argument, not the constructor's coureId.
     */
    fun getChapterPages(cid: String, courseId: Int) {
        cacheManger?.getChapterPages(cid, courseId, this)
    }
}
