package com.galdavia.lms.blogs.viewmodel

import androidx.lifecycle.o
import androidx.lifecycle.u

import com.android.volley.VolleyError
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.api.BlogDetailAPI
import com.galdavia.network.api.BlogListAPI
import com.galdavia.network.model.response.BlogDetailResponse
import com.galdavia.network.model.response.BlogListResponse

class BlogListViewModel : u(), SMAVolleyListener<BlogListResponse> {
    val blogListHome = o<BlogListResponse>()
    val blogDetails = o<BlogDetailResponse>()
    val errorMessage = o<VolleyError>()
    override fun onErrorResponse(volleyError: VolleyError?) {
        errorMessage.b(volleyError)
    }

    override fun onResponse(response: BlogListResponse?) {
        blogListHome.b(response)
    }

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
                        errorMessage.b(volleyError)
                    }

                    override fun onResponse(response: BlogDetailResponse?) {
                        blogDetails.b(response)
                    }
                }).build()
                .execute()
    }
}
