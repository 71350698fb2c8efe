/*
 * Fetches blog data through the network API builders and publishes the results as LiveData for
 * fragments to observe. The view model itself is the listener for list calls, which feed
 * blogListHome. Detail calls use an inline listener that feeds blogDetails, and both kinds of call
 * send failures to the shared errorMessage.
 */
package com.galdavia.lms.blogs.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.volley.VolleyError
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.api.BlogDetailAPI
import com.galdavia.network.api.BlogListAPI
import com.galdavia.network.model.response.BlogDetailResponse
import com.galdavia.network.model.response.BlogListResponse

class BlogListViewModel : ViewModel(), SMAVolleyListener<BlogListResponse> {
    val blogListHome = MutableLiveData<BlogListResponse>()
    val blogDetails = MutableLiveData<BlogDetailResponse>()
    val errorMessage = MutableLiveData<VolleyError>()
    override fun onErrorResponse(volleyError: VolleyError?) {
        // LiveData.setValue must run on the main thread, so the API has to deliver these callbacks
        // there.
        errorMessage.setValue(volleyError)
    }

    override fun onResponse(response: BlogListResponse?) {
        blogListHome.setValue(response)
    }

    /**
     * freshCall is passed straight to execute, and callers that omit it get true.
     */
    fun initBlogList(freshCall: Boolean = true) {
        BlogListAPI.Builder()
                .setTag(this)
                .setListener(this)
                .build()
                .execute(freshCall)
    }

    fun initBlogDetails(id: Long) {
        BlogDetailAPI.Builder()
                .setTag(this)
                .setId(id)
                .setListener(object : SMAVolleyListener<BlogDetailResponse> {
                    override fun onErrorResponse(volleyError: VolleyError?) {
                        errorMessage.setValue(volleyError)
                    }

                    override fun onResponse(response: BlogDetailResponse?) {
                        blogDetails.setValue(response)
                    }
                }).build()
                .execute()
    }
}
