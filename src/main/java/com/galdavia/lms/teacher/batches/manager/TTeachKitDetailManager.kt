/*
 * Loads the pages of one teachkit, from the local cache or from a details or download API, and
 * hands them to a TeachkitDetailListener. init chooses between the cache and the network. An API
 * response with status 1 is saved through TeachKitCacheManager, and the save callback reads the
 * pages back from the cache, so API data reaches the delegate through a cache read. apiCalled and
 * hideInstruction carry state between these callbacks. Cache results reach the delegate by posting
 * to handler.
 */
package com.galdavia.lms.teacher.batches.manager

import android.os.Handler
import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.db.Ombookpage
import com.galdavia.lms.db.teacher.TTeachkit
import com.galdavia.lms.teacher.teachkit.cache.TeachKitCacheManager
import com.galdavia.lms.teacher.teachkit.listener.TeachKitCacheListener
import com.galdavia.lms.teacher.teachkit.listener.TeachkitDetailListener
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.api.teacher.TTeachkitDetailsAPI
import com.galdavia.network.api.teacher.TTeachkitDownloadAPI
import com.galdavia.network.model.response.teacher.TTeachkitDetailResponse
import com.galdavia.util.SMALog
import com.galdavia.util.Utils

/**
 * context must be non-null when constructing, because cacheManager dereferences its baseContext
 * with !!.
 */
class TTeachKitDetailManager(private val context: BaseActivity?, val teachkitId: Int, val handler: Handler,
                             private val delegate: TeachkitDetailListener? = null) : SMAVolleyListener<TTeachkitDetailResponse>,
        TeachKitCacheListener {


    var isDownload = false
    /**
     * Reset by init and set by apiCall; the cache callbacks check it so the API is requested at
     * most once per init.
     */
    var apiCalled = false
    /**
     * Kept so onSuccessSaveTeachKits reloads with the same filter that init or getTeachKitPages
     * used.
     */
    var hideInstruction = false


    val cacheManager = TeachKitCacheManager(teachkitId, context?.baseContext!!)


    fun apiCall() {

        apiCalled = true

        // The download variant asks for the full package with setDownload(1), and the details
        // variant does not.
        if (isDownload) {
            TTeachkitDownloadAPI.Builder().setTag(context).setTeachkitId(teachkitId).setDownload(1).setListener(this).build().execute()
        } else {
            TTeachkitDetailsAPI.Builder().setTag(context).setTeachkitId(teachkitId).setListener(this).build().execute()
        }

    }


    fun getTeachKitPages(hideInstruction: Boolean) {
        this.hideInstruction = hideInstruction
        cacheManager.getTeachKitPages(hideInstruction, this)
    }

    fun init(fromApi: Boolean, hideInstruction: Boolean, isDownload: Boolean = false) {
        this.isDownload = isDownload
        apiCalled = false
        this.hideInstruction = hideInstruction
        val teachkit = TTeachkit.getTeachKit(teachkitId)
        if (teachkit == null) {
            delegate?.onError(context?.getString(R.string.error_in_downloading))
        } else {
            // Example: version 3 and apiversion 3 with fromApi false reads the cache; apiversion 2
            // calls the API when online; version 0 always goes to the API when online.
            val latestVersion = teachkit.version
            // Use the cached pages when they are up to date or when there is no connection
            if ((!fromApi && teachkit.apiversion == latestVersion && latestVersion > 0) || !Utils.isInternetAvailable(context)) {
                cacheManager.getTeachKitPages(hideInstruction, this)
            } else {
                apiCall()
            }
        }
    }

    override fun onResponse(response: TTeachkitDetailResponse) {
        SMALog.d("courses got response from api ")
        // Responses arriving after the listener or context is gone are dropped.
        if (context != null && delegate != null) {

            if (response.status == 1) {
                // Saving is followed by onSuccessSaveTeachKits, which reloads pages from the
                // cache.
                cacheManager.saveTeachKitPages(response, this)
            } else {
                delegate.onError(response.error_description)
            }
        }

    }

    override fun onErrorResponse(error: VolleyError) {
        SMALog.d("course got some error $error")
        if (context != null && delegate != null) {
            delegate.onError(error)
        }

    }

    override fun onSuccessCacheTeachKits(list: List<Ombookpage>) {
        // Example: one page before any API call triggers apiCall; one page after it is delivered;
        // zero pages after it posts a page-not-found error.
        if (list.size > 1 || (apiCalled && list.size == 1)) {
            handler.post { delegate?.onSuccessTeachKits(list) }
        } else {
            if (apiCalled) {
                handler.post {
                    delegate?.onError(context!!.getString(R.string.teachkit_page_not_found))
                }
            } else {
                apiCall()
            }
        }

    }

    override fun onErrorCacheTeachKits() {
        handler.post { delegate?.onErrorTeachKits() }

    }

    override fun onSuccessSaveTeachKits() {
        cacheManager.getTeachKitPages(hideInstruction, this)
    }

    /**
     * The delegate is told at once, and the API is still tried if it has not been called since
     * init.
     */
    override fun onTeachKitNotFound() {
        handler.post { delegate?.onErrorTeachKits() }
        if (!apiCalled) {
            apiCall()
        }

    }


}
