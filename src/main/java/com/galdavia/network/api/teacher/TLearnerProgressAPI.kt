/*
 * Builds a GET request to the T_LEARNER_PROGRESS endpoint for one learner in one batch. The nested
 * Builder collects a tag, a listener, a learner id and a batch id. Build puts both ids into a
 * TLearnerProgressRequest and calls the private constructor. The class also overrides the group
 * key, cache time and caching flag that SMAVolleyRequest reads, and gives a static helper that
 * works on the shared SMAVolley request queue.
 */
package com.galdavia.network.api.teacher

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.galdavia.network.APIEndpoint
import com.galdavia.network.SMAVolley
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.SMAVolleyRequest
import com.galdavia.network.model.request.teacher.TLearnerProgressRequest
import com.galdavia.network.model.response.teacher.TLearnerProgressResponse

class TLearnerProgressAPI : SMAVolleyRequest<TLearnerProgressRequest, TLearnerProgressResponse> {

    /**
     * Fixes GET, the T_LEARNER_PROGRESS URL and TLearnerProgressResponse as the type the reply is
     * read into.
     */
    private constructor(tag: Any?,
                        request: TLearnerProgressRequest?,
                        listener: SMAVolleyListener<TLearnerProgressResponse>?) : super(Request.Method.GET,
            APIEndpoint.T_LEARNER_PROGRESS.getURL(),
            request,
            TLearnerProgressResponse::class.java,
            listener,
            tag)

    override fun getGroupKey(): String? {
        return APIEndpoint.T_INSTRUCTOR_COURSE.getEndpoint()
    }

    /**
     * 60 * 60 * 1000 is 3,600,000 milliseconds, which is one hour.
     */
    override fun getCacheTime(): Long {
        return 60 * 60 * 1000
    }

    override fun shouldCacheResponse(): Boolean {
        return false
    }

    class Builder {
        private var tag: Any? = null

        private var listener: SMAVolleyListener<TLearnerProgressResponse>? = null
        /**
         * Both ids are Int and default to 0. Build sends 0 for any id whose setter was not called.
         */
        private var learnerId: Int = 0

        private var batchId: Int = 0

        fun setTag(tag: Any): Builder {
            this.tag = tag
            return this
        }

        fun setListener(listener: SMAVolleyListener<TLearnerProgressResponse>): Builder {
            this.listener = listener
            return this
        }

        /**
         * The value goes into learnerId, and build writes it to the request's learner_id field.
         */
        fun setLearner_id(learnerId: Int): Builder {
            this.learnerId = learnerId
            return this
        }

        fun setBatchId(batchId: Int): Builder {
            this.batchId = batchId
            return this
        }


        /**
         * Each call fills a fresh request, so Builder reuse does not share request objects between
         * built APIs.
         */
        fun build(): TLearnerProgressAPI {
            val request: TLearnerProgressRequest = TLearnerProgressRequest()
            request.learner_id = learnerId
            request.batch_id = batchId
            return TLearnerProgressAPI(tag, request, listener)
        }
    }

    override fun getPriority(): Request.Priority? {
        return Request.Priority.IMMEDIATE
    }

    /**
     * Creates the copy through the private constructor that passes this instance to the
     * superclass.
     */
    override fun duplicate(): SMAVolleyRequest<TLearnerProgressRequest, TLearnerProgressResponse> {
        return TLearnerProgressAPI(this)
    }

    private constructor(api: TLearnerProgressAPI) : super(api)

    companion object {

        fun invalidateCache() {
            val mRequestQueue = SMAVolley.getRequestQueue()
            mRequestQueue.cache.removeAllOf(APIEndpoint.APP_STATUS.getEndpoint())
        }
    }

}
