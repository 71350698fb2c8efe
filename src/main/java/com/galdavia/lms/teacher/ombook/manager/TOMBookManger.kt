/*
 * Loads the OM book list for a course and batch, trying the cache manager first and falling back
 * to the listing API. A successful API response is saved through the cache manager and then read
 * back from the cache, so successful results reach the delegate through cache callbacks. The
 * apiCalled flag links these steps: an empty cache read before any API call starts a request, and
 * an empty read after one reports not-found, so the request is not repeated.
 */
package com.galdavia.lms.teacher.ombook.manager

import android.os.Handler

import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.db.Ombook
import com.galdavia.lms.db.Ombookchapter
import com.galdavia.lms.teacher.ombook.TOMBooListListener
import com.galdavia.lms.teacher.ombook.TOMBookCacheListener
import com.galdavia.lms.teacher.teachkit.cache.TOMBookListCacheManager
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.api.teacher.TOMBookListingAPI
import com.galdavia.network.model.response.teacher.TOMBookListResponse
import com.galdavia.util.SMALog

class TOMBookManger(
    private val context: BaseActivity?,
    val courseId: Int,
    val batchId: Int,
    private val delegate: TOMBooListListener?
) : SMAVolleyListener<TOMBookListResponse>, TOMBookCacheListener {


    /**
     * Handler() with no Looper argument binds to the calling thread's Looper, so this manager must
     * be built on a thread that has one.
     */
    val handler = Handler()
    /**
     * Null when context is null, and then every cache call below does nothing.
     */
    val cacheManger: TOMBookListCacheManager? = context?.let {
        TOMBookListCacheManager(
            courseId,
            batchId,
            handler,
            it
        )
    }
    var apiCalled = false

    fun apicall() {
        apiCalled = true
        TOMBookListingAPI.Builder().apply {
            setTag(context)
            setBatchId(batchId)
            setCourseId(courseId)
            setListener(this@TOMBookManger)
        }.build().execute()
    }

    /**
     * fromDB=false reads the cache first, while true skips the cache and calls the API directly.
     * Resetting apiCalled lets the new cycle fall back to the API once.
     */
    fun init(fromDB: Boolean) {
        apiCalled = false
        SMALog.d("get OMBooks  from api $fromDB")
        if (!fromDB) {
            SMALog.d(" OMBooks checking in cache")
            cacheManger?.getOMBooks(this)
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
            // Nothing is delivered when context is null.
            delegate?.onErrorCacheOMbook(error.localizedMessage ?: it.getString(R.string.errorin_ombook))
        }
    }

    override fun onOMBookNotFound() {

        delegate?.onOMBookNotFound()

    }

    override fun onSuccessCacheOMBookChapters(list: List<Ombookchapter>) {
        delegate?.onSuccessOMBookChapters(list)
    }

    override fun onSuccessCacheOMBooks(list: List<Ombook>) {


        // An empty cache before a request starts the API call, and an empty cache after the
        // request was made means the server returned nothing usable.
        if (list.isEmpty()) {
            if (apiCalled) {
                delegate?.onOMBookNotFound()

                return
            }

            if (!apiCalled) {
                apicall()
            }
            return
        }

        if (delegate != null) {
            when (list.size) {
                1 -> {
                    delegate.onSuccessOMBooks(list)
                }
                else -> {
                    delegate.onSuccessOMBooks(list)
                }
            }

        }
    }

    /**
     * Rereads the cache after saving, and this read comes back through onSuccessCacheOMBooks with
     * apiCalled already true.
     */
    override fun onSuccessSaveOMbook() {
        cacheManger?.getOMBooks(this)
    }

    override fun onResponse(response: TOMBookListResponse?) {

        SMALog.d("TOMBookListResponse got response from api ")


        context ?: return
        delegate ?: return

        // Any status other than 1, or a null response, is sent to the delegate as an error.
        if (response == null || response.status != 1) {
            delegate.onErrorCacheOMbook(response?.error_description + "")
            return
        }

        cacheManger?.saveOMBokList(response, this)

    }
}
