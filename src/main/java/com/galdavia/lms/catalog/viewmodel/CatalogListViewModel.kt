/*
 * Exposes catalog results to the UI through LiveData. Each init method runs a request with this
 * view model as both tag and listener, so all three requests report into the same two fields. A
 * later reply overwrites an earlier one, whichever request sent it. Success sets catalogList to
 * (result, null) and catalogListHome to the result. Failure sets (null, error) and clears
 * catalogListHome.
 */
package com.galdavia.lms.catalog.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.volley.VolleyError
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.api.CatalogCourseListAPI
import com.galdavia.network.api.CatalogListAPI
import com.galdavia.network.api.SubCategoryCourseListAPI
import com.galdavia.network.model.response.CatalogListResponse

class CatalogListViewModel : ViewModel(), SMAVolleyListener<CatalogListResponse> {

    val catalogList = MutableLiveData<Pair<CatalogListResponse?, VolleyError?>>()

    val catalogListHome = MutableLiveData<CatalogListResponse?>()

    /**
     * isFull defaults to true and is passed straight to execute.
     */
    fun initCategory(isFull: Boolean = true) {
        CatalogListAPI.Builder()
            .setTag(this)
            .setListener(this)
            .build().execute(isFull)
    }

    fun initCategoryCourse(id: Long?) {
        // A null id sends no request and leaves both LiveData fields unchanged.
        if (id != null)
            CatalogCourseListAPI.Builder()
                .setTag(this)
                .setId(id)
                .setListener(this)
                .build().execute()
    }

    fun initSubCategoryCourses(id: Long?) {
        if (id != null)
            SubCategoryCourseListAPI.Builder()
                .setTag(this)
                .setId(id)
                .setListener(this)
                .build().execute()
    }

    override fun onErrorResponse(error: VolleyError) {
        catalogList.value = Pair(null, error)
        catalogListHome.value = null
    }

    override fun onResponse(t: CatalogListResponse) {
        catalogList.value = Pair(t, null)
        catalogListHome.value = t
    }
}
