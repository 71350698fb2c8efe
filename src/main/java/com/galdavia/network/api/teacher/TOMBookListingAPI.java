/*
 * Builds a GET request for the OM book list of one course and batch, read as a
 * TOMBookListResponse. Callers fill a Builder with a tag, a listener and the ids. Its build()
 * packs the ids into a TBatchesRequest and calls the private constructor, so the Builder is the
 * only way to get a new instance. duplicate() makes a copy through a copy constructor that passes
 * everything to the base class.
 */
package com.galdavia.network.api.teacher;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolley;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.teacher.TBatchesRequest;
import com.galdavia.network.model.response.teacher.TOMBookListResponse;

public class TOMBookListingAPI extends SMAVolleyRequest<TBatchesRequest, TOMBookListResponse> {

    /**
     * Removes from the shared request queue's cache every entry stored under the app-status
     * endpoint key. It is static, so it needs no instance.
     */
    public static void invalidateCache() {
        SMAVolley.getRequestQueue().getCache().removeAllOf(APIEndpoint.APP_STATUS.getEndpoint());
    }

    @Override
    public String getGroupKey() {
        return APIEndpoint.T_INSTRUCTOR_COURSE.getEndpoint();
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    @Override
    public boolean shouldCacheResponse() {
        return false;
    }


    private TOMBookListingAPI(Object tag, TBatchesRequest request, SMAVolleyListener<TOMBookListResponse> listener) {
        super(Method.GET, APIEndpoint.T_OMBOOK_LISTING.getURL(), request, TOMBookListResponse.class, listener, tag);
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new TOMBookListingAPI(this);
    }


    private TOMBookListingAPI(TOMBookListingAPI tOMBookAPI) {
        super(tOMBookAPI);
    }


    /**
     * 60 * 60 * 1000 = 3,600,000, which is one hour in milliseconds.
     */
    @Override
    protected long getCacheTime() {
        return 60 * 60 * 1000;
    }

    public static class Builder {
        private Object tag;
        private SMAVolleyListener<TOMBookListResponse> listener;
        private int courseId, batchId;

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setListener(SMAVolleyListener<TOMBookListResponse> listener) {
            this.listener = listener;
            return this;
        }


        public Builder setBatchId(int batchId) {
            this.batchId = batchId;
            return this;
        }

        public Builder setCourseId(int courseId) {
            this.courseId = courseId;
            return this;
        }


        public TOMBookListingAPI build() {
            TBatchesRequest request = new TBatchesRequest();
            request.setCourse_id(courseId);
            request.setBatch_id(batchId);
            // The id field gets the course id as well. For example, courseId 12 with batchId 5
            // sends course_id 12, batch_id 5 and id 12. Any id that was never set stays 0.
            request.setId(courseId);

            return new TOMBookListingAPI(tag, request, listener);
        }
    }

}
